/*
 * Dialog button handler that removes the audio directory through CacheFiles.deleteFile, then
 * returns result code 1 with the activity's intent and finishes. setResult must run before finish
 * for the caller to get the result.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

import com.valletix.namibox.common.util.CacheFiles;

class SaveAudioExitDialogListener implements DialogInterface.OnClickListener {
  final SaveAudioActivity activity;

  SaveAudioExitDialogListener(SaveAudioActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      CacheFiles.deleteFile(this.activity.audioDir);
      this.activity.setResult(1, this.activity.intent);
      this.activity.finish();
  }
}
