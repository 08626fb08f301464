/*
 * A Runnable that calls the reading activity's autoNextPage each time it runs, so the step can be
 * posted to a queue.
 */
package com.valletix.namibox.common.app;

class AutoNextPageTask implements Runnable {

    final ReadBookActivity activity;

    AutoNextPageTask(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.autoNextPage();
    }
}
