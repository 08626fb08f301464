/*
 * Span lookup for the main fragment's grid. Items of view type 0 take one column, and any other
 * type spans spanCount columns, filling a whole row.
 */
package com.valletix.namiboxtool.ui;

import android.support.v7.widget.GridLayoutManager;

class MainSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final MainFragment fragment;

  MainSpanSizeLookup(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override public int getSpanSize(int position) {
    // View type is read from the fragment's adapter at layout time, so the adapter must be set
    // before layout.
    if (fragment.adapter.getItemViewType(position) == 0) {
      return 1;
    } else {
      return fragment.spanCount;
    }
  }
}
