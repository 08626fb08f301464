/*
 * Forwards recording events to an activity. a() clears both cancel flags and starts recording, and
 * b() just stops.
 */
package com.valletix.namibox.common.app;

class RecordCallback implements com.lanvatia.c.a_2 {
    final AbsActivity activity;

    RecordCallback(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.canceled = false;
        activity.userCanceled = false;
        activity.startRecord();
    }

    @Override
    public void b() {
        activity.stopRecord();
    }

    @Override
    public void a(boolean isCanceled) {
        activity.canceled = true;
        activity.userCanceled = isCanceled;
        activity.stopRecord();
    }
}
