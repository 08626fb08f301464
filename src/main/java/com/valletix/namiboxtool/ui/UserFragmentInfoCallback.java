/*
 * Retrofit callback that loads PersonalInfo for UserFragment. On errcode 0 it stores the result as
 * JSON under the "user_info" preference and shows it; any other errcode clears the stored user id
 * and info, opens login and toasts errmsg. A null body or a network failure only shows a failure
 * toast.
 */
package com.valletix.namiboxtool.ui;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.PersonalInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserFragmentInfoCallback implements Callback<PersonalInfo> {
    final UserFragment fragment;

    UserFragmentInfoCallback(UserFragment target) {
        this.fragment = target;
    }

    @Override
    public void success(PersonalInfo personalInfo, Response response) {
        handleUserInfo(personalInfo, response);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.activity != null && fragment.isAdded()) {
            fragment.activity.toast(fragment.activity.getString(R.string.get_user_info_fail));
        }
    }

    public void handleUserInfo(PersonalInfo result, Response response) {
        // Each branch needs the activity, so nothing runs once the fragment has no activity or is
        // detached.
        if (fragment.activity != null && fragment.isAdded()) {
            if (result == null) {
                fragment.activity.toast(fragment.activity.getString(R.string.get_user_info_fail));
            } else if (result.errcode == 0) {
                Gson gson = new Gson();
                String info = (gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, result) : gson.toJson(result));
                // The saved JSON is what showUserInfo runs after, so the write comes first.
                PreferenceHelper.putDefaultString(fragment.activity, "user_info", info);
                fragment.showUserInfo();
            } else {
                // A nonzero errcode logs the user out locally: id -1 and an empty "user_info" are
                // stored before login is shown.
                CommonUtils.setUserId(fragment.activity, -1L);
                PreferenceHelper.putDefaultString(fragment.activity, "user_info", "");
                fragment.activity.showLogin();
                fragment.activity.toast(result.errmsg);
            }
        }
    }

}
