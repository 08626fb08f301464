/*
 * Passes each portrait change reported by the page image view to setOrientation on the record
 * activity, with the flag unchanged.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namiboxtool.view.PageImageView;

class PageOrientationListenerImpl implements PageImageView.PortraitListener {

    final RecordActivity activity;

    PageOrientationListenerImpl(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPortraitChanged(boolean isPortrait) {
        activity.setOrientation(isPortrait);
    }
}
