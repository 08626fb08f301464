/*
 * Dialog button listener that stores false under the default preference "show_record_tips" for
 * WebViewActivity, so the choice outlives the dialog.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

import com.valletix.namibox.common.util.PreferenceHelper;

class RecordTipsDialogListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;

    RecordTipsDialogListener(WebViewActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceHelper.putDefaultBoolean(this.activity, "show_record_tips", false);
    }

}
