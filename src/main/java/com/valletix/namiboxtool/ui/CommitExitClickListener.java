/*
 * Exit button of a dialog: a click closes the dialog and then finishes the activity, leaving
 * without saving anything.
 */
package com.valletix.namiboxtool.ui;

import android.app.AlertDialog;
import android.view.View;

class CommitExitClickListener implements View.OnClickListener {
    final CommitActivity activity;
    final AlertDialog dialog;

    CommitExitClickListener(CommitActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
