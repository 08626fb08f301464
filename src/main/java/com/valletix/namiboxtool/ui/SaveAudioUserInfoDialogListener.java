/*
 * Dialog button handler that sends the audio activity to its modifyUserInfo step, whichever button
 * index it receives.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveAudioUserInfoDialogListener implements DialogInterface.OnClickListener {
  final SaveAudioActivity activity;

  SaveAudioUserInfoDialogListener(SaveAudioActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.modifyUserInfo();
  }
}
