package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * Holds the chosen tab and opens that work, then finishes.
 */
class OpenMyWorkClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;
    final int tab;

    OpenMyWorkClickListener(RecordActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openMyWorkAndFinish(tab);
    }

}
