package com.valletix.namiboxtool.ui;

import android.view.View;

/**
 * The action bar option shows the notice again.
 */
class BookScanOptionClickListener implements View.OnClickListener {
    final BookScanActivity activity;

    BookScanOptionClickListener(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noticeDialog.show();
    }
}
