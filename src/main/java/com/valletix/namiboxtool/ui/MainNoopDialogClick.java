/*
 * Dialog button listener whose click handler is empty, so a press runs no action of its own in the
 * main activity.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class MainNoopDialogClick implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainNoopDialogClick(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
  }
}
