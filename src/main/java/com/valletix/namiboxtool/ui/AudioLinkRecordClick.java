/*
 * Debounced click listener that forwards the clicked view to the audio link page activity's
 * onClick, which chooses the action from that view.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioLinkRecordClick extends DebouncingOnClickListener {
  final LinkPageAudioActivity$$ViewBinder binder;
  final LinkPageAudioActivity activity;

  AudioLinkRecordClick(LinkPageAudioActivity$$ViewBinder binder, LinkPageAudioActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * The debouncing base class calls this only for clicks it lets through.
   */
  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
