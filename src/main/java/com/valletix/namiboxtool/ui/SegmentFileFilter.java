/*
 * File filter that keeps regular files whose names end in ".m".
 */
package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

class SegmentFileFilter implements FileFilter {

    final MyWorkActivity.LoadTask task;

    SegmentFileFilter(MyWorkActivity.LoadTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file) {
        // isFile excludes directories even when their names end in ".m". Matching is
        // case-sensitive.
        return file.isFile() && file.getName().endsWith(".m");
    }
}
