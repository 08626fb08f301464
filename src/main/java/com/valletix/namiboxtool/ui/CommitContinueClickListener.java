/*
 * Continue button of a dialog: dismissing the dialog is the only thing a click does, so the
 * activity keeps running as it was.
 */
package com.valletix.namiboxtool.ui;

import android.app.AlertDialog;
import android.view.View;

class CommitContinueClickListener implements View.OnClickListener {
    final CommitActivity activity;
    final AlertDialog dialog;

    CommitContinueClickListener(CommitActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
