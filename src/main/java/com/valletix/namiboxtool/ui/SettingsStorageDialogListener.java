/*
 * Single-choice storage dialog handler. It closes the dialog, then asks the activity to change
 * storage from the path it was built with to the path of the chosen option.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

class SettingsStorageDialogListener implements DialogInterface.OnClickListener {
  final ArrayList<SettingsActivity.StorageOption> storages;
  final String storagePath;
  final SettingsActivity activity;

  SettingsStorageDialogListener(SettingsActivity activity, String storagePath, ArrayList<SettingsActivity.StorageOption> storages) {
      this.activity = activity;
      this.storagePath = storagePath;
      this.storages = storages;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // which is the chosen row index and must be within storages; for example, tapping the second
      // row passes storages.get(1).path.
      this.activity.changeStorage(this.storagePath, this.storages.get(which).path);
  }
}
