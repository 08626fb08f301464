package com.valletix.namibox.common.util;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:CacheFiles
 * Description: 缓存文件、存储位置和 JSON 文件读写工具
 */
public class CacheFiles {
    private static final String KEY_STORAGE_PATH = "storage_path";

    /**
     * Files keyed by URL live in the app cache directory, the one the settings screen measures
     * and cleans.
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getCacheFile(Context context, String url) {
        return new File(getCacheDir(context), Md5Util.md5(url));
    }

    /**
     * Downloads write straight into the cache file, so an empty file is one that never got data.
     */
    public static boolean isIncomplete(File file) {
        return file.length() == 0;
    }

    /**
     * The chosen storage root; until one is chosen, the app's external files directory (or the
     * internal one when no external storage is mounted).
     */
    public static String getStoragePath(Context context) {
        String path = PreferenceHelper.getDefaultString(context, KEY_STORAGE_PATH, null);
        if (TextUtils.isEmpty(path)) {
            File dir = context.getExternalFilesDir(null);
            path = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        }
        return path;
    }

    public static void setStoragePath(Context context, String path) {
        PreferenceHelper.putDefaultString(context, KEY_STORAGE_PATH, path);
    }

    /**
     * The primary external storage root followed by the app's own directory on every mounted
     * volume; null when there is none.
     */
    public static String[] getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            paths.add(root.getAbsolutePath());
        }
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths.isEmpty() ? null : paths.toArray(new String[paths.size()]);
    }

    public static boolean isAppStorage(File file) {
        return file.getAbsolutePath().contains("/Android/data/");
    }

    public static String getStorageSuffix(Context context) {
        return File.separator + context.getPackageName();
    }

    /**
     * Everything the app keeps under the storage path, moved as a whole when the path changes.
     */
    public static File getDownloadDirectory(Context context) {
        return new File(getStoragePath(context), "download");
    }

    public static File getCacheRootDir(Context context) {
        return new File(getDownloadDirectory(context), "cache");
    }

    public static File getUserRootDir(Context context) {
        return new File(getDownloadDirectory(context), "user");
    }

    public static long getDirectorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes a file or a whole directory tree; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean renameFile(File from, File to) {
        if (to.exists()) {
            to.delete();
        }
        return from.renameTo(to);
    }

    /**
     * Moves the contents of from into to, copying where a rename is not possible (another
     * volume). The source files that were copied stay in place.
     */
    public static void moveDirectory(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        if (!to.exists() && !to.mkdirs()) {
            throw new IOException("can't create " + to);
        }
        for (File file : files) {
            File dest = new File(to, file.getName());
            if (file.isDirectory()) {
                moveDirectory(file, dest);
            } else if (!file.renameTo(dest)) {
                copyToDir(file, to, file.getName());
            }
        }
    }

    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }

    public static void copyToDir(File src, File dir, String name) throws IOException {
        InputStream input = new FileInputStream(src);
        try {
            OutputStream output = new FileOutputStream(new File(dir, name));
            try {
                copy(input, output);
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    public static void writeString(String data, File file, String charset) throws IOException {
        OutputStream output = new FileOutputStream(file);
        try {
            output.write(data.getBytes(charset));
        } finally {
            output.close();
        }
    }

    /**
     * Null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when the file is missing, unreadable or not JSON of that shape.
     */
    public static <T> T readJsonFile(File file, Class<T> cls) {
        if (!file.isFile()) {
            return null;
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream input = new FileInputStream(file);
            try {
                copy(input, output);
            } finally {
                input.close();
            }
            return fromJson(output.toString("UTF-8"), cls);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
