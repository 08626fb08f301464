/*
 * Switches the activity's loading and network error views as the WebView reports page start,
 * finish and load errors.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading view while a page loads and the error view when it fails.
 */
class PopWebViewClient extends WebViewClient {
    final PopActivity activity;

    PopWebViewClient(PopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Hiding the error view on each new load lets a retried page replace an earlier error.
        activity.networkErrorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error view stays visible after the load ends, until the next page starts loading.
        activity.loadingView.setVisibility(View.GONE);
        activity.networkErrorView.setVisibility(View.VISIBLE);
    }
}
