/*
 * Opens the URL from the launching intent in a WebViewFragment and applies optional screen-on and
 * brightness settings from the extras. The page title becomes the activity title, and
 * MobclickAgent is told about resume and pause.
 */
package com.valletix.namibox.common.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

public class BaseWebViewActivity extends AbsWebViewActivity {

    public static final String ARG_URL = "url";
    public static final String ARG_KEEP_LIGHT = "keep_light";
    public static final String ARG_LIGHTNESS = "lightness";
    public static final String ARG_VIEW_NAME = "view_name";
    public static final String ARG_PARENT_VIEW_NAME = "parent_view_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(ARG_URL);
        String viewName = intent.getStringExtra(ARG_VIEW_NAME);
        String parentViewName = intent.getStringExtra(ARG_PARENT_VIEW_NAME);
        int keepLight = intent.getIntExtra(ARG_KEEP_LIGHT, 0);
        int lightness = intent.getIntExtra(ARG_LIGHTNESS, 0);
        // Any nonzero keep_light keeps the screen on while this window is shown.
        if (keepLight != 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // lightness is a percentage turned into window brightness; for example, 80 gives 0.8f. A
        // value of 0 leaves the system brightness alone.
        if (lightness != 0) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = lightness / 100f;
            window.setAttributes(layoutParams);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Missing view names become empty strings before they are passed to loadUrl.
        if (viewName == null) viewName = "";
        if (parentViewName == null) parentViewName = "";
        // After recreation, the fragment manager has already restored the tagged fragment, so it
        // is reused instead of adding a second one. loadUrl still runs on every onCreate.
        WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("webview_fragment");
        if (fragment == null) {
            fragment = getApp().getWebViewFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(android.R.id.content, fragment, "webview_fragment").
                    commit();
        }
        setFragment(fragment);
        getFragment().loadUrl(url, viewName, parentViewName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSetTitle(String title) {
        setTitle(title);
    }

}
