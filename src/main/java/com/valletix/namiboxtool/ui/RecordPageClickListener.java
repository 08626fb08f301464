/*
 * ButterKnife debounced click listener that calls recordCurrentPage on the record activity. Rapid
 * repeat clicks are dropped by the base class.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordPageClickListener extends DebouncingOnClickListener {
  final RecordActivity$$ViewBinder binder;
  final RecordActivity activity;

  RecordPageClickListener(RecordActivity$$ViewBinder binder, RecordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
            activity.recordCurrentPage();
  }
}
