/*
 * Keeps the photo viewer's page counter in step with the pager; the scroll callbacks are ignored.
 */
package com.valletix.namibox.common.app;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewActivity activity;

    PhotoPageChangeListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is zero-based and the counter is one-based, so position 0 shows as
        // page 1.
        activity.setPageNumber(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
