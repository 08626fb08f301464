/*
 * Fallback for a failed thumbnail download in a WeChat share. The app's own drawable is decoded
 * and compressed to JPEG, then passed with the unchanged link, title and description to the
 * activity's shareToWeixin, so the share still goes out.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valletix.namiboxtool.R;

import java.io.ByteArrayOutputStream;

/**
 * Without a thumbnail the app icon is shared instead.
 */
class ShareThumbErrorListener implements Response.ErrorListener {
    final PopActivity activity;
    final boolean timeline;
    final String url;
    final String title;
    final String desc;

    ShareThumbErrorListener(PopActivity activity, boolean timeline, String url, String title, String desc) {
        this.activity = activity;
        this.timeline = timeline;
        this.url = url;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.nami);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // If decoding yields null, the stream stays empty and an empty thumbnail array is shared.
        if (icon != null) {
            icon.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        activity.shareToWeixin(timeline, out.toByteArray(), url, title, desc);
    }
}
