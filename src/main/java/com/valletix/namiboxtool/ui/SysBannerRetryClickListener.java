/*
 * Debounced click binding for the banner fragment. Each click the Butter Knife base class accepts
 * calls the fragment's retry, and the clicked view is ignored.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SysBannerRetryClickListener extends DebouncingOnClickListener {
  final SysBannerFragment$$ViewBinder binder;
  final SysBannerFragment fragment;

  SysBannerRetryClickListener(SysBannerFragment$$ViewBinder binder, SysBannerFragment fragment) {
      super();
      this.binder = binder;
      this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
      this.fragment.retry();
  }
}
