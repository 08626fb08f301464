/*
 * On any dialog button it builds the reading activity's page adapter. The button index is ignored,
 * so every choice continues the same way.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class InitAdapterClickListener implements DialogInterface.OnClickListener {
    final ReadBookActivity activity;

    InitAdapterClickListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.initAdapter();
    }
}
