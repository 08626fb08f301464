package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * A cancelled picture source choice drops the pending upload.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PopActivity activity;

    DialogCancelListener(PopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.uploadUrl = null;
        activity.objectId = null;
    }
}
