/*
 * Click handler tied to one category row's view holder on the video screen. It logs the click for
 * event tracing, then asks the activity to hide that holder's category.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaveVideoCategoryClickListener implements View.OnClickListener {
  final SaveVideoActivity.ViewHolder holder;
  final SaveVideoActivity activity;

  SaveVideoCategoryClickListener(SaveVideoActivity.ViewHolder holder, SaveVideoActivity activity) {
      this.holder = holder;
      this.activity = activity;
  }

  @Override
  public void onClick(View view) {
      NBSEventTrace.onClickEvent(view);
      this.activity.hideCategory(this.holder.category);
  }
}
