/*
 * Dialog button that hands the click to deleteAndQuit on the record activity. Which button was
 * pressed is not looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class DeleteAndQuitClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    DeleteAndQuitClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAndQuit();
    }

}
