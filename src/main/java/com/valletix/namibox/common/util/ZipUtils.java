/*
 * Checks with zip4j whether a file is a valid zip, logging the path first and using UTF-8 for
 * entry names; any exception yields false.
 */
package com.valletix.namibox.common.util;

import java.io.File;

/**zip文件校验工具类*/
public class ZipUtils {

    /**zip文件校验*/
    public static boolean isValidZip(File file) {
        boolean result = false;
        LogUtils.logDebug("ZipUtil", "checkZip: " + file);

        try {
            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(file);
            zipFile.setFileNameCharset("utf-8");
            result = zipFile.isValidZipFile();

        } catch (Exception e) {}

        return result;
    }
}
