/*
 * Shares a prepared image file for the chosen share target index.
 */
package com.valletix.namibox.common.app;

import java.io.File;

class ShareDialogListener implements AbsActivity.ShareItemCallback {
    final AbsActivity activity;
    final File file;

    ShareDialogListener(AbsActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onShareItemChosen(int index) {
        // Index 5 is ignored here, and every other index shares the file.
        if (index != 5) {
            activity.doShareImage(index, file);
        }
    }
}
