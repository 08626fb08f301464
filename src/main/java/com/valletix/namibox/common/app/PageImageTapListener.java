/*
 * Handles a page turn reported by a PageImageView by hiding the brightness panel and toggling the
 * navigation bars.
 */
package com.valletix.namibox.common.app;

import com.valletix.namibox.common.view.PageImageView;

class PageImageTapListener implements PageImageView.PageTurnListener {

    final ReadBookActivity.BookPageAdapter adapter;

    PageImageTapListener(ReadBookActivity.BookPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageTurn(int page) {
        // The page number is ignored. Any reported turn hides brightness first, then toggles
        // navigation.
        adapter.activity.hideBrightness();
        adapter.activity.toggleNavigation();
    }
}
