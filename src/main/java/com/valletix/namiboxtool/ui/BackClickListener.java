/*
 * Finishes the ListenHuiBenActivity it was built with whenever the view it is set on is clicked.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ListenHuiBenActivity activity;

    BackClickListener(ListenHuiBenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
