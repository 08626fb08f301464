package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

class PhotoShareClickListener implements View.OnClickListener {

    final PhotoViewActivity activity;

    PhotoShareClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        File localFile = activity.getImageFile(activity.mViewPager.getCurrentItem());
        activity.showShareImage(localFile);
    }
}
