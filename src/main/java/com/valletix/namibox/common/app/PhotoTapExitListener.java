/*
 * Closes the photo viewer when the photo is tapped, by sending a back press to the page's
 * activity.
 */
package com.valletix.namibox.common.app;

import android.view.View;

class PhotoTapExitListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final PhotoViewActivity.PhotoPage page;

    PhotoTapExitListener(PhotoViewActivity.PhotoPage page) {
        this.page = page;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        page.activity.onBackPressed();
    }
}
