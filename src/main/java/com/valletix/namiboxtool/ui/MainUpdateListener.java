/*
 * Listener for the Umeng update check that shows Umeng's update dialog only when a newer version
 * is reported.
 */
package com.valletix.namiboxtool.ui;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class MainUpdateListener implements UmengUpdateListener {
  final MainActivity activity;

  MainUpdateListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onUpdateReturned(int status, UpdateResponse updateResponse) {
    // Every status other than UpdateStatus.Yes, including no update and timeout, falls to default
    // and is ignored.
    switch (status) {
      case UpdateStatus.Yes://版本有更新
        UmengUpdateAgent.showUpdateDialog(activity,updateResponse);
        break;
      default:
        break;
    }
  }
}
