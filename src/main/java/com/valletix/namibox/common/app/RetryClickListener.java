/*
 * A retry button handler for a failed photo download. It hides itself and restarts the download
 * with the URL and cache file kept by the failed callback.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RetryClickListener implements View.OnClickListener {
    final ImageDownloadCallback callback;

    RetryClickListener(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Hiding first stops repeated taps while the new download runs.
        callback.owner.retryButton.setVisibility(View.GONE);
        callback.owner.downloadTo(callback.imageUrl, callback.cacheFile);
    }
}
