package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the draft files of the activity's book (names starting with its book id).
 */
class CommitFileFilter implements FileFilter {
    final CommitActivity activity;

    CommitFileFilter(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && activity.bookId != null && file.getName().startsWith(activity.bookId);
    }
}
