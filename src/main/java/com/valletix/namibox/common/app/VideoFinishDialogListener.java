/*
 * On any button of the video finish dialog, it closes the player without setting a result.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class VideoFinishDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoFinishDialogListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
