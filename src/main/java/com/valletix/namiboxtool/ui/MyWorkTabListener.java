/*
 * Tab listener that switches the my-works list to the selected tab.
 */
package com.valletix.namiboxtool.ui;

import android.support.design.widget.TabLayout;

class MyWorkTabListener implements TabLayout.OnTabSelectedListener {
  final MyWorkActivity activity;

  MyWorkTabListener(MyWorkActivity activity) {
    this.activity = activity;
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    // currentTab is set before openTab so the reload runs with the new position.
    activity.currentTab = tab.getPosition();
    activity.openTab();
  }

  /**
   * Unselecting and reselecting a tab do nothing, so tapping the active tab does not reload it.
   */
  @Override public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
  }
}
