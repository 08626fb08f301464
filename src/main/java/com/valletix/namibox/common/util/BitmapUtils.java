/*
 * Blurs, downsamples and rescales Android bitmaps. The decode helpers run a bounds-only pass, fit
 * the requested box to the image's aspect ratio, get a power-of-two sample size from
 * calculateInSampleSize, then decode again with the same options object. blur creates and destroys
 * its own RenderScript context on each call, and blur and scale may recycle their input, so
 * callers should keep only the returned bitmap.
 */
package com.valletix.namibox.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * ClassName:BitmapUtils
 * Description: Bitmap操作工具
 */
public class BitmapUtils {
    public static Bitmap blur(Context context, Bitmap bitmap, int width, int height, float radius, boolean shouldRecycle){
        // Values above 25 are capped at 25, the largest radius ScriptIntrinsicBlur accepts.
        radius = radius>25?25:radius;
        // The output takes the given size; the overload below passes the source's own width and
        // height so the input and output allocations match.
        Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, res);
        blurScript.setRadius(radius);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(res);
        // The source is recycled only after forEach and copyTo have finished reading it and filled
        // res.
        if (shouldRecycle) bitmap.recycle();
        rs.destroy();
        return res;
    }

    public static Bitmap blur(Context context, Bitmap bitmap, float radius, boolean shouldRecycle){
        return blur(context, bitmap, bitmap.getWidth(), bitmap.getHeight(), radius, shouldRecycle);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the factor while both halved sides, divided by it, stay above the request.
        // Example: 4000x3000 against 1000x750 gives halves 2000 and 1500; at factor 1 both exceed,
        // so it becomes 2; then 1500/2 = 750 is not above 750 and 2 is returned. If the image
        // already fits within the request, 1 is returned.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);

        // Shrinks one requested side so the box has the image's aspect ratio. Example: 4000x3000
        // with 1000x1000: 3000*1000 is not above 4000*1000, so reqHeight = 3000*1000/4000 = 750,
        // giving 1000x750 and a sample size of 2. Zero bounds leave the request unchanged.
        if ((options.outHeight != 0) && (options.outWidth != 0)) {
            if (options.outHeight * reqWidth > options.outWidth * reqHeight) {
                reqWidth = options.outWidth * reqHeight / options.outHeight;
            } else {
                reqHeight = options.outHeight * reqWidth / options.outWidth;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would again read only bounds and return no bitmap.
        options.inJustDecodeBounds = false;

        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeResource(res, resId, options);

        if ((options.outHeight != 0) && (options.outWidth != 0)) {
            if (options.outHeight * reqWidth > options.outWidth * reqHeight) {
                reqWidth = options.outWidth * reqHeight / options.outHeight;
            } else {
                reqHeight = options.outHeight * reqWidth / options.outWidth;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeResource(res, resId, options);
    }

    /**
     * Stretches to exactly maxWidth x maxHeight without keeping aspect ratio, and only when either
     * side reaches its limit; the input is then recycled unless it comes back itself (an immutable
     * bitmap already at that size), so callers must use the returned bitmap.
     */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight){
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Equality counts as reaching a limit. Example: 50x100 with limits 100x100 triggers on
        // height and is stretched to 100x100 with a width scale of 2.0, while 50x90 is returned
        // untouched.
        if (width>=maxWidth || height>=maxHeight){
            float widthScale = maxWidth/width;
            float heightScale = maxHeight/height;
            matrix.postScale(widthScale, heightScale);
            // Passing true for filter smooths the resampled pixels.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
            if (newBitmap != bitmap) bitmap.recycle();
            bitmap = newBitmap;
        }
        return bitmap;
    }

}
