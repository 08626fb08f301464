/*
 * Builds a Retrofit ApiService whose requests go to AppUrls.baseUrl through AppHelper's OkHttp
 * client. Each request gets a User-Agent header, and request logging is off.
 */
package com.valletix.namiboxtool.api;

import android.content.Context;

import com.valletix.namiboxtool.AppUrls;
import com.valletix.namiboxtool.util.AppHelper;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiClient {

    /**
     * Makes a new adapter on every call and reads baseUrl at that moment, so services created
     * later use its current value.
     */
    public static ApiService createService(Context context) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(AppUrls.baseUrl)
                .setClient(new OkClient(AppHelper.createHttpClient(context)))
                .setRequestInterceptor(new UserAgentInterceptor(context))
                .build();
        return restAdapter.create(ApiService.class);
    }
}
