/*
 * A Runnable that calls the reading activity's hideNavigation, so hiding the navigation can be
 * posted or delayed.
 */
package com.valletix.namibox.common.app;

class HideNavigationTask implements Runnable {
    final ReadBookActivity activity;

    HideNavigationTask(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideNavigation();
    }
}
