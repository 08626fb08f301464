package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

class SecondSegmentFileFilter implements FileFilter {

    final MyWorkActivity.LoadTask folder;

    SecondSegmentFileFilter(MyWorkActivity.LoadTask folder) {
        this.folder = folder;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".m");
    }
}
