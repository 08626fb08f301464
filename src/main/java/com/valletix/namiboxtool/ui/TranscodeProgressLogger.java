/*
 * FFmpegCmd progress callback that only writes each state and time pair to the log, using the
 * state number as the tag.
 */
package com.valletix.namiboxtool.ui;

import android.util.Log;

import galribex.FFmpegCmd;

class TranscodeProgressLogger implements FFmpegCmd.Callback {
    final TranscodeRunnable owner;

    TranscodeProgressLogger(TranscodeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int state, int time) {
        Log.e(state + "", time + "");
    }
}
