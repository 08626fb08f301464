/*
 * Forwards a click to the video activity's rotate method after recording it for tracing. The
 * clicked view itself is not inspected.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RotateClickListener implements View.OnClickListener {
    final VideoWebViewActivity activity;

    RotateClickListener(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.rotate();
    }
}
