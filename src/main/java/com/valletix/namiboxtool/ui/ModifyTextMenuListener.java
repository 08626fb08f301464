/*
 * Menu item listener that runs the fragment's modifyText on a tap.
 */
package com.valletix.namiboxtool.ui;

import android.view.MenuItem;

class ModifyTextMenuListener implements MenuItem.OnMenuItemClickListener {
  final ModifyTextFragment fragment;

  ModifyTextMenuListener(ModifyTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    fragment.modifyText();
    // Returning true marks the menu click as consumed.
    return true;
  }
}
