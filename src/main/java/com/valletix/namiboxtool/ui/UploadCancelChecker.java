/*
 * Cancellation signal for the upload library that reports the activity's isCancelled flag each
 * time it is polled.
 */
package com.valletix.namiboxtool.ui;

import com.qiniu.android.storage.UpCancellationSignal;

class UploadCancelChecker implements UpCancellationSignal {
    final BaseVideoActivity activity;

    UploadCancelChecker(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCancelled() {
        return activity.isCancelled;
    }
}
