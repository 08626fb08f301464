/*
 * Click handler that flips the preview activity's crop check box, so tapping this view acts like
 * tapping the box.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class SizeClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    SizeClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropCheckBox.toggle();
    }
}
