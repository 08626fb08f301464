/*
 * Connects the brightness SeekBar to ReadBookActivity and keeps the brightness panel open while
 * the user drags.
 */
package com.valletix.namibox.common.app;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReadBookActivity activity;

    BrightnessSeekListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, including programmatic ones, is applied at once.
        activity.setScreenBrightness(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels any pending auto-hide so the panel cannot disappear mid-drag.
        activity.mBrightnessView.removeCallbacks(activity.hideBrightnessLayoutRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After release, the panel hides itself 5000 ms later unless another drag cancels the hide
        // again.
        activity.mBrightnessView.postDelayed(activity.hideBrightnessLayoutRunnable, 5000);
    }
}
