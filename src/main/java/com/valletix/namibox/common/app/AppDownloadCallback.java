/*
 * Drives the download button of an app download dialog: it shows percentage progress while the
 * file downloads, starts installing the file and closes the dialog on success, and resets the
 * button on error. All the state it touches belongs to the DownloadClickListener that created it.
 */
package com.valletix.namibox.common.app;

import java.io.File;

import org.xutils.common.Callback;

import com.valletix.namibox.common.R;

class AppDownloadCallback implements Callback.ProgressCallback<File>{
    final DownloadClickListener parent;

    AppDownloadCallback(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(File result) {
        parent.owner.activity.installApp(parent.file);
        parent.dialog.dismiss();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Clearing the progress and making the button clickable again lets the user start the
        // download over.
        parent.button.setProgress(0);
        parent.button.setText(R.string.app_download_error);
        parent.button.setClickable(true);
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
        parent.button.setText(parent.owner.getString(R.string.app_downloading));
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // An unknown total (0 or less) skips the update and avoids dividing by zero; 100 * current
        // is computed as a long before the cast, so 3,000 of 12,000 bytes gives n = 25.
        if (total > 0) {
            int n = (int) (100 * current / total);
            parent.button.setProgress(n);
            parent.button.setText(parent.owner.getString(R.string.app_downloading) + n + "%");
        }
    }
}
