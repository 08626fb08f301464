/*
 * Stores a string under a key in the default preferences through PreferenceHelper.
 */
package util;

import android.content.Context;

import com.valletix.namibox.common.util.PreferenceHelper;

public class PrefUtils {

    public static void put(Context context, String key, String value) {
        PreferenceHelper.putDefaultString(context, key, value);
    }
}
