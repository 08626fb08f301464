/*
 * Debounced click binding built by the video view binder. Each click the Butter Knife base class
 * accepts is forwarded, with its view, to the activity's single onClick.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveVideoCommitClick extends DebouncingOnClickListener {
  final SaveVideoActivity$$ViewBinder binder;
  final SaveVideoActivity activity;

  SaveVideoCommitClick(SaveVideoActivity$$ViewBinder binder, SaveVideoActivity activity) {
      super();
      this.binder = binder;
      this.activity = activity;
  }

  @Override
  public void doClick(View view) {
      this.activity.onClick(view);
  }
}
