/*
 * Forwards any dialog button click to the fragment's onDialogClick and ignores which button was
 * pressed, so every button acts the same.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    final WebViewFragment fragment;

    WebViewDialogClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.onDialogClick();
    }
}
