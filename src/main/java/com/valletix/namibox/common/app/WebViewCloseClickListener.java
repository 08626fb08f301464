/*
 * A close button handler for the web video page that reports the click to instrumentation and then
 * finishes the activity.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class WebViewCloseClickListener implements View.OnClickListener {
    final VideoWebViewActivity activity;
    WebViewCloseClickListener(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
