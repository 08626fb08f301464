package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * OK button of an error dialog; finishes the activity when asked to.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final boolean finish;

    DialogOkListener(BaseActivity activity, boolean finish) {
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finish) {
            activity.finish();
        }
    }
}
