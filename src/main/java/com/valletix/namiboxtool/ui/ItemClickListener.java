/*
 * Maps a grid position to a screen and starts it from the fragment without waiting for a result.
 * Position 0 needs no url.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valletix.namiboxtool.AppUrls;

/**
 * Picture-book grid: entry 0 opens the user's works, 1 the picture books, 2 the reading page.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final HuibenFragment fragment;

    ItemClickListener(HuibenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (position == 0) {
            intent = new Intent(fragment.getActivity(), MyWorkActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            // Any position other than 0 or 1 opens the reading url, so a position of 5 would also
            // go there.
            intent.putExtra("url", position == 1 ? AppUrls.picbookUrl : AppUrls.readingUrl);
        }
        fragment.startActivity(intent);
    }
}
