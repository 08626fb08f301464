/*
 * Forwards a click on its view to the preview activity's confirm() and keeps no state of its own.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    ConfirmClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirm();
    }
}
