/*
 * Each tap on the previewed image toggles the preview's interface through toggleUi(); the listener
 * holds no state.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    ImageClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleUi();
    }
}
