/*
 * Closes the activity's current popup window on click. The activity's popupWindow field must be
 * set before any click arrives.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PopupCancelClickListener implements View.OnClickListener {
    final AbsActivity activity;

    PopupCancelClickListener(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.popupWindow.dismiss();
    }
}
