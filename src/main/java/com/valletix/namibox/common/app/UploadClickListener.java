/*
 * Opens the fragment's upload flow with openUpload(true) when the view is clicked, after recording
 * the click for tracing.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class UploadClickListener implements View.OnClickListener{
    final WebViewFragment manager;

    UploadClickListener(WebViewFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        manager.openUpload(true);
    }

}
