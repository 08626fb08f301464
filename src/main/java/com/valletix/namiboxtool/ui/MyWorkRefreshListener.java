/*
 * Pull-to-refresh listener that reloads the my-works screen's current tab.
 */
package com.valletix.namiboxtool.ui;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class MyWorkRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
  final MyWorkActivity activity;

  MyWorkRefreshListener(MyWorkActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
    // The swipe direction is ignored; refreshing from the top or the bottom both call openTab.
    activity.openTab();
  }
}
