/*
 * Debounced click listener that toggles the record activity's idle state through toggleIdle.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordToggleIdleClick extends DebouncingOnClickListener {
  final RecordActivity$$ViewBinder binder;
  final RecordActivity activity;

  RecordToggleIdleClick(RecordActivity$$ViewBinder binder, RecordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * The clicked view is ignored; each accepted click makes one toggleIdle call.
   */
  @Override public void doClick(View view) {
    activity.toggleIdle();
  }
}
