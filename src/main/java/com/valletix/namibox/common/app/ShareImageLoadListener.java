/*
 * Image load listener for sharing that hands a bitmap to the share callback on both success and
 * failure. On success it passes the loaded image. On failure it passes the default share icon,
 * decoded at the requested size.
 */
package com.valletix.namibox.common.app;

import android.graphics.Bitmap;
import android.view.View;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A cancelled load reaches neither override, so the share callback is not called for it.
 */
class ShareImageLoadListener extends SimpleImageLoadingListener {
    final AbsActivity activity;
    final int size;
    final AbsActivity.ShareImageCallback listener;

    ShareImageLoadListener(AbsActivity activity, int size, AbsActivity.ShareImageCallback callback) {
        this.activity = activity;
        this.size = size;
        this.listener = callback;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The image size is passed as both the width and the height for sampling the default icon.
        Bitmap defaultResource = BitmapUtils.decodeSampledResource(activity.getResources(), R.drawable.ic_default_share_icon, size, size);
        // Failure is reported as a ready image, so the callback cannot tell the fallback icon from
        // a loaded one.
        listener.onShareImageReady(defaultResource);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        listener.onShareImageReady(loadedImage);
    }
}
