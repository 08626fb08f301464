/*
 * Dialog button handler that sends the video activity to its modifyUserInfo step, whichever button
 * index it receives.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveVideoUserInfoDialogListener implements DialogInterface.OnClickListener {
  final SaveVideoActivity activity;

  SaveVideoUserInfoDialogListener(SaveVideoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.modifyUserInfo();
  }
}
