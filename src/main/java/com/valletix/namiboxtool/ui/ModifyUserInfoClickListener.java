/*
 * Dialog button that calls modifyUserInfo on the record activity. Which button was pressed is not
 * looked at.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class ModifyUserInfoClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    ModifyUserInfoClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.modifyUserInfo();
    }

}
