package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class SettingsTaskDialogListener implements DialogInterface.OnClickListener {
  final String subtype;
  final SettingsActivity activity;

  SettingsTaskDialogListener(SettingsActivity activity, String subtype) {
      this.activity = activity;
      this.subtype = subtype;
  }

  /**
   * Runs ChangeStorageTask with subtype as its only argument; an AsyncTask goes through the NBS
   * instrumentation wrapper.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
      SettingsActivity.ChangeStorageTask task = new SettingsActivity.ChangeStorageTask(this.activity);
      String[] params = new String[]{this.subtype};
      if(!(task instanceof AsyncTask)) {
          task.execute(params);
      } else {
          NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
      }

  }
}
