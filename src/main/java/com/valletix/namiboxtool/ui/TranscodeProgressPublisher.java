/*
 * FFmpegCmd progress callback that logs each state and time pair and forwards both values to the
 * CutTask through publishProgress.
 */
package com.valletix.namiboxtool.ui;

import android.util.Log;

import galribex.FFmpegCmd;

class TranscodeProgressPublisher implements FFmpegCmd.Callback {
    final BaseVideoActivity.CutTask task;

    TranscodeProgressPublisher(BaseVideoActivity.CutTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int state, int time) {
        Log.e("ffmpeg", "i:"+state +"   j" + time);
        task.publishProgress(state, time);
    }
}
