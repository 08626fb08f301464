/*
 * Handles the server's reply to the profile page's logout request. Success and failure both end in
 * showLogin, which clears the stored user id and "user_info" and then starts LoginActivity.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Logout answer of the profile page; the user is logged out locally whatever the server says.
 */
class MeLogoutCallback extends AjaxCallBack<String> {
    final MeFragment fragment;

    MeLogoutCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        showLogin();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        showLogin();
    }

    private void showLogin() {
        Activity activity = fragment.getActivity();
        // A reply that arrives after the fragment is detached finds no activity. In that case the
        // stored id and user info stay as they were and no screen opens.
        if (activity == null) {
            return;
        }
        CommonUtils.setUserId(activity, -1L);
        PreferenceHelper.putDefaultString(activity, "user_info", "");
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
