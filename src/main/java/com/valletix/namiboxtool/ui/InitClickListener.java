/*
 * Dialog button that calls init on the record activity. Which button was pressed is not looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class InitClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    InitClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.init();
    }
}
