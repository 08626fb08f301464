/*
 * Reads and writes small values in SharedPreferences. Each group of accessors uses its own named
 * private file (web_config, book_last_read, record_book_url, record_book_state,
 * notification_number), while the getDefault and putDefault methods use the app's default
 * preferences file. Writes go through apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a get right after a put sees the new value. Missing keys
 * return the caller's fallback or a built-in one: empty string, 0 or false.
 */
package com.valletix.namibox.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * ClassName:PreferenceHelper
 * Description: SharedPreferences 读写工具
 */
public class PreferenceHelper {

    //web_config
    public static String getWebConfig(Context context, String name){
        SharedPreferences sharedPreferences = context.getSharedPreferences("web_config", Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    public static void putWebConfig(Context context, String name, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("web_config", Context.MODE_PRIVATE);
        // apply() reports no result, so a failed disk write is not seen here.
        sharedPreferences.edit().putString(name, value).apply();
    }

    //book_last_read
    public static int getBookLastRead(Context context, String bookName){
        SharedPreferences sharedPreferences = context.getSharedPreferences("book_last_read", Context.MODE_PRIVATE);
        // Pages are stored as int under the book name; reading a key written with another type
        // throws ClassCastException.
        return sharedPreferences.getInt(bookName, 0);
    }

    public static void putBookLastRead(Context context, String bookName, int page){
        SharedPreferences sharedPreferences = context.getSharedPreferences("book_last_read", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(bookName, page).apply();
    }

    //record_book_url
    public static String getRecordBookUrl(Context context, String bookName){
        SharedPreferences sharedPreferences = context.getSharedPreferences("record_book_url", Context.MODE_PRIVATE);
        return sharedPreferences.getString(bookName, "");
    }

    public static void putRecordBookUrl(Context context, String bookName, String url){
        SharedPreferences sharedPreferences = context.getSharedPreferences("record_book_url", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(bookName, url).apply();
    }

    //record_book_state
    public static boolean getRecordBookState(Context context, String bookName, String pageName){
        SharedPreferences sharedPreferences = context.getSharedPreferences("record_book_state", Context.MODE_PRIVATE);
        // The key joins book and page with an underscore, e.g. math and p3 give math_p3;
        // putRecordBookState writes the same key.
        return sharedPreferences.getBoolean(bookName + "_" + pageName, false);
    }

    public static boolean getRecordBookStateDefaultTrue(Context context, String bookName, String pageName){
        SharedPreferences sharedPreferences = context.getSharedPreferences("record_book_state", Context.MODE_PRIVATE);
        // Same key as getRecordBookState; only the result for a never-written key differs, true
        // here instead of false.
        return sharedPreferences.getBoolean(bookName + "_" + pageName, true);
    }

    public static void putRecordBookState(Context context, String bookName, String pageName, boolean state){
        SharedPreferences sharedPreferences = context.getSharedPreferences("record_book_state", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(bookName + "_" + pageName, state).apply();
    }

    //notification_number
    public static int getNotificationNumber(Context context, int notificationId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("notification_number", Context.MODE_PRIVATE);
        // The key is the id with a prefix, e.g. id 7 reads notification_7; an unwritten id counts
        // as 0.
        return sharedPreferences.getInt("notification_" + notificationId, 0);
    }

    public static void putNotificationNumber(Context context, int notificationId, int number){
        SharedPreferences sharedPreferences = context.getSharedPreferences("notification_number", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("notification_" + notificationId, number).apply();
    }

    public static boolean getDefaultBoolean(Context context, String key, boolean defaultValue){
        // The default file is shared by all default getters and putters; key and fallback come
        // from the caller.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static String getDefaultString(Context context, String key, String defaultValue){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the caller's default when the key is unset, including null if null was passed.
        return sharedPreferences.getString(key, defaultValue);
    }

    public static int getDefaultInt(Context context, String key, int defaultValue){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static long getDefaultLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads values written by putDefaultLong; a key stored as int throws ClassCastException
        // here instead of widening.
        return preferences.getLong(key, defaultValue);
    }

    public static void putDefaultBoolean(Context context, String key, boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void putDefaultLong(Context context, String key, long value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void putDefaultString(Context context, String key, String value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(key, value).apply();
    }

}
