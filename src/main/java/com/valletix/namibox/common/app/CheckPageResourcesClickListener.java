package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Click that checks the resources for the page index captured when the listener was made.
 */
class CheckPageResourcesClickListener implements View.OnClickListener {

    final ReadBookActivity.BookPageAdapter readerCell;
    final int pageIndex;

    CheckPageResourcesClickListener(ReadBookActivity.BookPageAdapter readerCell, int pageIndex) {
        this.readerCell = readerCell;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        readerCell.activity.checkPageResources(this.pageIndex);
    }
}
