/*
 * A dialog button handler for a failed video. It marks the result as failed and closes the player.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class VideoFailedDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoFailedDialogListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The failure result is put on resultIntent before finish, so the calling screen receives
        // it.
        activity.resultIntent.putExtra("result", "failed");
        activity.finish();
    }
}
