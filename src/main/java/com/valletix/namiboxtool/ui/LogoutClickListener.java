/*
 * Debounced click listener attached through UserFragment's view binder; each accepted click calls
 * UserFragment.logout.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LogoutClickListener extends DebouncingOnClickListener {
    final UserFragment$$ViewBinder binder;
    final UserFragment fragment;

    LogoutClickListener(UserFragment$$ViewBinder finder, UserFragment target) {
        this.binder = finder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.logout();
    }
}
