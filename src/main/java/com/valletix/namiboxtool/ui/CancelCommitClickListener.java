/*
 * Dialog button that cancels the activity's running commit task with cancel(true) and clears the
 * field. If commitTask is already null, the click does nothing.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class CancelCommitClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    CancelCommitClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.commitTask != null){
            activity.commitTask.cancel(true);
            activity.commitTask = null;
        }
    }
}
