/*
 * Accepts regular files whose names end in ".j"; directories are always rejected.
 */
package com.valletix.namiboxtool.ui;

import java.io.File;
import java.io.FileFilter;

class JFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".j");
    }
}
