/*
 * Confirms a restart from AudioRecorderActivity's dialog: depending on the current state it stops
 * playback, resets the recorder and starts recording again.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class RecorderStateDialogListener implements DialogInterface.OnClickListener {
    final AudioRecorderActivity activity;

    RecorderStateDialogListener(AudioRecorderActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // STOP has nothing playing, so only reset and restart run; PLAY and PAUSE stop playback
        // first.
        if (this.activity.state == AudioRecorderActivity.RecorderState.STOP) {
            this.activity.resetRecorder();
            this.activity.startRecorder();
        } else if (this.activity.state == AudioRecorderActivity.RecorderState.PLAY) {
            this.activity.stopPlay();
            this.activity.resetRecorder();
            this.activity.startRecorder();
        } else if (this.activity.state == AudioRecorderActivity.RecorderState.PAUSE) {
            this.activity.stopPlay();
            this.activity.resetRecorder();
            // Any state other than these three leaves the recorder untouched.
            this.activity.startRecorder();
        }

    }

}
