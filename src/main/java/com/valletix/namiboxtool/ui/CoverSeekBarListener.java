/*
 * Seek bar listener that acts only when the user releases the thumb: it clamps the progress,
 * stores it on the cover activity and seeks the activity to the matching time.
 */
package com.valletix.namiboxtool.ui;

import android.widget.SeekBar;

class CoverSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AbsSelectCorverActivity activity;

    CoverSeekBarListener(AbsSelectCorverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is read once, at release, so dragging triggers no seeks.
        int value = seekBar.getProgress();
        // Clamps to 100..8500. Progress 9000 gives 8500, 40 gives 100, and 5000 is kept.
        int finalVal = value > 8500 ? 8500 : (value < 100 ? 100 : value);
        activity.corverProgress = finalVal;
        // Progress is read as ten-thousandths of mDuration. With mDuration 20000, progress 8500
        // gives 8500 * 2.0 = 17000.
        int mseconds = (int) (finalVal * (activity.mDuration / 10000F));
        activity.seekTo(mseconds);
    }
}
