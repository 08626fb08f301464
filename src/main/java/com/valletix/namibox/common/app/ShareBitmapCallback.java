package com.valletix.namibox.common.app;

import android.graphics.Bitmap;

/**
 * Completes a share once its image is ready, taking the link, text and extras from the holder.
 */
class ShareBitmapCallback implements AbsActivity.ShareImageCallback {
    final ShareDataListener holder;
    final int shareType;

    ShareBitmapCallback(ShareDataListener holder, int type) {
        this.holder = holder;
        this.shareType = type;
    }

    @Override
    public void onShareImageReady(Bitmap b) {
        holder.activity.doShare(shareType, b, holder.url, holder.text, holder.imageUrl, holder.extra);
    }
}
