/*
 * Dialog button that first sets the stored per-user, per-book flag to false. This is the same flag
 * BookStatusCallback reads for the "block" status. It then calls saveAndQuit(false).
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;

class SaveAndQuitClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    SaveAndQuitClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String userId = CommonUtils.getUserIdString(activity);
        PreferenceHelper.putRecordBookState(activity, userId, activity.bookId, false);
        activity.saveAndQuit(false);
    }
}
