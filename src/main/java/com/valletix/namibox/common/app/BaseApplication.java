/*
 * Serves as the application base class. Its share, login, settings, session, user agent, URL and
 * web-view-fragment hooks all throw IllegalStateException until a subclass overrides them, so the
 * app must register a subclass before any of these features work. It also exposes two public
 * string maps for user and view configuration, which this class never fills.
 */
package com.valletix.namibox.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;

public class BaseApplication extends Application {
    /**
     * Not assigned in this class, so it stays null unless other code sets it; the same holds for
     * viewConfig below.
     */
    public HashMap<String, String> userConfig;
    public HashMap<String, String> viewConfig;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 初始化分享，需由子类实现
     */

    public void initShare(Activity activity, UMSocialService mController) {
        // Throwing instead of doing nothing makes a missing override fail on first use rather than
        // silently skipping share setup.
        throw new IllegalStateException("should override initShare");
    }

    public AbsActivity.ShareItem[] getShareItems() {
        throw new IllegalStateException("should override getShareItems");
    }
    //分享图片
    public AbsActivity.ShareItem[] getShareImageItems() {
        throw new IllegalStateException("should override getShareImageItems");
    }

    public void openSetting(Context context) {
        throw new IllegalStateException("should override openSetting");
    }

    public void login(Context context) {
        throw new IllegalStateException("should override login");
    }

    public void shareCZQ(Context context, String title, String subTitle, String picture, String redrictUrl, String shareUrl) {
        throw new IllegalStateException("should override shareCZQ");
    }

    public String getSessionId() {
        throw new IllegalStateException("should override getSessionId");
    }

    public String getUserAgent() {
        throw new IllegalStateException("should override getUserAgent");
    }

    public String getBaseUrl() {
        throw new IllegalStateException("should override getBaseUrl");
    }

    public String getUserName() {
        throw new IllegalStateException("should override getUserName");
    }

    public WebViewFragment getWebViewFragment() {
        throw new IllegalStateException("should override getWebViewFragment");
    }
}
