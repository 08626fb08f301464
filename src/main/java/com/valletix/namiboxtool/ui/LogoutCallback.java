/*
 * Retrofit callback for a logout request from UserFragment: success and failure end the same way,
 * hiding the progress indicator and showing the login screen, and the result body is never read.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namiboxtool.model.LogoutResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LogoutCallback implements Callback<LogoutResult> {
    final UserFragment fragment;

    LogoutCallback(UserFragment target) {
        this.fragment = target;
    }

    @Override
    public void success(LogoutResult logoutResult, Response response) {
        handleLogoutResult(logoutResult, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Both checks skip all UI work when the reply arrives after the fragment lost its activity
        // or was detached.
        if (this.fragment.activity != null) {
            if (this.fragment.isAdded()) {
                this.fragment.activity.hideProgress();
                this.fragment.activity.showLogin();
            }
        }
    }

    public void handleLogoutResult(LogoutResult result, Response response) {
        if (this.fragment.activity != null) {
            // Same guard as failure, so a late success touches nothing either.
            if (this.fragment.isAdded()) {
                this.fragment.activity.hideProgress();
                this.fragment.activity.showLogin();
            }
        }
    }

}
