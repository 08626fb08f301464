/*
 * Dialog button listener that forwards any button press to the owning BaseVideoActivity's cancel
 * method, whichever button it was.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BaseVideoActivity activity;

    CancelDialogListener(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancel();
    }
}
