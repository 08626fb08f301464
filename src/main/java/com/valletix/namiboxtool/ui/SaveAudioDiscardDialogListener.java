/*
 * Dialog button handler for discarding audio work. It deletes the activity's audio directory
 * entry, hands result code 3 with the activity's intent back to the caller, and closes the
 * activity.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveAudioDiscardDialogListener implements DialogInterface.OnClickListener {
  final SaveAudioActivity activity;

  SaveAudioDiscardDialogListener(SaveAudioActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.audioDir.delete();
      this.activity.setResult(3, this.activity.intent);
      this.activity.finish();
  }
}
