/*
 * Click listener whose only effect is recording the click for event tracing; it takes no action on
 * the CommitFragment it holds.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CommitTraceClickListener implements View.OnClickListener {
    final CommitFragment fragment;

    CommitTraceClickListener(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    }
}
