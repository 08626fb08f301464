/*
 * Dialog button that calls startCountDown on the record activity. Which button was pressed is not
 * looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class StartCountDownClickListener implements DialogInterface.OnClickListener {


    final RecordActivity activity;

    StartCountDownClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startCountDown();
    }
}
