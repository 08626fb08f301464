package com.valletix.namibox.common.app;

import android.graphics.Bitmap;

/**
 * Completes a share once its image is ready, taking the link, titles and text from the holder.
 */
class ShareBitmapCallback implements AbsActivity.ShareImageCallback {
    final ShareDataListener holder;
    final int shareType;

    ShareBitmapCallback(ShareDataListener holder, int type) {
        this.holder = holder;
        this.shareType = type;
    }

    @Override
    public void onShareImageReady(Bitmap bitmap) {
        holder.activity.doShare(shareType, bitmap, holder.url, holder.title, holder.circleTitle, holder.text);
    }
}
