/*
 * Debounced click listener attached through UserInfoFragment's view binder; each accepted click
 * calls UserInfoFragment.modifyInfo to edit the profile.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserInfoModifyClickListener extends DebouncingOnClickListener {
    final UserInfoFragment$$ViewBinder binder;
    final UserInfoFragment fragment;

    UserInfoModifyClickListener(UserInfoFragment$$ViewBinder finder, UserInfoFragment target) {
        this.binder = finder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.modifyInfo();
    }
}
