/*
 * Reads a picked image from its uri three times: first to count its bytes, then to read only its
 * bounds, and last to decode it with a power-of-two sample size. The bitmap and the byte count go
 * to onImageLoaded() unless the activity is finishing.
 */
package com.valletix.namiboxtool.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the picked image scaled down to about the screen size and measures its byte size.
 */
class LoadImageTask extends AsyncTask<Uri, Void, Bitmap> {
    final ImagePreviewActivity activity;
    private final int[] screenSize;
    private long size;

    LoadImageTask(ImagePreviewActivity activity) {
        this.activity = activity;
        this.screenSize = activity.getScreenSize();
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        ContentResolver resolver = activity.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(params[0]);
            byte[] buffer = new byte[8192];
            size = 0;
            int n;
            // The loop stops at the first read result of 0 or less, which includes the -1 that
            // marks the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                size += n;
            }
            in.close();
            in = resolver.openInputStream(params[0]);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The sample doubles while halving once more would still be at or above the screen
            // size. For a 4000-pixel height against 1000: 2000 gives 2, then 1000 gives 4, and it
            // stops at 4 because 4000/8 is under 1000.
            while (options.outHeight / (sample * 2) >= screenSize[0] || options.outWidth / (sample * 2) >= screenSize[1]) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = resolver.openInputStream(params[0]);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure returns null, which is still passed on together with whatever size had
            // been counted.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (!activity.isFinishing()) {
            activity.onImageLoaded(bitmap, size);
        }
    }
}
