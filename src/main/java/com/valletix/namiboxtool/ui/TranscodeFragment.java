package com.valletix.namiboxtool.ui;

import galribex.FFmpegCmd;

class TranscodeFragment implements Runnable {
    final BaseVideoActivity activity;

    TranscodeFragment(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FFmpegCmd.cutVedio(activity.startTime, activity.endTime, activity.inFilePath, activity.outFilePath,
                new TranscodeProgressLogger(this));
        activity.handler.sendEmptyMessage(1);
    }
}
