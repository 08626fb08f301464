/*
 * Dispatches the reading menu buttons by view id to the catalog jump dialog, the auto-play toggle
 * or the brightness panel. The navigation is hidden after every click.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.valletix.namibox.common.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReadMenuClickListener implements View.OnClickListener {
    final ReadBookActivity activity;

    ReadMenuClickListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.read_menu_catalog) {
            activity.showJumpDialog();
        } else if (v.getId() == R.id.read_menu_continue) {
            // Flips the current auto-play state.
            activity.setAutoPlay(!activity.isAutoPlay);
        } else if (v.getId() == R.id.read_menu_brightness) {
            activity.showBrightness();
        }
        // Runs for any clicked id, including ids that match none of the branches.
        activity.hideNavigation();
    }
}
