/*
 * Makes a clicked view act like the back key by calling the activity's onBackPressed, after
 * recording the click for tracing.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BackClickListener implements View.OnClickListener {
    final VideoWebViewActivity activity;

    BackClickListener(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onBackPressed();
    }
}
