package com.valletix.namiboxtool.ui;

import android.util.Log;

import galribex.FFmpegCmd;

/**
 * Relays ffmpeg progress to the cut task so it can publish it on its progress channel.
 */
class TranscodeProgressPublisher implements FFmpegCmd.Callback {
    final BaseVideoActivity.CutTask task;

    TranscodeProgressPublisher(BaseVideoActivity.CutTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int i, int j) {
        Log.e("ffmpeg", "i:"+i +"   j" + j);
        task.publishProgress(i, j);
    }
}
