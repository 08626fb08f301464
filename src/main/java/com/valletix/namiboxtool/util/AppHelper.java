/*
 * Static helpers shared across the app: they build the user agent, register social-share handlers,
 * launch the web view, and lay out cache and per-user directories, deriving stored file names by
 * lowercasing the name and swapping its extension. Cookies live in a PersistentCookieStore that is
 * read afresh from preferences on each call; the client from createHttpClient writes server
 * cookies into it, and setWebCookies copies them into the WebView. A session ID is also kept
 * separately in default preferences, and registerPushToken sends the push registration ID to the
 * server.
 */
package com.valletix.namiboxtool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import cn.jpush.android.api.JPushInterface;

import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.ui.WebViewActivity;
import com.squareup.okhttp.OkHttpClient;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;
import java.util.Properties;

public class AppHelper {
	public static String getUserAgent(Context context) {
		// The result is the common user agent followed by a space and a fixed app marker.
		return CommonUtils.getUserAgent(context) + " NamiBoxCP/Android/2.2";
	}

	public static void setupShareHandlers(Activity act, UMSocialService controller) {
		controller.getConfig().setSsoHandler(new SinaSsoHandler());

		UMWXHandler wxHandler = new UMWXHandler(act, "YOUR_WX_APP_ID", null);
		wxHandler.addToSocialSDK();

		// A second WeChat handler with the same app ID but setToCircle(true), so both WeChat share
		// targets are registered.
		wxHandler = new UMWXHandler(act, "YOUR_WX_APP_ID", null);
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(act, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(act, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	public static void openWebView(Context context, String url, boolean showTips) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("show_tips", showTips);
		// Android requires this flag when an activity is started from a context that is not an
		// activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static File getOrCreateDir(Context context, String dir) {
		// Lives under the cache root, not under the per-user tree that getUserDataDir builds.
		File file = new File(CacheFiles.getCacheRootDir(context), dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getConfigFile(Context context, String dir) {
		return new File(getOrCreateDir(context, dir), "config");
	}

	public static File getPropertyFile(Context context, String dir) {
		return new File(getOrCreateDir(context, dir), "property");
	}

	/**
	 * Returns null, not an empty Properties, when the file is missing or cannot be read, so
	 * callers must check the result.
	 */
	public static Properties loadProperties(Context context, String dir) {
		Properties properties = new Properties();
		File file = getPropertyFile(context, dir);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				properties.load(in);
				in.close();
				return properties;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void saveProperty(Context context, String dir, String key, String value) {
		Properties properties = new Properties();
		File file = getPropertyFile(context, dir);
		try {
			// Append mode means each call adds a new block holding one key; when loadProperties
			// reads the file, the blocks load in order and the last value written for a key wins.
			FileOutputStream os = new FileOutputStream(file, true);
			properties.setProperty(key, value);
			properties.store(os, null);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File getThumbFile(Context ctx, String dir, String fileName) {
		// Lowercasing first makes the swap case-insensitive: Cover.JPG becomes cover.t, and a name
		// without .jpg keeps only its lowercased form.
		return new File(getOrCreateDir(ctx, dir), fileName.toLowerCase().replace(".jpg", ".t"));
	}

	public static File getAudioFile(Context ctx, String dir, String fileName) {
		return new File(getOrCreateDir(ctx, dir), fileName.toLowerCase().replace(".mp3", ".m"));
	}

	public static File getImageFile(Context ctx, String dir, String fileName) {
		// Maps x.jpg to x.m, the same name that getAudioFile gives x.mp3 in the same dir.
		return new File(getOrCreateDir(ctx, dir), fileName.toLowerCase().replace(".jpg", ".m"));
	}

	public static File getUserDataDir(Context ctx) {
		// One subdirectory per user ID string under the user root keeps each account's files
		// apart.
		String userId = CommonUtils.getUserIdString(ctx);
		File file = new File(CacheFiles.getUserRootDir(ctx), userId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getNoMediaDir(Context ctx, String dir) {
		File file = new File(getUserDataDir(ctx), dir);
		// The .nomedia marker, which stops the media scanner from indexing the folder, is created
		// only when this call creates the directory; an existing directory is returned unchanged.
		if (!file.exists()) {
			file.mkdirs();
			File noMedia = new File(file, ".nomedia");
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static File getTempDir(Context ctx, String dir) {
		// Nested as dir/temp inside the no-media directory, so the parent's .nomedia marker also
		// covers it.
		File file = new File(getNoMediaDir(ctx, dir), "temp");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getMediaAudioFile(Context ctx, String dir, String fileName) {
		return new File(getNoMediaDir(ctx, dir), fileName.toLowerCase().replace(".mp3", ".m"));
	}

	public static File getZipDir(Context ctx, String dir) {
		// Unlike its siblings, this method does not create the zip directory.
		return new File(getNoMediaDir(ctx, dir), "zip");
	}

	public static File getMediaImageFile(Context ctx, String dir, String fileName) {
		return new File(getNoMediaDir(ctx, dir), fileName.toLowerCase().replace(".jpg", ".m"));
	}

	public static File getTempImageFile(Context ctx, String dir, String fileName) {
		return new File(getTempDir(ctx, dir), fileName.toLowerCase().replace(".jpg", ".m"));
	}

	public static void setWebCookies(Context context, String url) {
		// A fresh store is read from preferences, so it includes cookies saved earlier by any
		// client from createHttpClient.
		PersistentCookieStore persistentCookieStore = getCookieStore(context);
		List<HttpCookie> cookies = persistentCookieStore.getCookies();
		if (cookies != null) {
			for (HttpCookie cookie : cookies) {
				LogUtils.logDebug("Util", "addCookies: " + url + " -> " + cookie.getName());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				// Every occurrence of sessionid in the cookie text is renamed, so sessionid=abc
				// reaches the WebView as _sessionid=abc.
				cookieManager.setCookie(url, cookie.toString().replace("sessionid", "_sessionid"));
			}
		}
	}

	public static void clearWebCookies(Context context) {
		try {
			// From API 21 the clear is asynchronous and its callback is null; older devices use
			// the deprecated call. Only WebView cookies are cleared, not the persistent store.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().removeAllCookies(null);
			} else {
				CookieManager.getInstance().removeAllCookie();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static OkHttpClient createHttpClient(Context context) {
		OkHttpClient client = CommonUtils.createOkHttpClient(context);
		// ACCEPT_ALL puts every cookie a response sets into the persistent store, which also
		// writes it to preferences.
		java.net.CookieManager cookieManager = new java.net.CookieManager(getCookieStore(context), CookiePolicy.ACCEPT_ALL);
		client.setCookieHandler(cookieManager);
		return client;
	}

	public static PersistentCookieStore getCookieStore(Context context) {
		// Each call builds a new instance that reloads every saved entry, using the application
		// context.
		PersistentCookieStore cookieStore = new PersistentCookieStore(context.getApplicationContext());
		return cookieStore;
	}

	public static void saveSessionId(Context context, String sessionId) {
		// Stored in default preferences, apart from the sessionid cookie that
		// getSessionCookieValue reads.
		PreferenceHelper.putDefaultString(context, "main_session_id", sessionId);
	}

	public static String getSessionId(Context context) {
		return PreferenceHelper.getDefaultString(context, "main_session_id", "");
	}

	public static String getSessionCookieValue(Context context) {
		PersistentCookieStore cookieStore = getCookieStore(context);
		List<HttpCookie> cookies = cookieStore.getCookies();
		if (cookies != null) {
			for (HttpCookie cookie : cookies) {
				// The name must equal sessionid exactly; the first match wins, and the method
				// returns an empty string when there is none.
				if (cookie.getName().equals("sessionid")) {
					return cookie.getValue();
				}
			}
		}
		return "";
	}

	public static void registerPushToken(final Context context) {
		if (!CommonUtils.isNetworkAvailable(context)) {
			return;
		}
		// A previously stored registration_id takes priority; the push SDK's own ID is used only
		// when none is stored.
		String regtoken = PreferenceHelper.getDefaultString(context, "registration_id", "");
		if (TextUtils.isEmpty(regtoken)) {
			regtoken = JPushInterface.getRegistrationID(context);
		}
		LogUtils.logDebug("Util", "regtoken: "+regtoken);
		// RegTokenCallback only logs the server's reply.
		ApiClient.createService(context).getRegToken(regtoken, new RegTokenCallback());
	}
}
