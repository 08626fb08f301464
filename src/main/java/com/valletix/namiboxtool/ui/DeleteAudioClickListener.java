/*
 * Dialog button that calls deleteAudioOfCurrentPage on the record activity. Which button was
 * pressed is not looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class DeleteAudioClickListener implements DialogInterface.OnClickListener {


    final RecordActivity activity;

    DeleteAudioClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAudioOfCurrentPage();
    }
}
