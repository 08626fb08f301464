/*
 * Dialog button handler that starts a SettingsActivity.ChangeStorageTask for the path it was built
 * with, so the storage change runs as a background task rather than inside the click callback.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class SettingsTaskDialogListener implements DialogInterface.OnClickListener {
  final String path;
  final SettingsActivity activity;

  SettingsTaskDialogListener(SettingsActivity activity, String path) {
      this.activity = activity;
      this.path = path;
  }

  /**
   * Runs ChangeStorageTask with path as its only argument; an AsyncTask goes through the NBS
   * instrumentation wrapper.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
      // A fresh task is built on each click because an AsyncTask instance can execute only once.
      SettingsActivity.ChangeStorageTask task = new SettingsActivity.ChangeStorageTask(this.activity);
      String[] params = new String[]{this.path};
      if(!(task instanceof AsyncTask)) {
          task.execute(params);
      } else {
          NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
      }

  }
}
