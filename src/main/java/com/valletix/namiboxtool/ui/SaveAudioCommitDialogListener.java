/*
 * Dialog button handler that starts the audio activity's commit through doCommit, whichever button
 * index it receives.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveAudioCommitDialogListener implements DialogInterface.OnClickListener {
  final SaveAudioActivity activity;

  SaveAudioCommitDialogListener(SaveAudioActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.doCommit();
  }
}
