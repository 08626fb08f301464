/*
 * Retrofit callback for the login request that reports the outcome through the fragment's
 * listener. It does nothing once the fragment is detached. On success it registers the push token
 * and stores the user id before telling the listener that login finished.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.LoginResult;
import com.valletix.namiboxtool.util.AppHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoginCallback implements Callback<LoginResult> {

    final LoginFragment fragment;

    LoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(LoginResult result, Response response) {
        handleLoginResult(result, response);
    }


    /**
     * Three outcomes: a null body shows the HTTP status, a nonzero errcode shows the server's
     * errmsg, and zero errcode completes login.
     */
    public void handleLoginResult(LoginResult result, Response r) {
        // Returns early if the fragment has no activity or is not added, because getString and the
        // activity calls below need an attached fragment.
        if (fragment.getActivity() == null || !fragment.isAdded())
            return ;

        // Every listener call is null-checked, so without a listener the login still stores the
        // user id but shows nothing.
        if (fragment.listener != null) fragment.listener.hideProgress();

        if (result == null) {
            String title = fragment.getString(R.string.login_fail);
            String body = "错误代码："+r.getStatus();
            if (fragment.listener != null) fragment.listener.showDialog(title, body);
        } else if (result.errcode != 0) {
            String title = fragment.getString(R.string.login_fail);
            String body = result.errmsg;
            if (fragment.listener != null) fragment.listener.showDialog(title, body);
        } else {
            // Push registration and storing the user id happen before loginFinish, so the listener
            // sees a stored user id.
            AppHelper.registerPushToken(fragment.getActivity());
            CommonUtils.setUserId(fragment.getActivity(), result.user_id);
            if (fragment.listener != null) fragment.listener.loginFinish();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.getActivity() == null || !fragment.isAdded())
            return ;
        // The progress is hidden only when a listener exists; without one, a network failure
        // leaves no trace in the UI.
        if (fragment.listener != null) {
            fragment.listener.hideProgress();
            String title = fragment.getString(R.string.login_fail);
            String body = "网络异常";
            fragment.listener.showDialog(title, body);
        }
    }
}
