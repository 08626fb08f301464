/*
 * Dialog button that cancels the activity's resource initialization task with cancel(true), if one
 * exists, and clears the field. It then always finishes the activity, even when there was no task.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class CancelInitAndFinishListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    CancelInitAndFinishListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != activity.initResTask) {
            activity.initResTask.cancel(true);
            activity.initResTask = null;
        }
        activity.finish();
    }
}
