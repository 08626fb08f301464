/*
 * Debounced click listener that forwards the clicked view to the video link activity's onClick
 * handler.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoLinkFromPhoneClick extends DebouncingOnClickListener {
  final LinkPageVideoActivity$$ViewBinder binder;
  final LinkPageVideoActivity activity;

  VideoLinkFromPhoneClick(LinkPageVideoActivity$$ViewBinder binder, LinkPageVideoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * The phone option needs no branching here; the activity's onClick decides from the view passed
   * in.
   */
  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
