/*
 * Stores each key as valueCount numbered files in a per-version subdirectory. An editor writes
 * temporary ".tmp" files, and commit renames them over the visible files, frees the key for the
 * next edit and trims the directory. get opens every numbered file for a key and refreshes their
 * modification times. The trim deletes the oldest-modified files first, so that time serves as the
 * recency order. Methods that touch the shared editing set are synchronized on the cache.
 */
package com.valletix.namibox.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Size-bounded file cache: each key holds valueCount files, written through an editor and made
 * visible on commit. When the total size passes maxSize, the least recently read or written files
 * are removed.
 */
public final class DiskCache {
    /**
     * Version subdirectory made by open, not the directory passed to it.
     */
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Keys with an open editor; edit adds a key and only commit removes it.
     */
    private final Set<String> editing = new HashSet<>();
    private boolean closed;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Each app version gets its own "v" subdirectory, e.g. version 3 uses "<dir>/v3", so files
     * written under another version are never read here.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        File dir = new File(directory, "v" + appVersion);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        return new DiskCache(dir, valueCount, maxSize);
    }

    /**
     * Visible file for a value index, e.g. key "a" index 0 is "a.0"; dirtyFile adds ".tmp" to the
     * same name.
     */
    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() throws IOException {
        closed = true;
    }

    /**
     * Null when the entry is missing or incomplete.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File file = cleanFile(key, i);
            // One missing value makes the whole entry count as absent, and streams opened for
            // earlier indexes are closed before returning.
            if (!file.isFile()) {
                for (int j = 0; j < i; j++) {
                    ins[j].close();
                }
                return null;
            }
            // Touching the modification time marks the file as recently used, which trimToSize
            // relies on.
            file.setLastModified(now);
            ins[i] = new FileInputStream(file);
        }
        // The caller owns the returned streams; nothing in the cache closes them.
        return new Snapshot(ins);
    }

    /**
     * Null while another edit of the same key is open.
     */
    public synchronized DiskCacheEditor edit(String key) {
        checkNotClosed();
        // Set.add returns false when the key is already being edited, which is how a second editor
        // is refused.
        if (!editing.add(key)) {
            return null;
        }
        return new DiskCacheEditor(key);
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private synchronized void complete(String key) {
        for (int i = 0; i < valueCount; i++) {
            // Only indexes written in this edit are replaced; other indexes keep their earlier
            // file.
            File dirty = dirtyFile(key, i);
            if (dirty.exists()) {
                File clean = cleanFile(key, i);
                clean.delete();
                dirty.renameTo(clean);
            }
        }
        editing.remove(key);
        // Trimming runs after each commit, the only step that makes files visible.
        trimToSize();
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // The total counts every file in the directory, including unfinished .tmp files.
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = a.lastModified() - b.lastModified();
                return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            }
        });
        // Oldest files go first until the total is at or below maxSize; .tmp files are skipped but
        // their size still counts. Example: files of 40, 30 and 50 bytes, oldest first, with
        // maxSize 60: 120 drops to 80, then to 50, and the loop stops. Files go one at a time, so
        // an entry can lose only some values, after which get returns null for it.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].getName().endsWith(".tmp")) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    public final class Snapshot {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }
    }

    public final class DiskCacheEditor {
        private final String key;
        private boolean done;

        private DiskCacheEditor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Each call truncates and rewrites this index's temporary file; get sees nothing until
            // commit.
            return new FileOutputStream(dirtyFile(key, index));
        }

        public void commit() {
            // done makes a second commit do nothing.
            if (!done) {
                done = true;
                complete(key);
            }
        }
    }
}
