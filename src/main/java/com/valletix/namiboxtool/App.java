/*
 * Sets up libraries once at process start and supplies the app-specific hooks that BaseApplication
 * overrides, such as share targets, the settings and login screens, the session id, user agent,
 * base URL, stored user name and WebView fragment. The session id and user agent come from
 * AppHelper, and the image loader uses the same user agent.
 */
package com.valletix.namiboxtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.valletix.namibox.common.app.AbsActivity;
import com.valletix.namibox.common.app.BaseApplication;
import com.valletix.namibox.common.app.WebViewFragment;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.model.PersonalInfo;
import com.valletix.namiboxtool.ui.LoginActivity;
import com.valletix.namiboxtool.ui.SettingsActivity;
import com.valletix.namiboxtool.util.AppHelper;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.Log;

import org.xutils.x;

public class App extends BaseApplication {

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        // On API level 16 and below, this loads the AsyncTask class early, on the thread running
        // onCreate; a missing class is only printed, never fatal.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // CookieSyncManager.getInstance fails unless createInstance has run first, so this must
        // stay ahead of any cookie sync.
        CookieSyncManager.createInstance(getApplicationContext());
        // Calls getUserAgent, so AppHelper must already work while onCreate is still running.
        CommonUtils.initImageLoader(getApplicationContext(), getUserAgent());
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Turns off logging in the share library's Log class.
        Log.LOG = false;
        // Registers the Stetho dumpapp plugins and the WebKit inspector for this process.
        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                .build());
        // x.Ext.init must run before any xUtils helper is used; its debug output is then turned
        // off.
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before any secondary-dex
     * class is loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void initShare(Activity activity, UMSocialService controller) {
        AppHelper.setupShareHandlers(activity, controller);
    }

    /**
     * Builds a new array on each call, so a caller may change it without affecting later calls;
     * ids run from 0 to 3.
     */
    @Override
    public AbsActivity.ShareItem[] getShareItems() {
        return (new AbsActivity.ShareItem[]{
                new AbsActivity.ShareItem(0, R.string.share_timeline, R.drawable.ic_share_friend),
                new AbsActivity.ShareItem(1, R.string.share_friend, R.drawable.ic_share_weixin),
                new AbsActivity.ShareItem(2, R.string.share_qq, R.drawable.ic_share_qq),
                new AbsActivity.ShareItem(3, R.string.share_qzone, R.drawable.ic_share_qzone),
        });
    }

    /**
     * Image shares offer the same four targets as link shares.
     */
    @Override
    public AbsActivity.ShareItem[] getShareImageItems() {
        return getShareItems();
    }

    @Override
    public void shareCZQ(Context context, String title, String info, String targetUrl, String imgUrl, String miniProgramPath) {
    }

    @Override
    public void openSetting(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void login(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getSessionId() {
        return AppHelper.getSessionCookieValue(this);
    }

    @Override
    public String getUserAgent() {
        return AppHelper.getUserAgent(this);
    }

    @Override
    public String getBaseUrl() {
        return "http://studio.example";
    }

    /**
     * Reads the user_info preference as JSON; a missing or empty value gives "", and stored
     * {"alias":"reader1"} gives "reader1". A JSON value without alias gives null.
     */
    @Override
    public String getUserName() {
        String userInfo = PreferenceHelper.getDefaultString(this, "user_info", "");
        return TextUtils.isEmpty(userInfo) ? "" : new Gson().fromJson(userInfo, PersonalInfo.class).alias;
    }

    /**
     * Returns a new fragment instance on every call.
     */
    @Override
    public WebViewFragment getWebViewFragment() {
        return new com.valletix.namiboxtool.ui.WebViewFragment();
    }
}
