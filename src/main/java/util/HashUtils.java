/*
 * Maps a key to its MD5 string through the common Md5Util.
 */
package util;

import com.valletix.namibox.common.util.Md5Util;

public class HashUtils {

    public static String hashKey(String key) {
        return Md5Util.md5(key);
    }
}
