/*
 * Success half of the thumbnail load for a WeChat share. It pairs with ShareThumbErrorListener,
 * which takes the same five share values and calls the same shareToWeixin.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;

/**
 * The loaded thumbnail goes into the WeChat share as JPEG bytes.
 */
class ShareThumbSuccessListener implements Response.Listener<Bitmap> {
    final PopActivity activity;
    final boolean timeline;
    final String url;
    final String title;
    final String desc;

    ShareThumbSuccessListener(PopActivity activity, boolean timeline, String url, String title, String desc) {
        this.activity = activity;
        this.timeline = timeline;
        this.url = url;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 is on the 0 to 100 JPEG scale, and the bytes rather than the Bitmap are
        // handed on.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        activity.shareToWeixin(timeline, out.toByteArray(), url, title, desc);
    }
}
