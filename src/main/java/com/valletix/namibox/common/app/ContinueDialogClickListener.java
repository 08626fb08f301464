/*
 * On any button of the continue dialog it calls checkShowContinueDialog. The which argument is
 * ignored, so every button leads to the same step.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class ContinueDialogClickListener implements DialogInterface.OnClickListener {
    final ReadBookActivity activity;

    ContinueDialogClickListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkShowContinueDialog();
    }
}
