package com.valletix.namibox.common.app;

import com.valletix.namibox.common.view.PageImageView;

/**
 * Any page-turn event hides the brightness panel and toggles the navigation; the page number is
 * ignored.
 */
class PageImageTapListener implements PageImageView.PageTurnListener {

    final ReadBookActivity.BookPageAdapter readerCell;

    PageImageTapListener(ReadBookActivity.BookPageAdapter readerCell) {
        this.readerCell = readerCell;
    }

    @Override
    public void onPageTurn(int page) {
        readerCell.activity.hideBrightness();
        readerCell.activity.toggleNavigation();
    }
}
