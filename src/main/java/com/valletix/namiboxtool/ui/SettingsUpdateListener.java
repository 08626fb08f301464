/*
 * Reacts to the result of an update check run through UmengUpdateAgent. When an update exists, it
 * shows the library's update dialog with the returned response. For no update, no Wi-Fi or a
 * timeout, it shows a short toast from string resources.
 */
package com.valletix.namiboxtool.ui;

import android.widget.Toast;

import com.valletix.namiboxtool.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class SettingsUpdateListener implements UmengUpdateListener {
  final SettingsActivity activity;

  SettingsUpdateListener(SettingsActivity activity) {
      this.activity = activity;
  }

  /**
   * Status codes: 0 shows the update dialog, 1 means no update, 2 means no wifi, 3 means timeout.
   * Any other status does nothing.
   */
  @Override
  public void onUpdateReturned(int status, UpdateResponse response) {
      switch(status) {
      case UpdateStatus.Yes:
          // Only this case uses the response, which the update dialog is given to show.
          UmengUpdateAgent.showUpdateDialog(this.activity, response);
          break;
      case UpdateStatus.No:
          Toast.makeText(this.activity, R.string.no_update, Toast.LENGTH_SHORT).show();
          break;
      case UpdateStatus.NoneWifi:
          Toast.makeText(this.activity, R.string.no_wifi, Toast.LENGTH_SHORT).show();
          break;
      case UpdateStatus.Timeout:
          // No break is needed here because this is the last case.
          Toast.makeText(this.activity, R.string.timeout, Toast.LENGTH_SHORT).show();
      }

  }
}
