/*
 * Dialog button that calls showWarning on the record activity. Which button was pressed is not
 * looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class ShowWarningClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    ShowWarningClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWarning();
    }

}
