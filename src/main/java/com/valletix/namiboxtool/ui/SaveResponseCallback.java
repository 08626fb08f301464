/*
 * Parses the reply body with Gson into SaveResult. The loading dialog is dismissed first on every
 * path, and failures show either the server's errmsg or a generic load-failure text.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.SaveResult;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the profile save: on errcode 0 the screen closes with RESULT_OK and the new alias.
 */
class SaveResponseCallback extends AjaxCallBack<String> {
    final PersonInfoActivity activity;
    /**
     * Alias sent in the save, returned to the caller under the "alias" extra.
     */
    final String alias;

    SaveResponseCallback(PersonInfoActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onSuccess(String body) {
        activity.dismissLoadingDialog();
        SaveResult result = null;
        try {
            result = new Gson().fromJson(body, SaveResult.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is treated like a missing reply.
            result = null;
        }
        if (result != null && result.errcode == 0) {
            Intent data = new Intent();
            data.putExtra("alias", alias);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // Without a parsed reply the generic text is shown; otherwise the server's own errmsg.
            String msg = result == null ? activity.getString(R.string.load_failure) : result.errmsg;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.dismissLoadingDialog();
        // Network or HTTP failure: same generic text as an unparsable reply.
        Toast.makeText(activity, R.string.load_failure, Toast.LENGTH_SHORT).show();
    }
}
