/*
 * Click handler that records the click for event tracing, then ends the owning
 * AbsSelectCorverActivity with RESULT_CANCELED so its caller receives a cancelled result.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CancelResultClickListener implements View.OnClickListener {
    final AbsSelectCorverActivity activity;

    CancelResultClickListener(AbsSelectCorverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The result is set before finish so it is the one delivered to the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
