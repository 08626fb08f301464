/*
 * Dialog button listener that asks the main activity to fetch the video, for any button index.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class MainGetVideoClick implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainGetVideoClick(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    activity.getVideo();
  }
}
