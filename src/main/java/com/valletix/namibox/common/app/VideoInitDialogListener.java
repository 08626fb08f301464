/*
 * On any dialog button, it makes the video player build its playback fragment.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class VideoInitDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoInitDialogListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.initFragment();
    }
}
