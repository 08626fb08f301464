/*
 * Formats a byte count as text through the common library's formatter.
 */
package util;

import com.valletix.namibox.common.util.CommonUtils;

public class FileSizeUtils {

    public static String formatSize(long size) {
        return CommonUtils.formatFileSize(size);
    }
}
