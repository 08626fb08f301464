/*
 * A back button handler for the video player that reports the click and then behaves exactly like
 * the system back key.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class VideoBackClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    VideoBackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onBackPressed();
    }
}
