/*
 * File filter that accepts only regular files whose name ends in ".m". Directories are rejected,
 * the owner is not consulted, and the match is case-sensitive: "a.m" passes but "a.M" does not.
 */
package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

class MediaFileFilter implements FileFilter {

    final RecordActivity.RecordFileFilterOwner owner;

    MediaFileFilter(RecordActivity.RecordFileFilterOwner owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile()&&file.getName().endsWith(".m");
    }

}
