/*
 * Network helpers that keep one process-wide Volley queue and pass connectivity checks to the
 * common library.
 */
package util;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valletix.namibox.common.util.CommonUtils;

public class NetworkUtils {
    private static RequestQueue requestQueue;

    public static String buildUserAgent(String defUA) {
        return NetUtils.getUserAgent(defUA);
    }

    /**
     * Synchronized so that concurrent first calls build only one queue. The queue is built from
     * the application context, so it does not keep a reference to the caller's activity.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean isConnected(Context context) {
        return CommonUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        return CommonUtils.isNetworkAvailable(activity);
    }
}
