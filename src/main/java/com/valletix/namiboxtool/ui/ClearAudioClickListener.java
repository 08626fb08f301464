package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * Same action as DeleteAudioClickListener: removes the current page's audio.
 */
class ClearAudioClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    ClearAudioClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAudioOfCurrentPage();
    }
}
