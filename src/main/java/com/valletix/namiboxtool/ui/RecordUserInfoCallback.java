/*
 * Retrofit callback for the user-info request. A non-null body with errcode 0 is serialized to
 * JSON with Gson and stored under "user_info" in the default preferences. A null body or a nonzero
 * errcode stores nothing, and a failure is only logged.
 */
package com.valletix.namiboxtool.ui;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.model.PersonalInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RecordUserInfoCallback implements Callback<PersonalInfo> {

    final RecordActivity activity;

    RecordUserInfoCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(PersonalInfo personalInfo, Response response) {
        handleUserInfo(personalInfo,response);
    }

    public  void handleUserInfo(PersonalInfo personalInfo, Response response) {
        if (personalInfo != null && personalInfo.errcode == 0) {
            Gson gson = new Gson();
            String data = null;
            if (gson instanceof Gson) {
                data = NBSGsonInstrumentation.toJson(gson, personalInfo);
            } else {
                data = gson.toJson(personalInfo);
            }
            // The stored string replaces any earlier value under the same key.
            PreferenceHelper.putDefaultString(activity, "user_info", data);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogUtils.logError("RecordActivity", "getUserInfo error: " + error);
    }

}
