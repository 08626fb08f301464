/*
 * Dialog button handler that saves the video work as a draft through doSaveTemp, then opens the
 * work list on MyWorkActivity.TAB_MAKING and finishes.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class SaveVideoSaveTempDialogListener implements DialogInterface.OnClickListener {
  final SaveVideoActivity activity;

  SaveVideoSaveTempDialogListener(SaveVideoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      this.activity.doSaveTemp();
      this.activity.openMyWorkAndFinish(MyWorkActivity.TAB_MAKING);
  }
}
