/*
 * Dialog button that runs the server check only when needCheck is set and the network is
 * available. In every other case, including offline, it goes straight to initRes.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

import com.valletix.namibox.common.util.CommonUtils;

class CheckOrInitClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    CheckOrInitClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.needCheck && CommonUtils.isNetworkAvailable(activity)) {
            activity.check();
        } else {
            activity.initRes();
        }
    }
}
