/*
 * Dialog button handler that cancels the activity's running upload. It ignores the button index,
 * so it acts on whichever button it is attached to.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class CancelUploadClickListener implements DialogInterface.OnClickListener {
    final AbsWebViewActivity activity;

    CancelUploadClickListener(AbsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelUpload();
    }
}
