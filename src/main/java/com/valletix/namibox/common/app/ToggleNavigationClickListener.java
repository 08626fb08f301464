package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Click on a page shows or hides the reading navigation.
 */
class ToggleNavigationClickListener implements View.OnClickListener {

    final ReadBookActivity.BookPageAdapter readerCell;

    ToggleNavigationClickListener(ReadBookActivity.BookPageAdapter readerCell) {
        this.readerCell = readerCell;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        readerCell.activity.toggleNavigation();
    }
}
