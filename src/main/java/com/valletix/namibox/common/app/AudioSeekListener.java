/*
 * Turns a SeekBar into audio seeking for PlayAudioActivity. It sets the activity's isTracking flag
 * while the thumb is held, and on release clears the flag and sends a scaled position to the audio
 * player.
 */
package com.valletix.namibox.common.app;

import android.os.SystemClock;
import android.widget.SeekBar;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayAudioActivity activity;

    AudioSeekListener(PlayAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        activity.isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        activity.isTracking = false;
        long now = SystemClock.elapsedRealtime();
        // A release within 100 ms of the last accepted seek, by elapsedRealtime, is dropped, but
        // isTracking is still cleared.
        if (now - activity.mLastSeekEventTime > 100) {
            activity.mLastSeekEventTime = now;
            // Integer math divides progress by ten, so progress 500 becomes 50 and 999 becomes 99.
            int time = bar.getProgress() * 100 / 1000;

            activity.getAudioPlayer().seekPercent(time);
        }
    }
}
