package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

class TempVideoFileFilter implements FileFilter {

    final MyWorkActivity.LoadTask folder;

    TempVideoFileFilter(MyWorkActivity.LoadTask folder) {
        this.folder = folder;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith("_temp.mp4");
    }
}
