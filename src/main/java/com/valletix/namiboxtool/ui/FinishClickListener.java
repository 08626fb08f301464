/*
 * Dialog button that finishes the record activity. Which button was pressed is not looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    FinishClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
