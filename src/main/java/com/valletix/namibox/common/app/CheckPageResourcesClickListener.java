/*
 * A click handler for one book page that asks the reading activity to check that page's resources,
 * using the page index captured when the listener was made.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CheckPageResourcesClickListener implements View.OnClickListener {

    final ReadBookActivity.BookPageAdapter adapter;
    final int pageIndex;

    CheckPageResourcesClickListener(ReadBookActivity.BookPageAdapter adapter, int pageIndex) {
        this.adapter = adapter;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the NBSEventTrace instrumentation before the real action runs.
        NBSEventTrace.onClickEvent(view);
        adapter.activity.checkPageResources(this.pageIndex);
    }
}
