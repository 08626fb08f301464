package com.valletix.namiboxtool.ui;

import android.view.View;

/**
 * Goes back in the web history first, then leaves the screen.
 */
class BookScanBackClickListener implements View.OnClickListener {
    final BookScanActivity activity;

    BookScanBackClickListener(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
