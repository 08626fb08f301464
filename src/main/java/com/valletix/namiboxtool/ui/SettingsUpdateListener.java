package com.valletix.namiboxtool.ui;

import android.widget.Toast;

import com.valletix.namiboxtool.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingsUpdateListener implements UmengUpdateListener {
  final SettingsActivity activity;

  SettingsUpdateListener(SettingsActivity activity) {
      this.activity = activity;
  }

  /**
   * Status codes: 0 shows the update dialog, 1 means no update, 2 means no wifi, 3 means timeout.
   * Any other status does nothing. A duration of 0 is Toast.LENGTH_SHORT.
   */
  @Override
  public void onUpdateReturned(int status, UpdateResponse response) {
      switch(status) {
      case 0:
          UmengUpdateAgent.showUpdateDialog(this.activity, response);
          break;
      case 1:
          Toast.makeText(this.activity, R.string.no_update, 0).show();
          break;
      case 2:
          Toast.makeText(this.activity, R.string.no_wifi, 0).show();
          break;
      case 3:
          Toast.makeText(this.activity, R.string.timeout, 0).show();
      }

  }
}
