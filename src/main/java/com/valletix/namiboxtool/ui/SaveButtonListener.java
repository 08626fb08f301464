/*
 * On each click of the button it is set on, shows the activity's loading dialog and then starts
 * the profile save.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class SaveButtonListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    SaveButtonListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
        activity.saveProfile();
    }
}
