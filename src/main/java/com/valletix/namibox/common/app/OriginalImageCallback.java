/*
 * A download callback for loading the full original image of the current photo. It shows a loading
 * dialog on start, updates it with a percent, and on success hides the origin button and shows the
 * original in the pager. On error it shows a toast. Every step does nothing once the activity is
 * finishing.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import java.io.File;

import org.xutils.common.Callback;

import com.valletix.namibox.common.R;

class OriginalImageCallback implements Callback.ProgressCallback<File> {
    final PhotoViewActivity activity;

    OriginalImageCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File result) {
        if (!activity.isFinishing()) {
            activity.hideProgress();
            activity.originBtn.setVisibility(View.GONE);
            // The original is shown for whichever page is current when the download ends, not for
            // the page current when it started.
            activity.photoAdapter.showOriginalPage(activity.mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (!activity.isFinishing()) {
            activity.hideProgress();
            // The toast text is fixed, and the exception itself is not shown.
            activity.toast("加载原图失败");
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
        if (!activity.isFinishing()) {
            // The same loading string is later extended with a percent in onLoading.
            activity.showProgress(activity.getString(R.string.loading));
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (!activity.isFinishing()) {
            // The multiply runs in long, so 300 of 1200 gives 25 and the label becomes the loading
            // string followed by 25%.
            int progress = (int) (100 * current / total);
            activity.updateProgress(activity.getString(R.string.loading)+progress+"%");
        }
    }
}
