package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

/**
 * Picture source for an upload: item 0 picks from the gallery, any other item takes a photo.
 */
class UploadSourceListener implements DialogInterface.OnClickListener {
    final PopActivity activity;

    UploadSourceListener(PopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.pickImage();
        } else {
            activity.openCamera();
        }
    }
}
