/*
 * A click handler that reports the click to instrumentation and then shows or hides the reading
 * activity's navigation through its adapter.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ToggleNavigationClickListener implements View.OnClickListener {

    final ReadBookActivity.BookPageAdapter adapter;

    ToggleNavigationClickListener(ReadBookActivity.BookPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Toggles instead of setting, so each click flips the current state.
        adapter.activity.toggleNavigation();
    }
}
