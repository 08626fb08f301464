package com.valletix.namiboxtool.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookScanWebChromeClient extends WebChromeClient {
    final BookScanActivity activity;

    BookScanWebChromeClient(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
