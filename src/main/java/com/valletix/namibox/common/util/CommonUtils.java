/*
 * Static helpers for an Android app: launching web-view screens and the app market, building an
 * OkHttp client, configuring the global image loader, querying package, process, network and
 * preference state, and formatting durations, counts, file sizes and URLs. Most methods stand
 * alone and take a Context only to reach system services, the package manager, resources or
 * preferences. Two groups share static state: formatDuration and formatShortDuration reuse one
 * Formatter over one StringBuilder, and showToast reuses one Toast together with the last message
 * and timestamps. initImageLoader has to run before the shared ImageLoader instance displays
 * images, and it hands the given user agent to UserAgentDownloader for every image request.
 */
package com.valletix.namibox.common.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.valletix.namibox.common.R;
import com.valletix.namibox.common.app.AudioWebViewActivity;
import com.valletix.namibox.common.app.BaseWebViewActivity;
import com.valletix.namibox.common.app.VideoWebViewActivity;
import com.valletix.namibox.common.cache.MemoryImageCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * Backing buffer for formatter; each formatting method clears it with setLength(0) first,
     * because Formatter.format appends and would otherwise return the previous result joined to
     * the new one.
     */
    private static StringBuilder formatBuilder = new StringBuilder();
    /**
     * Uses the device's default locale, so the digits and separators in formatted durations follow
     * that locale.
     */
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Sends only the "url" extra, so the activity receives none of the view name, ratio or
     * brightness extras that openWebViewWithOptions sets.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * A type of "video" opens VideoWebViewActivity, which is the only target that gets
     * template_ratio. A type of "audio" opens AudioWebViewActivity. Any other type, including null or empty,
     * opens BaseWebViewActivity.
     */
    public static void openWebViewWithOptions(Context context, String url, String type, float template_ratio, String view_name, String parent_view_name, int keep_light, int lightness) {
        Intent intent;
        // TextUtils.isEmpty guards the equals call against null; the match is case-sensitive, so
        // "Video" or "AUDIO" fall through to BaseWebViewActivity.
        if (!TextUtils.isEmpty(type) && type.equals("video")) {
            intent = new Intent(context, VideoWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("view_name", view_name);
            intent.putExtra("template_ratio", template_ratio);
            intent.putExtra("parent_view_name", parent_view_name);
            intent.putExtra("keep_light", keep_light);
            intent.putExtra("lightness", lightness);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(type) && type.equals("audio")) {
            intent = new Intent(context, AudioWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("view_name", view_name);
            intent.putExtra("parent_view_name", parent_view_name);
            intent.putExtra("keep_light", keep_light);
            intent.putExtra("lightness", lightness);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, BaseWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("view_name", view_name);
            intent.putExtra("parent_view_name", parent_view_name);
            intent.putExtra("keep_light", keep_light);
            intent.putExtra("lightness", lightness);
            context.startActivity(intent);
        }
    }

    /**
     * Builds a new client on every call, each with its own Cache object over the same okhttp_cache
     * directory. Stetho's network interceptor sees each request as it goes over the wire. Timeouts
     * are 10 s to connect and 30 s to read or write.
     */
    public static OkHttpClient createOkHttpClient(Context context) {
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(new StethoInterceptor());
        client.setConnectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(30 * 1000, TimeUnit.MILLISECONDS);

        // 缓存  100M
        int cache_size = 100 * 1024 * 1024;
        // Kept under the app's cache directory; cache_size caps it at 104,857,600 bytes.
        File cacheDirectory = new File(context.getCacheDir(), "okhttp_cache");
        Cache cache = new Cache(cacheDirectory, cache_size);
        client.setCache(cache);
        return client;
    }

    /**
     * Configures the process-wide ImageLoader singleton. Images go to a 100 MiB LRU disk cache in
     * net_image_cache with MD5-hashed file names, and the default display options skip the memory
     * cache even though a MemoryImageCache is configured. Downloads use a 5 s connect and a 30 s
     * read timeout. Any exception is printed and swallowed, so a failure before init leaves the
     * loader unconfigured.
     */
    public static void initImageLoader(Context context, String userAgent) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();

            File cacheDir = new File(context.getCacheDir(), "net_image_cache");

            com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache defaultCache = new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(
                    cacheDir, new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), 100*1024*1024);

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new MemoryImageCache(context, 3))
                    .diskCache(defaultCache)
                    .defaultDisplayImageOptions(options)
                    .imageDownloader(new UserAgentDownloader(context, 5000, 30000, userAgent))
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 应用程序是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        // Returns true only when a running process whose name equals the package name has
        // IMPORTANCE_FOREGROUND. A process with a suffixed name such as ":remote" never matches,
        // and a null or empty process list gives false.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = manager.getRunningAppProcesses();
        if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                if (info.processName.equals(context.getPackageName())) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否安装某应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty packageName returns false without asking the package manager. An unknown
        // package makes getApplicationInfo throw NameNotFoundException, which is caught, so the
        // result stays false.
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                if (info != null) {
                    installed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return installed;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window so that its token is non-null; flags are 0.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * timestamp format: yyyyMMddHHmmss
     */
    public static long parseTimestamp(String timestamp) {
        // Returns 0 for null, empty or unparsable input. The text is read in the device's default
        // time zone, and SimpleDateFormat is lenient by default, so an out-of-range field such as
        // month 13 rolls over instead of failing.
        long millis = 0;
        try {
            if (!TextUtils.isEmpty(timestamp)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                Date date = sdf.parse(timestamp);
                millis = date.getTime();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static boolean isInNoDisturbPeriod(Context context) {
        // With nothing stored, no-disturb is enabled and runs from hour 23 to hour 7.
        boolean pref_no_disturb = PreferenceHelper.getDefaultBoolean(context, "pref_no_disturb", true);
        int no_disturb_from = PreferenceHelper.getDefaultInt(context, "no_disturb_from", 23);
        int no_disturb_to = PreferenceHelper.getDefaultInt(context, "no_disturb_to", 7);

        long nowmills = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowmills);
        int nowhour = calendar.get(Calendar.HOUR_OF_DAY);

        boolean is_in_time_period;
        // Same-day window, start inclusive and end exclusive: from 9 to 17 covers hours 9 through
        // 16. If from equals to, the window is empty and the method returns false.
        if (no_disturb_to >= no_disturb_from) {
            is_in_time_period = (nowhour >= no_disturb_from && nowhour < no_disturb_to);
        } else {
            // The window wraps midnight: the defaults 23 and 7 give true for hours 23 and 0
            // through 6, and false for hours 7 through 22.
            is_in_time_period = nowhour >= no_disturb_from || nowhour < no_disturb_to;
        }
        return pref_no_disturb && is_in_time_period;
    }

    public static String getUserIdString(Context context) {
        // -1 marks that no user id is stored and yields ""; storing -1 through setUserId therefore
        // also reads back as "".
        long user_id = PreferenceHelper.getDefaultLong(context, "user_id", -1L);
        return user_id != -1 ? String.valueOf(user_id) : "";
    }

    public static void setUserId(Context context, long user_id) {
        PreferenceHelper.putDefaultLong(context, "user_id", user_id);
    }

    /**
     * The duration is in milliseconds and truncated to whole seconds. Under an hour it gives m:ss,
     * so 65,432 ms becomes 65 s and "1:05"; from an hour up it gives h:mm:ss, so 3,725,000 ms
     * becomes "1:02:05".
     */
    public static String formatDuration(int duration) {
        formatBuilder.setLength(0);
        String result = "";
        int totalSeconds = duration / 1000;
        if (totalSeconds < 3600) {
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            result = formatter.format("%1$d:%2$02d", minutes, seconds).toString();
        } else {
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds / 60) % 60;
            int seconds = totalSeconds % 60;
            result = formatter.format("%1$d:%2$02d:%3$02d", hours, minutes, seconds).toString();
        }
        return result;
    }

    /**
     * Two-digit seconds plus one digit of tenths: 5,432 ms becomes 5 s and 4 tenths, giving
     * "05:4". Seconds never carry into minutes, so 123,456 ms gives "123:4".
     */
    public static String formatShortDuration(int duration) {
        formatBuilder.setLength(0);
        String result = "";
        int seconds = duration / 1000;
        int secondPart = (duration % 1000) / 100;
        result = formatter.format("%1$02d:%2$d", seconds, secondPart).toString();
        return result;
    }

    /**
     * Counts below 10,000 are printed as is. From 10,000 up, the count divided by 10,000 as a
     * float goes to the number_format string resource, so 25,000 passes 2.5f.
     */
    public static String formatCount(Context context, int count) {
        String result = "";
        if (count < 10000) {
            result = String.valueOf(count);
        } else {
            float tenThousands = count / 10000f;
            result = context.getString(R.string.number_format, tenThousands);
        }
        return result;
    }

    /**
     * Units step by 1000, not 1024. DecimalFormat(".00") keeps exactly two fraction digits with
     * half-even rounding: 1,536 gives 1.536 and then "1.54K", while 999 gives "999B". The unit is
     * chosen before rounding, so 999,999 gives "1000.00K".
     */
    public static String formatFileSize(long size) {
        String result = "";
        if (size < 1000f) {
            result = size + "B";
        } else if (size < (1000f * 1000f)) {
            result = new DecimalFormat(".00").format(size/1000f) + "K";
        } else if (size < (1000f * 1000f * 1000f)) {
            result = new DecimalFormat(".00").format(size/(1000f * 1000f)) + "M";
        } else {
            result = new DecimalFormat(".00").format(size/(1000f * 1000f * 1000f)) + "G";
        }
        return result;
    }

    /**
     * Checks only the active network; a null context or no active network gives false. isConnected
     * requires an established connection, whereas isNetworkAvailable below only requires that one
     * is possible.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Unlike the two checks above, this method and getNetworkTypeName require a non-null context.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns "unknown" when there is no active network; otherwise it returns the platform's
        // type name, such as "WIFI" or "MOBILE".
        return info == null ? "unknown" : info.getTypeName();
    }

    /**
     * The market: URI needs an installed app that handles it; when none does,
     * ActivityNotFoundException is caught and a short toast is shown instead.
     */
    public static void openAppMarket(Context context) {
        try {
            String marketUrl = ("market://details?id=" + context.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(marketUrl));
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法启动应用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Any failure to read the package info returns "1.0".
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    /**
     * From API 17 it uses WebView's default user agent with control and non-ASCII characters
     * removed, so the result can be sent as an HTTP header value; older devices get a fixed
     * string.
     */
    public static String getUserAgent(Context context) {
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = removeControlChars(WebSettings.getDefaultUserAgent(context));
        } else {
            result = "Mozilla/5.0 (Linux; Android 4.0.4; en-us; Nexus 4 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36";
        }
        return result;
    }

    /**
     * 去除字符串中的所有控制字符与非ASCII字符
     */
    public static String removeControlChars(String string) {
        // Keeps only printable ASCII from 32 to 126, so a tab (9), DEL (127) and every non-ASCII
        // character are dropped. The argument must be non-null.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = string.length(); i < len; i++) {
            char c = string.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String urlEncode(String url) {
        String result = "";
        // A null or empty url returns "" without further work.
        if (TextUtils.isEmpty(url)) return result;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Space becomes %20. Other characters from 1 to 126 pass through unchanged, including
            // '%', '?' and '&'. Anything else is percent-encoded byte by byte as UTF-8, for
            // example 'é' becomes %C3%A9; a surrogate pair is encoded as its one character.
            if (c == ' ') sb.append("%20");
            else if (c > 0 && c <= 126) sb.append(c);
            else {
                // Stays empty if encoding throws, in which case the character is dropped from the
                // output.
                byte[] bytes = new byte[0];
                try {
                    // Takes two chars when a high surrogate has a following char, then moves i
                    // onto the second one so the loop's increment skips past the pair.
                    int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                    bytes = url.substring(i, end).getBytes("UTF-8");
                    i = end - 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                for (int j = 0, len = bytes.length; j < len; j++) {
                    int value = bytes[j];
                    // Java bytes are signed; adding 256 maps -61 to 195, which is 0xC3.
                    if (value < 0) value += 256;
                    // toHexString does no zero padding, and toUpperCase gives "C3" rather than
                    // "c3".
                    sb.append('%').append(Integer.toHexString(value).toUpperCase());
                }
            }
        }
        result = sb.toString();
        return result;
    }

	/*
	 * 自定义全局的Toast提示,防止重复显示
	 */
    protected static Toast toast = null;
    /**
     * Timestamps from System.currentTimeMillis for the shared toast, plus the text last set
     * through setText.
     */
    private static long lastShowTime = 0L;
    private static long nowTime = 0L;
    private static String lastMessage;

    /**
     * The first call creates and shows the shared Toast from the context it is given, and later
     * calls reuse it. A new message replaces the text and shows it, and a repeat of lastMessage is
     * shown again only when nowTime is later than lastShowTime. The first message is not stored in
     * lastMessage, so an identical second call takes the setText path.
     */
    public static void showToast(Context context, String des) {

        if (toast == null) {
            toast = Toast.makeText(context, des, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            nowTime = System.currentTimeMillis();
            if (des.equals(lastMessage)) {
                // lastShowTime holds the value set at the end of the previous call.
                if (nowTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = des;
                toast.setText(des);
                toast.show();
            }
        }
        lastShowTime = nowTime;

    }
}
