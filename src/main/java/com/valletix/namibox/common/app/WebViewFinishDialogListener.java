/*
 * On any button of its dialog, it finishes the web video activity.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class WebViewFinishDialogListener implements DialogInterface.OnClickListener {
    final VideoWebViewActivity activity;

    WebViewFinishDialogListener(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
