/*
 * Play button listener for AudioRecorderActivity: it reports the click to event tracing, pauses
 * first when the state is PLAY, then toggles the player.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RecordPlayClickListener implements View.OnClickListener {
    final AudioRecorderActivity activity;

    RecordPlayClickListener(AudioRecorderActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // In PLAY both pausePlay and togglePlay run; in any other state only the toggle runs.
        if (this.activity.state == AudioRecorderActivity.RecorderState.PLAY) {
            this.activity.pausePlay();
        }
        this.activity.myPlayer.togglePlay();
    }
}
