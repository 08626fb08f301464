/*
 * Click handler that downloads the URL into the given file through the xUtils HTTP client, sending
 * the hosting activity's user agent. It stores the returned task on the owner, where
 * DeleteFileClickListener can cancel it. Results go to an AppDownloadCallback built from this
 * listener.
 */
package com.valletix.namibox.common.app;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valletix.namibox.common.view.ProgressButton;
import com.valletix.namibox.common.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

class DownloadClickListener implements View.OnClickListener{
    final AlertDialog dialog;
    final File file;
    final ProgressButton button;
    final WebViewFragment owner;
    final String url;

    DownloadClickListener(WebViewFragment owner, ProgressButton button, String url, File file, AlertDialog dialog) {
        this.owner = owner;
        this.button = button;
        this.url = url;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Blocks further taps on the button, so a second request is not started over the same
        // file.
        button.setClickable(false);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(CommonUtils.urlEncode(url));
        params.addHeader("User-Agent", owner.activity.getUserAgent());
        params.setSaveFilePath(file.getAbsolutePath());
        owner.downloadTask = org.xutils.x.http().get(params, new AppDownloadCallback(this));
    }
}
