/*
 * Shows a LoginFragment inside login_layout under a white-titled toolbar used as the action bar,
 * and finishes when the fragment calls back through LoginListener.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class LoginActivity extends BaseActivity implements LoginFragment.LoginListener{

    @Bind(R.id.tool_bar)
    Toolbar toolBar;
    @Bind(R.id.login_layout)
    FrameLayout loginLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        // The toolbar is set as the action bar only after its title colour is set.
        setSupportActionBar(toolBar);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        LoginFragment fragment = new LoginFragment();
        // The listener is set before the commit so the fragment can call loginFinish.
        fragment.setLoginListener(this);
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only this listener-bearing instance remains.
        ft.replace(R.id.login_layout, fragment);
        // Commits even if state was saved; the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void loginFinish() {
        // Ending the activity is the whole response to a finished login.
        finish();
    }
}
