/*
 * Retrofit callback for the upload-token request: on success it starts uploading the activity's
 * upLoadFile with the returned key and token and the activity's upload options, and on failure it
 * calls onUploadFailure.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namibox.common.bridge.TokenResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UploadTokenCallback implements Callback<TokenResult> {
    final BaseVideoActivity activity;

    UploadTokenCallback(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(TokenResult tokenResult, Response response) {
        startUpload(tokenResult, response);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.onUploadFailure();
    }

    public void startUpload(TokenResult tokenResult, Response response) {
        // Cleared before put so a cancel left over from an earlier upload is not read as
        // cancelling this one.
        activity.isCancelled = false;
        activity.qiniuUploadUtil.put(activity.upLoadFile,tokenResult.key,tokenResult.token,new QiniuUploadCallback(this),activity.uploadOptions);
    }

}
