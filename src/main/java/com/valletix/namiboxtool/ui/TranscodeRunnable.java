/*
 * Cuts the activity's input file between its start and end times into its output file, then sends
 * CUT_FINISH to the activity's handler once cutVedio returns.
 */
package com.valletix.namiboxtool.ui;

import galribex.FFmpegCmd;

class TranscodeRunnable implements Runnable {
    final BaseVideoActivity activity;

    TranscodeRunnable(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FFmpegCmd.cutVedio(activity.startTime, activity.endTime, activity.inFilePath, activity.outFilePath,
                new TranscodeProgressLogger(this));
        activity.handler.sendEmptyMessage(BaseVideoActivity.CUT_FINISH);
    }
}
