package com.valletix.namibox.common.cache;

import android.app.ActivityManager;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Image memory cache sized as a share of the app's memory class: 1/divisor of it.
 */
public class MemoryImageCache extends LruMemoryCache {

    public MemoryImageCache(Context context, int divisor) {
        super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024 * 1024 / divisor);
    }
}
