package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Same rule as MediaFileFilter: regular files whose names end in ".m".
 */
class LegacyMediaFileFilter implements FileFilter {

    final RecordActivity.RecordFileFilterOwner owner;


    LegacyMediaFileFilter(RecordActivity.RecordFileFilterOwner owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile()&&file.getName().endsWith(".m");
    }
}
