/*
 * A click handler that opens the book's comment URL through the reading activity and then finishes
 * that activity, so the comments view replaces the reader.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class OpenCommentClickListener implements View.OnClickListener {

    final ReadBookActivity.BookPageAdapter adapter;

    OpenCommentClickListener(ReadBookActivity.BookPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        adapter.activity.openView(adapter.activity.huiben.comment_url);
        // finish is called after openView, so the reader closes only once the new view has been
        // requested.
        adapter.activity.finish();
    }
}
