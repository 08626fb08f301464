/*
 * Click handler that records the click for tracing and then calls the activity's playPause, the
 * same method the audio bar's play button uses.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Toggles playback.
 */
class PlayPauseClickListener implements View.OnClickListener {
    final AbsActivity activity;

    PlayPauseClickListener(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.playPause();
    }
}
