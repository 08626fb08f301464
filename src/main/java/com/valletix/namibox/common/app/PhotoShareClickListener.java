/*
 * On click, records the tap for tracing, then opens sharing for the image file of the page
 * currently shown.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PhotoShareClickListener implements View.OnClickListener {

    final PhotoViewActivity activity;

    PhotoShareClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.showShareImage(activity.getImageFile(activity.mViewPager.getCurrentItem()));
    }
}
