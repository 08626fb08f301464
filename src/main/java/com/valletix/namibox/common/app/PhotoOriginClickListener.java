/*
 * On click, records the tap for tracing and asks the photo viewer to load the original-size image.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 图片浏览
 * 加载原图
 */
class PhotoOriginClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoOriginClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.loadOriginPhoto();
    }
}
