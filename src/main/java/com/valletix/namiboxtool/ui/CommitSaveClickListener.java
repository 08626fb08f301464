package com.valletix.namiboxtool.ui;

import android.view.View;

/**
 * Exit dialog "save": keeps the recording with the book and leaves.
 */
class CommitSaveClickListener implements View.OnClickListener {
    final CommitActivity activity;

    CommitSaveClickListener(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveFilesToBook();
        activity.finish();
    }
}
