/*
 * Writes the bitmap passed to execute as a JPEG at quality 90 to the activity's outputFile path.
 * When that works, it sets RESULT_OK with the file's Uri before calling finishActivity.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the shown bitmap as JPEG to the requested output file and returns its Uri.
 */
class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
    final ImagePreviewActivity activity;

    SaveImageTask(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(Bitmap... params) {
        File file = new File(activity.outputFile);
        try {
            FileOutputStream out = new FileOutputStream(file);
            params[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // Called whether or not the write succeeded.
        activity.finishActivity();
    }
}
