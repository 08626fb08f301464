/*
 * Copies each title the web view reports onto the demo activity, so the screen title follows the
 * page as it navigates.
 */
package com.valletix.namiboxtool.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page title as the screen title.
 */
class DemoWebChromeClient extends WebChromeClient {
    final DemoActivity activity;

    DemoWebChromeClient(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }
}
