// Stand-in for the Umeng share SDK v4 (not served by any registry): no platform client is reached, so nothing is sent.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Bitmap mBitmap;
    private final File mFile;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        mFile = null;
    }

    public UMImage(Context context, File file) {
        mBitmap = null;
        mFile = file;
    }
}
