/*
 * A download callback for one photo page. While bytes arrive it shows percent progress, on success
 * it hands the file to the page, and on error it hides the progress and shows a retry button. The
 * retry button re-runs downloadTo with the same URL and cache file. The page's skipDownload flag
 * is set during loading and cleared when the download ends in success or error.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import java.io.File;

import org.xutils.common.Callback;

class ImageDownloadCallback implements Callback.ProgressCallback<File> {
    final PhotoViewActivity.PhotoPage owner;
    final String imageUrl;
    final File cacheFile;

    ImageDownloadCallback(PhotoViewActivity.PhotoPage owner, String imageUrl, File cacheFile) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.cacheFile = cacheFile;
    }

    @Override
    public void onSuccess(File result) {
        // Clears the in-progress flag set by onLoading before showing the result.
        owner.skipDownload = false;
        owner.showFile(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        owner.skipDownload = false;
        // Each view is null-checked, and nothing is touched once the activity is finishing.
        if (owner.progressView != null && !owner.activity.isFinishing()) {
            owner.progressView.setVisibility(View.GONE);
        }
        if (owner.retryButton != null && !owner.activity.isFinishing()) {
            owner.retryButton.setVisibility(View.VISIBLE);
            // The retry listener keeps this callback so it can reuse imageUrl and cacheFile.
            owner.retryButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Marks a download as running for the owning page.
        owner.skipDownload = true;
        if (owner.progressView != null && !owner.activity.isFinishing()) {
            owner.progressView.setVisibility(View.VISIBLE);
            // The multiply happens in long before dividing, so 512 of 2048 bytes gives 25.
            int progress = (int) (100 * current / total);
            owner.progressView.setProgress(progress);
        }
    }
}
