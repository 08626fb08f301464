/*
 * Dialog button listener that finishes the main activity, whichever button index is reported.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class MainExitDialogClick implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainExitDialogClick(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    activity.finish();
  }
}
