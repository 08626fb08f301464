/*
 * A Runnable that hides the reading activity's brightness panel. BrightnessSeekListener posts and
 * cancels it as the delayed auto-hide.
 */
package com.valletix.namibox.common.app;

class HideBrightnessTask implements Runnable {

    final ReadBookActivity activity;

    HideBrightnessTask(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideBrightness();
    }
}
