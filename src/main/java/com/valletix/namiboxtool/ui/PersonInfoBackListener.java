/*
 * Click handler that finishes the person info activity, whichever view was clicked.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class PersonInfoBackListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoBackListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
