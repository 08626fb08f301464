/*
 * Dialog button handler that dismisses the activity's noticeDialog field rather than the dialog
 * passed in, ignoring which button was pressed.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class NoticeConfirmListener implements DialogInterface.OnClickListener {
    final BookScanActivity activity;

    NoticeConfirmListener(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.noticeDialog.dismiss();
    }
}
