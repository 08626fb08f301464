/*
 * Dialog button listener whose onClick does nothing, so the dialog's default dismissal is the
 * click's only effect.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final AudioRecorderActivity activity;

    EmptyDialogListener(AudioRecorderActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
