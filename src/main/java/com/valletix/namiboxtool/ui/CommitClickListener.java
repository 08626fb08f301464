package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namiboxtool.R;

/**
 * Back asks before leaving, submit checks and uploads, change goes back to the recording.
 */
class CommitClickListener implements View.OnClickListener {
    final CommitActivity activity;

    CommitClickListener(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            activity.onBackPressed();
        } else if (id == R.id.submit) {
            activity.checkContentAndSubmit();
        } else if (id == R.id.change) {
            activity.finish();
        }
    }
}
