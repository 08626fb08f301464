/*
 * A dialog button handler that makes the reader start at a fixed page instead of the saved reading
 * position.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;

import com.valletix.namibox.common.util.PreferenceHelper;

/**
 * Starts reading at the given page, resetting the saved position to 0.
 */
class StartPageClickListener implements DialogInterface.OnClickListener {
    final ReadBookActivity activity;
    final int pageIndex;

    StartPageClickListener(ReadBookActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saving 0 for this book id makes the next resume start from the first position rather
        // than the previous one.
        PreferenceHelper.putBookLastRead(activity, activity.huiben.bookid, 0);
        // The start page is stored before initAdapter is called.
        activity.mInitIndex = pageIndex;
        activity.initAdapter();
    }
}
