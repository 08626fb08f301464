/*
 * Download callback for one page resource: it logs each stage, tells the page "downloadfinish" for
 * its url when the file is saved, and shows a toast on error. The page receives no status on error
 * or cancellation.
 */
package com.valletix.namibox.common.app;

import java.io.File;

import org.xutils.common.Callback;

class ResourceDownloadCallback implements Callback.ProgressCallback<File> {

    final WebViewFragment fragment;
    final String url;

    ResourceDownloadCallback(WebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onWaiting() {
        org.xutils.common.util.LogUtil.i("[download] waiting...");
    }

    @Override
    public void onStarted() {
        org.xutils.common.util.LogUtil.i("[download] started");
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        org.xutils.common.util.LogUtil.i("[download] " + current + "/" + total);
    }

    @Override
    public void onSuccess(File file) {
        org.xutils.common.util.LogUtil.i("[download] success");
        fragment.notifyDownloadStatus(url, "downloadfinish");
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // The fragment may be detached, leaving activity null, or its activity may be finishing
        // when the download fails, so the toast appears only when neither holds; the error is
        // logged in every case.
        if(fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.toast("下载资源出错");
        }
        org.xutils.common.util.LogUtil.e("[download] error", throwable);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        org.xutils.common.util.LogUtil.i("[download] canceled");
    }

    @Override
    public void onFinished() {
        org.xutils.common.util.LogUtil.i("[download] finished");
    }
}
