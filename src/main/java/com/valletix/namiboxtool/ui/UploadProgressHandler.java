/*
 * Upload progress callback that logs each key and percent, then wraps the percent in an
 * UPLOAD_PROGRESS message sent through the activity's handler, so the value reaches the handler's
 * thread as a boxed Double.
 */
package com.valletix.namiboxtool.ui;

import android.os.Message;
import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressHandler implements UpProgressHandler {
    final BaseVideoActivity activity;

    UploadProgressHandler(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
        Log.e("UpProgressHandler", key + ":" + percent);
        Message message = new Message();
        message.what = BaseVideoActivity.UPLOAD_PROGRESS;
        message.obj = percent;
        activity.handler.sendMessage(message);
    }
}
