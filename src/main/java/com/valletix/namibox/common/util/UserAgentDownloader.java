/*
 * Image downloader for Universal Image Loader that adds the stored user-agent string as a
 * User-Agent header to each HTTP connection the base downloader creates, keeping the base connect
 * and read timeouts; initImageLoader installs it.
 */
package com.valletix.namibox.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

final class UserAgentDownloader extends BaseImageDownloader {

    final String userAgent;

    UserAgentDownloader(Context context, int connectTimeout, int readTimeout, String ua) {
        super(context, connectTimeout, readTimeout);
        this.userAgent = ua;
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        conn.addRequestProperty("User-Agent", userAgent);
        return conn;
    }
}
