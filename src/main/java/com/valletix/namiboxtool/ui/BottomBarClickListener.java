package com.valletix.namiboxtool.ui;

import android.view.View;

/**
 * Takes clicks on the bottom bar so they do not reach the image behind it.
 */
class BottomBarClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    BottomBarClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
