/*
 * Static helpers that mostly hand off to the common library, to NetUtils and to AppHelper. getPath
 * is the one method here with its own logic.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valletix.namiboxtool.util.AppHelper;

public class CommonUtils {

    public static String formatFileSize(long size) {
        return com.valletix.namibox.common.util.CommonUtils.formatFileSize(size);
    }

    public static String resolveImageUrl(String url) {
        return com.valletix.namibox.common.util.CommonUtils.urlEncode(url);
    }

    /**
     * Returns a file URI's path directly. For other URIs it asks the content resolver for the DATA
     * column and reads the first row.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // Returns null when the resolver gives no cursor, and moveToFirst returns null when there
        // are no rows.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, so it is released even if reading the column
            // throws.
            cursor.close();
        }
    }

    public static String appendUserAgent(String userAgent) {
        return NetUtils.getUserAgent(userAgent);
    }

    public static void prepareUrl(Context context, String url) {
        AppHelper.setWebCookies(context, url);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.valletix.namibox.common.util.CommonUtils.isNetworkAvailable(context);
    }
}
