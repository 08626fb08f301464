/*
 * Saves the checkbox state to the private "checkState" preferences on every change, using apply()
 * so the disk write happens off the calling thread.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Stores whether the notice is to be skipped next time ("checkState"/"state").
 */
class NoticeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BookScanActivity activity;

    NoticeCheckedChangeListener(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the latest toggle matters, because each change overwrites the same key.
        activity.getSharedPreferences("checkState", Context.MODE_PRIVATE).edit()
                .putBoolean("state", isChecked).apply();
    }
}
