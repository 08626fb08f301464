/*
 * Click handler that points a caller-supplied intent at SettingsActivity and starts it for a
 * result from the profile fragment.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings (request code 2).
 */
class SettingsClickListener implements View.OnClickListener {
    final MeFragment fragment;
    final Intent intent;

    SettingsClickListener(MeFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        intent.setClass(fragment.getActivity(), SettingsActivity.class);
        // Starting from the fragment rather than its activity makes request code 2 come back to
        // the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, 2);
    }
}
