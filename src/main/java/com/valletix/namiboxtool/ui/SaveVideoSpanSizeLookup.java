/*
 * Sizes grid cells for the video activity's adapter. View type 0 takes one span; any other type
 * takes the full spanCount as a full-width row. For example, with spanCount 3 the result is 1 or
 * 3.
 */
package com.valletix.namiboxtool.ui;

import android.support.v7.widget.GridLayoutManager;

class SaveVideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final SaveVideoActivity activity;

  SaveVideoSpanSizeLookup(SaveVideoActivity activity) {
      super();
      this.activity = activity;
  }

  @Override
  public int getSpanSize(int position) {
      return this.activity.adapter.getItemViewType(position) == 0?1:this.activity.spanCount;
  }
}
