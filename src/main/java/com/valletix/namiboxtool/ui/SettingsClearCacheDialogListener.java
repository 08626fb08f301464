/*
 * On confirmation, announces a cache clear on the default EventBus, then runs
 * SettingsActivity.CleanCacheTask on the activity's internal cache directory. The task is launched
 * through the NBS AsyncTask instrumentation when it is an AsyncTask.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valletix.namibox.common.event.ClearCacheEvent;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;

class SettingsClearCacheDialogListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  SettingsClearCacheDialogListener(SettingsActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      // The event is posted before the cleaning task is even created.
      EventBus.getDefault().post(new ClearCacheEvent());
      SettingsActivity.CleanCacheTask task = new SettingsActivity.CleanCacheTask(this.activity);
      File[] params = new File[]{this.activity.getCacheDir()};
      if(!(task instanceof AsyncTask)) {
          task.execute(params);
      } else {
          // The activity's cache directory is the task's only parameter.
          NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
      }

  }
}
