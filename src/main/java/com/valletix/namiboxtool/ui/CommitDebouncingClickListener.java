/*
 * Butterknife debounced click listener, made by CommitFragment's view binder, that runs the
 * fragment's commit; the base class drops rapid repeat taps before doClick is reached.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommitDebouncingClickListener extends DebouncingOnClickListener {
    final CommitFragment$$ViewBinder binder;
    final CommitFragment fragment;

    CommitDebouncingClickListener(CommitFragment$$ViewBinder binder, CommitFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View v) {
        fragment.commit();
    }
}
