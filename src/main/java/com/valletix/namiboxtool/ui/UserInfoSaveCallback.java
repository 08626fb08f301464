/*
 * Retrofit callback for saving user info from UserInfoFragment. Every outcome hides the progress
 * indicator first; errcode 0 sets RESULT_OK and closes the activity, while a null body, a nonzero
 * errcode or a network error shows a save-failed dialog with a reason.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.SaveResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserInfoSaveCallback implements Callback<SaveResult> {
    final UserInfoFragment fragment;

    UserInfoSaveCallback(UserInfoFragment target) {
        this.fragment = target;
    }

    @Override
    public void success(SaveResult saveResult, Response response) {
        handleSaveResult(saveResult, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Nothing is shown when the reply arrives after the fragment lost its activity or was
        // detached.
        if (this.fragment.activity != null) {
            if (this.fragment.isAdded()) {
                this.fragment.activity.hideProgress();
                // For a network failure the dialog detail is the error's message.
                this.fragment.activity.showDialog(this.fragment.getString(R.string.save_fail), error.getMessage());
            }
        }
    }

    public void handleSaveResult(SaveResult result, Response response) {
        if (this.fragment.activity != null) {
            if (this.fragment.isAdded()) {
                this.fragment.activity.hideProgress();
                if (result == null) {
                    // With no body the detail falls back to the HTTP response's reason phrase.
                    fragment.activity.showDialog(fragment.getString(R.string.save_fail), response.getReason());
                } else if (result.errcode == 0) {
                    // RESULT_OK tells the caller the save went through.
                    this.fragment.activity.setResult(Activity.RESULT_OK);
                    // setResult must come before finish for the result to reach the caller.
                    this.fragment.activity.finish();
                } else {
                    // A nonzero errcode puts the server's errmsg in the dialog.
                    fragment.activity.showDialog(fragment.getString(R.string.save_fail), result.errmsg);
                }
            }
        }
    }

}
