/*
 * Click handler tied to one category row's view holder. It records the click for event tracing,
 * then asks the audio activity to hide that holder's category.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaveAudioCategoryClickListener implements View.OnClickListener {
  final SaveAudioActivity.ViewHolder holder;
  final SaveAudioActivity activity;

  SaveAudioCategoryClickListener(SaveAudioActivity.ViewHolder holder, SaveAudioActivity activity) {
      this.holder = holder;
      this.activity = activity;
  }

  @Override
  public void onClick(View view) {
      NBSEventTrace.onClickEvent(view);
      this.activity.hideCategory(this.holder.category);
  }
}
