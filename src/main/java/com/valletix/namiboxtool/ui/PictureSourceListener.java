package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * Picture source dialog: item 0 picks from the gallery, any other item takes a photo.
 */
class PictureSourceListener implements DialogInterface.OnClickListener {
    final PersonInfoActivity activity;

    PictureSourceListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.pickImage();
        } else {
            activity.captureImage();
        }
    }
}
