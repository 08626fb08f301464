/*
 * Helpers for outgoing requests: the app's user agent, web cookies for a URL, and a network check.
 */
package util;

import android.content.Context;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.util.AppHelper;

public class NetUtils {
    static final String USER_AGENT_SUFFIX = " NamiBoxCP/Android/2.2";

    /**
     * Appends the suffix to the given agent, so "Mozilla/5.0" becomes "Mozilla/5.0
     * NamiBoxCP/Android/2.2".
     */
    public static String getUserAgent(String defUA) {
        return defUA + USER_AGENT_SUFFIX;
    }

    public static void prepareUrl(Context context, String url) {
        AppHelper.setWebCookies(context, url);
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }
}
