/*
 * Keeps navigation inside the book scan WebView and reflects each page's load state on the
 * activity's progress bar, web container and message view.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletix.namiboxtool.R;

/**
 * Shows the progress bar while a page loads and a message instead of the page when it fails.
 */
class BookScanWebViewClient extends WebViewClient {
    final BookScanActivity activity;

    BookScanWebViewClient(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this same view and returning true keeps links from opening in an
        // outside browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.GONE);
        // Hiding the container leaves the message view as what the user sees in place of the
        // failed page.
        activity.webContainer.setVisibility(View.GONE);
        activity.messageView.setText(R.string.network_load_error);
    }
}
