/*
 * Connects a SysBannerFragment to its list, progress and empty views, and makes a click on the
 * empty view call the fragment's retry. unbind nulls the three fields.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.valletix.namiboxtool.R;

public class SysBannerFragment$$ViewBinder<T extends SysBannerFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    // progress and emptyView are kept as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'retry'");
    target.emptyView = view;
    // The debounced listener ignores clicks that arrive before the re-enable it posts to the main
    // thread has run, so a rapid double tap calls retry once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.progress = null;
    target.emptyView = null;
  }
}
