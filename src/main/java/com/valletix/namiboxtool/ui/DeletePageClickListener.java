/*
 * ButterKnife debounced click listener that calls deleteCurrentPage on the record activity. The
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeletePageClickListener extends DebouncingOnClickListener {
  final RecordActivity$$ViewBinder binder;
  final RecordActivity activity;

  DeletePageClickListener(RecordActivity$$ViewBinder binder, RecordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
            activity.deleteCurrentPage();
  }
}
