/*
 * Dialog button handler that returns result code 3 with the activity's intent and finishes. It
 * touches no files before closing.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveVideoDiscardDialogListener implements DialogInterface.OnClickListener {
  final SaveVideoActivity activity;

  SaveVideoDiscardDialogListener(SaveVideoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.setResult(3, this.activity.intent);
      this.activity.finish();
  }
}
