/*
 * Lets the user seek playback by dragging the bar. isTracking is set for the length of the drag,
 * and the seek happens when the touch ends.
 */
package com.valletix.namibox.common.app;

import android.os.SystemClock;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AbsActivity activity;

    SeekBarListener(AbsActivity activity) {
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
        // A touch ending within 100 ms of the last seek is dropped, and it does not reset the
        // timer.
        if ((now - activity.mLastSeekEventTime) > 100) {
            activity.mLastSeekEventTime = now;
            // Progress is scaled by 100/1000, so 500 gives 50. Integer division truncates, so 999
            // gives 99.
            int seekTime = (bar.getProgress() * 100 / 1000);
            activity.player.seekPercent(seekTime);
        }
    }
}
