/*
 * Countdown before recording. Each tick shows the whole seconds left and plays a sound, and
 * onFinish starts the recording.
 */
package com.valletix.namiboxtool.ui;

import android.os.CountDownTimer;

class RecordCountdownTimer extends CountDownTimer {

    final RecordActivity activity;

    RecordCountdownTimer(RecordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 1 rounds up. For example, 2500 ms shows "3" and 999 ms shows "1".
        String seconds = String.valueOf(1 + millisUntilFinished / 1000);
        if (!activity.countdownText.getText().equals(seconds)) {
            activity.countdownText.setText(seconds);
            // Plays only when the text changes, so ticks shorter than a second do not repeat the
            // sound. The arguments are full volume on both sides, priority 100, no loop and normal
            // rate.
            activity.pool.play(activity.soundId, 1, 1, 100, 0, 1);
        }
    }

    @Override
    public void onFinish() {
        activity.startRecording();
    }
}
