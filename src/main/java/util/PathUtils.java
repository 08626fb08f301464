/*
 * Builds directory paths for drafts and for a user's work folders, creating the directories as
 * needed.
 */
package util;

import android.content.Context;

import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namiboxtool.util.AppHelper;

import java.io.File;

public class PathUtils {

    public static String getDraftPath(Context context) {
        return AppHelper.getOrCreateDir(context, "draft").getAbsolutePath();
    }

    public static String getWorkPath(Context context, String userId, String bookId) {
        // The path is the user root directory, then userId, then bookId. Missing parent folders
        // are created along with it.
        File dir = new File(new File(CacheFiles.getUserRootDir(context), userId), bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
