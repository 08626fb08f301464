/*
 * When the dialog is cancelled rather than answered, it still builds the reading adapter, so
 * dismissing the dialog and pressing a button lead to the same state.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class InitAdapterCancelListener implements DialogInterface.OnCancelListener {
    final ReadBookActivity activity;

    InitAdapterCancelListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.initAdapter();
    }
}
