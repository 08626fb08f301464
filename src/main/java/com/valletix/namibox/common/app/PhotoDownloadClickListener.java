/*
 * Saves the photo on the page the viewer currently shows when its download button is clicked,
 * after recording the click for tracing.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PhotoDownloadClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoDownloadClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.downloadImage(activity.mViewPager.getCurrentItem());
    }
}
