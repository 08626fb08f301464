package com.valletix.namiboxtool.ui;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Completion handler for an upload started by UploadTokenCallback: it logs the key, response info
 * and JSON body, then passes all three to the owner activity's onUploadComplete.
 */
class QiniuUploadCallback implements UpCompletionHandler {
    final UploadTokenCallback owner;

    QiniuUploadCallback(UploadTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Log.i("qiniu", key + ",\r\n " + info +",\r\n " + response);
        owner.activity.onUploadComplete(key, info, response);
    }

}
