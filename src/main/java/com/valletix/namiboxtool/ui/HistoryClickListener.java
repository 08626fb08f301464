/*
 * Starts the works screen from the fragment for a result with request code 0, using the intent
 * passed in.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user's works (request code 0).
 */
class HistoryClickListener implements View.OnClickListener {
    final MeFragment fragment;
    final Intent intent;

    HistoryClickListener(MeFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // Only the target class is set, so any extras already on the shared intent are sent along.
        intent.setClass(fragment.getActivity(), MyWorkActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}
