/*
 * Dialog button listener that finishes AudioRecorderActivity, whichever button was pressed, since
 * it reads neither the dialog nor which.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final AudioRecorderActivity activity;

    FinishDialogListener(AudioRecorderActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
