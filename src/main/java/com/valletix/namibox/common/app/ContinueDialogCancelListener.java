/*
 * When the continue dialog is cancelled, for example by back or an outside tap, it runs the same
 * checkShowContinueDialog path as a button press.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class ContinueDialogCancelListener implements DialogInterface.OnCancelListener {
    final ReadBookActivity activity;

    ContinueDialogCancelListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.checkShowContinueDialog();
    }
}
