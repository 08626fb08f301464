package com.valletix.namiboxtool.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletix.namiboxtool.R;

/**
 * Keeps links inside the demo web view and shows the offline view when a page fails.
 */
class DemoWebViewClient extends WebViewClient {
    final DemoActivity activity;

    DemoWebViewClient(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.findViewById(R.id.offline).setVisibility(View.VISIBLE);
    }
}
