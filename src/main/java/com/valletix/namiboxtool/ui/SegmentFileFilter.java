package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

class SegmentFileFilter implements FileFilter {

    final MyWorkActivity.LoadTask folder;

    SegmentFileFilter(MyWorkActivity.LoadTask folder) {
        this.folder = folder;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".m");
    }
}
