/*
 * Dialog button handler that starts the video activity's processing through startVideoProcess,
 * whichever button index it receives.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveVideoStartProcessListener implements DialogInterface.OnClickListener {
  final SaveVideoActivity activity;

  SaveVideoStartProcessListener(SaveVideoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.startVideoProcess();
  }
}
