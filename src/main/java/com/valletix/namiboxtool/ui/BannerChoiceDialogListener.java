/*
 * Handles a pick in UserInfoFragment's banner dialog: item 0 shows a system banner, and any other
 * item opens the file chooser for a custom one.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

class BannerChoiceDialogListener implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;

    BannerChoiceDialogListener(UserInfoFragment target) {
        this.fragment = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Uses the custom banner unless it is null or empty, then falls back to the config's
            // banner.
            String defaultHead = TextUtils.isEmpty(fragment.customBanner) ? fragment.config.fanshow_banner : fragment.customBanner;
            fragment.activity.showSysBanner(defaultHead);
            return;
        }
        // Clears isSysBanner before opening the chooser.
        fragment.isSysBanner = false;
        fragment.activity.openAppFileChooser(fragment);
    }
}
