package com.valletix.namiboxtool.ui;

import android.support.design.widget.TabLayout;

class MyWorkTabListener implements TabLayout.a_2 {
  final MyWorkActivity activity;

  MyWorkTabListener(MyWorkActivity activity) {
    this.activity = activity;
  }

  /**
   * Only tab selection reloads; reselecting or leaving a tab does nothing.
   */
  @Override public void a(TabLayout.c tab) {
    activity.currentTab = tab.c();
    activity.openTab();
  }

  @Override public void b(TabLayout.c tab) {
  }

  @Override public void c(TabLayout.c tab) {
  }
}
