/*
 * Scales a bitmap to an exact size with filtering; a null bitmap or a non-positive width or height
 * returns the input unchanged.
 */
package com.valletix.namiboxtool.util;

import android.graphics.Bitmap;

public class ImageUtil {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
