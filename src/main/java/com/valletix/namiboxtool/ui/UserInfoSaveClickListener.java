/*
 * Debounced click listener attached through UserInfoFragment's view binder; each accepted click
 * calls UserInfoFragment.save, so a double tap starts one save.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserInfoSaveClickListener extends DebouncingOnClickListener {
    final UserInfoFragment$$ViewBinder binder;
    final UserInfoFragment fragment;

    UserInfoSaveClickListener(UserInfoFragment$$ViewBinder finder, UserInfoFragment target) {
        this.binder = finder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.save();
    }
}
