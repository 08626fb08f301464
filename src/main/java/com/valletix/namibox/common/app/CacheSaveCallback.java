/*
 * Stores a successful HTTP response body in the fragment's disk cache, keyed by the MD5 of the
 * request URL; failed requests are only logged. Nothing is written if the fragment has no
 * activity, is not added, the cache is closed, or no editor is available for the key.
 */
package com.valletix.namibox.common.app;

import com.valletix.namibox.common.cache.DiskCache;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.Md5Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CacheSaveCallback implements Callback {
    final WebViewFragment fragment;
    final String url;

    CacheSaveCallback(WebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        LogUtils.logError("AbsWebViewFragment", "add cache fail: " + e.getMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Unsuccessful responses, and responses arriving after the fragment lost its activity or
        // was removed, are dropped without reading the body.
        if (response.isSuccessful() && fragment.activity != null && fragment.isAdded()) {
            InputStream input = response.body().byteStream();
            String key = Md5Util.md5(url);

            try {
                DiskCache diskCache = fragment.getDiskCache();
                if (!diskCache.isClosed()) {
                    LogUtils.logInfo("AbsWebViewFragment", "save cache: " + url);
                    DiskCache.DiskCacheEditor editor = diskCache.edit(key);
                    // A null editor means the entry cannot be edited right now, so the body is
                    // skipped.
                    if (editor != null) {
                        OutputStream output = editor.newOutputStream(0);
                        CacheFiles.copy(input, output);
                        output.close();
                        // The commit comes after the output is closed, so the entry holds the
                        // fully copied body.
                        editor.commit();
                    }
                }
            } catch (Exception e) {
                // Copy or cache errors are only printed; the finally block still closes the input
                // stream.
                e.printStackTrace();
            } finally {
                input.close();
            }
        }
    }
}
