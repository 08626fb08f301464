/*
 * Follows one upload request for the activity and logs each stage under the request index. Upload
 * progress feeds the activity's progress display. The JSON reply is parsed into an
 * ImageUploadResult, and its errcode chooses between success, a login prompt and an error.
 * Cancelling only hides the progress.
 */
package com.valletix.namibox.common.app;

import com.valletix.namibox.common.bridge.ImageUploadResult;
import com.valletix.namibox.common.util.CacheFiles;

import org.xutils.common.Callback;

class UploadRequestCallback implements Callback.ProgressCallback<String> {
    final AbsWebViewActivity activity;
    final int requestIndex;

    UploadRequestCallback(AbsWebViewActivity activity, int index) {
        this.activity = activity;
        this.requestIndex = index;
    }

    @Override
    public void onWaiting() {
        org.xutils.common.util.LogUtil.i("[upload" + requestIndex + "] onWaiting");
    }

    @Override
    public void onStarted() {
        org.xutils.common.util.LogUtil.i("[upload" + requestIndex + "] onStarted");
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        org.xutils.common.util.LogUtil.i("[upload" + requestIndex + "] onLoading");
        // Only upload-direction loading updates the progress display. Download progress for the
        // reply is logged and nothing more.
        if (!isDownloading) {
            activity.updateUploadProgress(current, total);
        }
    }

    @Override
    public void onSuccess(String result) {
        org.xutils.common.util.LogUtil.i("[upload" + requestIndex + "] onSuccess: " + result);
        ImageUploadResult uploadResult = CacheFiles.fromJson(result, ImageUploadResult.class);
        // A reply that does not parse into a result is handled as an error.
        if (uploadResult == null) activity.handleError();
        else if (uploadResult.errcode == 1002) {
            activity.toast("请先登录");
            activity.login();
        } else if (uploadResult.errcode == 0) activity.handleSuccess(uploadResult);
        else activity.handleError();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        org.xutils.common.util.LogUtil.e("[upload" + requestIndex + "] onError", ex);
        // Every failure reaches handleError, HTTP errors and failures without a status alike.
        activity.handleError();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        org.xutils.common.util.LogUtil.i("[upload" + requestIndex + "] onCancelled", cex);
        // Cancelling reports neither success nor error; it only hides the progress display.
        activity.hideUploadProgress();
    }

    @Override
    public void onFinished() {
        org.xutils.common.util.LogUtil.w("[upload" + requestIndex + "] onFinished");
    }
}
