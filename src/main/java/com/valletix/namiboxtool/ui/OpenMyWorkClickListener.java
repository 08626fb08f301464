package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * Holds the chosen position and opens that work, then finishes.
 */
class OpenMyWorkClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;
    final int position;

    OpenMyWorkClickListener(RecordActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openMyWorkAndFinish(position);
    }

}
