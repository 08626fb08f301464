/*
 * Click handler that forwards a click to the activity's onBackPressed, so it follows that
 * activity's back handling.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class PopBackListener implements View.OnClickListener {
    final PopActivity activity;

    PopBackListener(PopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
