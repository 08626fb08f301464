/*
 * Dialog button listener that deletes a work only on this device. It first records a true state
 * for the current user and work id, then removes the local copy.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;

class MyWorkLocalDeleteClick implements DialogInterface.OnClickListener {
    final String workId;
    final MyWorkActivity activity;

    MyWorkLocalDeleteClick(MyWorkActivity activity, String workId) {
        this.workId = workId;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The user id comes from CommonUtils, so the stored state is kept per user.
        String userId = CommonUtils.getUserIdString(activity);
        // Written before deleteLocalWork so the state is saved even if the local removal changes
        // later screens.
        PreferenceHelper.putRecordBookState(activity, userId, workId, true);
        activity.deleteLocalWork(workId);
    }
}
