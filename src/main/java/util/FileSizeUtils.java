package util;

import java.util.Locale;

public class FileSizeUtils {

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
        }
    }
}
