/*
 * Collects a phone number and password and starts a login request through the API service, with
 * LoginCallback receiving the reply. The host learns of progress and problems only through the
 * LoginListener set with setLoginListener(). Every call checks the listener for null, so without
 * one the fragment still works but shows nothing.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;

/**
 * Phone and password login; the host is told through LoginListener.
 */
public class LoginFragment extends Fragment {
    EditText phoneView;
    EditText passwordView;
    LoginListener listener;

    public interface LoginListener {
        void loginFinish();

        void showProgress(String text);

        void hideProgress();

        void showDialog(String title, String msg);
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    void login() {
        String phone = phoneView.getText().toString().trim();
        // Unlike the phone number, the password is not trimmed, so any spaces in it are kept.
        String pwd = passwordView.getText().toString();
        // An empty phone number or password stops here with a dialog and sends no request.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            if (listener != null) listener.showDialog(getString(R.string.login_fail), getString(R.string.login_empty));
            return;
        }
        if (listener != null) listener.showProgress(getString(R.string.login_ing));
        ApiClient.createService(getActivity()).login(phone, pwd, new LoginCallback(this));
    }

    void reg() {
        // Registering only shows a tip; no request is made.
        if (listener != null) listener.showDialog(getString(R.string.tips), getString(R.string.login_reg_tips));
    }
}
