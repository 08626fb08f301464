/*
 * Acts as Volley's in-memory image cache, keyed by URL, in an LruCache whose budget is measured in
 * kilobytes.
 */
package util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapMemoryCache(float memCacheSizePercent) {
        // The budget is a fraction of the VM's maximum heap, so 0.125 of a 256 MB heap gives 32768
        // KB, with a floor of 1.
        int maxKb = Math.round(memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Bitmap>(Math.max(1, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Charges each bitmap at least 1 KB, so very small bitmaps still count against the
                // budget.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
