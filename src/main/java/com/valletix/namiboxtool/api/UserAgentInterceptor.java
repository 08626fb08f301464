/*
 * Adds a User-Agent header to every Retrofit request, taking a fresh value from AppHelper each
 * time; the context is kept for the service's lifetime.
 */
package com.valletix.namiboxtool.api;

import android.content.Context;

import com.valletix.namiboxtool.util.AppHelper;

import retrofit.RequestInterceptor;

final class UserAgentInterceptor implements RequestInterceptor {

    final Context context;

    UserAgentInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public void intercept(RequestFacade request) {
        String userAgent = AppHelper.getUserAgent(context);
        request.addHeader("User-Agent", userAgent);
    }
}
