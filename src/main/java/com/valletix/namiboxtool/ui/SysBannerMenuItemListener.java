/*
 * Menu item handler that passes clicks to the banner fragment's handleMenuClick and returns true
 * to mark the click as consumed.
 */
package com.valletix.namiboxtool.ui;

import android.view.MenuItem;

class SysBannerMenuItemListener implements MenuItem.OnMenuItemClickListener {
  final SysBannerFragment fragment;

  SysBannerMenuItemListener(SysBannerFragment fragment) {
      this.fragment = fragment;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
      this.fragment.handleMenuClick();
      return true;
  }
}
