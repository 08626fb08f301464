/*
 * Debounced click listener for VideoWayActivity's from-record control, passing the clicked view to
 * the shared onClick that picks the action from it.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoWayFromRecordClickListener extends DebouncingOnClickListener {
    final VideoWayActivity$$ViewBinder binder;
    final VideoWayActivity activity;

    VideoWayFromRecordClickListener(VideoWayActivity$$ViewBinder finder, VideoWayActivity target) {
        this.binder = finder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
