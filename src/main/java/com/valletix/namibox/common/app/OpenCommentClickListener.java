package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Opens the comment page, then closes the reader.
 */
class OpenCommentClickListener implements View.OnClickListener {

    final ReadBookActivity.BookPageAdapter readerCell;

    OpenCommentClickListener(ReadBookActivity.BookPageAdapter readerCell) {
        this.readerCell = readerCell;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        readerCell.activity.openView(readerCell.activity.huiben.comment_url);
        // Runs after openView, so the reader is closed once the comment view is opened.
        readerCell.activity.finish();
    }
}
