package com.valletix.namiboxtool.ui;

import android.view.View;

/**
 * While the description is being typed the bottom bar is hidden.
 */
class CommitContentClickListener implements View.OnClickListener {
    final CommitActivity activity;

    CommitContentClickListener(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomBar.setVisibility(View.GONE);
    }
}
