/*
 * Forwards a debounced click on the confirm-cut control to AudioRecorderActivity.onClick; the
 * shared handler tells this button apart from the others by the view it receives.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioRecorderConfirmCutClickListener extends DebouncingOnClickListener {
    final AudioRecorderActivity$$ViewBinder binder;
    final AudioRecorderActivity activity;

    AudioRecorderConfirmCutClickListener(AudioRecorderActivity$$ViewBinder finder, AudioRecorderActivity target) {
        this.binder = finder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
