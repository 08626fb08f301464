/*
 * Dialog button handler that cancels the audio activity's running commit task, allowing
 * interruption, and then clears the reference.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveAudioCancelCommitListener implements DialogInterface.OnClickListener {
  final SaveAudioActivity activity;

  SaveAudioCancelCommitListener(SaveAudioActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      if(this.activity.commitTask != null) {
          this.activity.commitTask.cancel(true);
          // With the field nulled, a second click finds no task and does nothing.
          this.activity.commitTask = null;
      }

  }
}
