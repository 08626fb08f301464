/*
 * Posts one picture file as a multipart form to the activity's upload url, together with its
 * object id and target width and height. Progress is reported only at the start and at the end,
 * since the body goes out in a single call. On success the server's web url and image name go back
 * through callJsHandler(), and any failure shows a toast instead. The activity's progress dialog
 * is open for the whole task.
 */
package com.valletix.namiboxtool.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.cmd.NetResponse;
import com.valletix.namiboxtool.util.AppHelper;

import java.io.File;

/**
 * Uploads the chosen picture to the page's upload url and hands the answer back to the page.
 */
class ImageUploadTask extends AsyncTask<File, Long, NetResponse> {
    final PopActivity activity;
    /**
     * Kept from doInBackground so that onPostExecute can pass the file's absolute path.
     */
    private File file;

    ImageUploadTask(PopActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    protected NetResponse doInBackground(File... files) {
        file = files[0];
        // Progress starts at 0 of the file's length; an empty file's total is clamped in
        // onProgressUpdate.
        publishProgress(0L, file.length());
        // A null object id is sent as an empty field rather than left out.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("obj_id", activity.objectId == null ? "" : activity.objectId)
                .addFormDataPart("width", String.valueOf(activity.width))
                .addFormDataPart("height", String.valueOf(activity.height))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        try {
            Response response = AppHelper.createHttpClient(activity)
                    .newCall(new Request.Builder().url(activity.uploadUrl).post(body).build()).execute();
            publishProgress(file.length(), file.length());
            // A non-2xx status, a network error or unreadable JSON all end as null, which
            // onPostExecute shows as a load failure.
            return response.isSuccessful() ? new Gson().fromJson(response.body().string(), NetResponse.class) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // The total is at least 1, so an empty file reports 0 of 1 rather than a total of 0.
        activity.updateProgress(values[0], Math.max(values[1], 1));
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        activity.dismissProgressDialog();
        if (result != null && result.errcode == 0) {
            activity.callJsHandler(activity.objectId, result.web_url, file.getAbsolutePath(), result.img_name);
        } else {
            String msg = result == null ? activity.getString(R.string.load_failure) : result.errmsg;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
