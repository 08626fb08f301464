/*
 * Starts WebViewActivity on the fan show url from the fragment. The result comes back to the
 * fragment's onActivityResult with request code 1.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.view.View;

import com.valletix.namiboxtool.AppUrls;

/**
 * Opens the fan show page in a web view (request code 1).
 */
class FavoritesClickListener implements View.OnClickListener {
    final MeFragment fragment;
    final Intent intent;

    FavoritesClickListener(MeFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // The same intent object is used on every click; its class and url are set again each
        // time.
        intent.setClass(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("url", AppUrls.fanshowUrl);
        fragment.startActivityForResult(intent, 1);
    }
}
