/*
 * Shows a web page below a video area whose height comes from the screen width and an aspect
 * ratio. onCreate applies the intent's screen options, sizes the layouts and loads the URL into a
 * WebViewFragment. The player is built only later, when onSetPlayInfo delivers stream details.
 * Orientation changes switch between a split portrait layout and a landscape layout where the
 * video fills the screen. Audio focus is held from onCreate until onDestroy.
 */
package com.valletix.namibox.common.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer.lib.a_2;
import com.google.android.exoplayer.lib.c;
import com.google.android.exoplayer.lib.j;
import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class VideoWebViewActivity extends AbsWebViewActivity {

    /**
     * Intent extra keys. ARG_TEMPLATE_RATIO is width over height, ARG_KEEP_LIGHT is on when
     * nonzero, and ARG_LIGHTNESS is a percentage.
     */
    public static final String ARG_PARENT_VIEW_NAME = "parent_view_name";
    public static final String ARG_VIEW_NAME = "view_name";
    public static final String ARG_URL = "url";
    public static final String ARG_TEMPLATE_RATIO = "template_ratio";
    public static final String ARG_KEEP_LIGHT = "keep_light";
    public static final String ARG_LIGHTNESS = "lightness";
    /**
     * Current player; null until initVideoFragment runs.
     */
    a_2 fragment;
    FrameLayout videoLayout;
    /**
     * True when the last play info carried a non-empty HLS URL.
     */
    boolean isHls;
    private AudioManager mAm;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new WebViewAudioFocusListener(this);
    private FrameLayout webviewLayout;
    private View backView;
    /**
     * Portrait height of the video area in pixels, computed once in onCreate and restored when
     * returning to portrait.
     */
    private int videoHeight;
    /**
     * Posted 10 seconds after each player build and removed in onDestroy.
     */
    Runnable notifyRunnable = new WebViewNotifyRunnable(this);

    /**
     * Requests AUDIOFOCUS_GAIN on the music stream with the shared listener and returns true only
     * when granted.
     */
    private boolean requestFocus() {
        int result = mAm.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.i(TAG, "requestFocus:" + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases focus with the same listener instance used in requestFocus.
     */
    final int abandonFocus() {
        int ret = mAm.abandonAudioFocus(audioFocusChangeListener);
        Log.i(TAG, "abandonFocus:" + ret);
        return ret;
    }

    @Override
    protected void networkChanged(int newState) {
        // Ignored until a player exists; after that, a switch to MOBILE calls fragment.c() and
        // shows a data-cost notice.
        if (newState == MOBILE && fragment != null) {
            fragment.c();
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("已切换到移动网络，如继续播放视频，请留意网络流量费用")
                    .setPositiveButton("知道了", null)
                    .create();
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        requestFocus();
        Intent intent = getIntent();
        String url = intent.getStringExtra(ARG_URL);
        String viewName = intent.getStringExtra(VideoWebViewActivity.ARG_VIEW_NAME);
        String parentViewName = intent.getStringExtra(VideoWebViewActivity.ARG_PARENT_VIEW_NAME);
        float ratio = intent.getFloatExtra(ARG_TEMPLATE_RATIO, 0);
        // A missing or zero ratio falls back to 16:9, which also keeps the height division below
        // from having a zero divisor.
        if (ratio == 0){
            ratio = 16f/9f;
        }
        int keepLight = intent.getIntExtra(ARG_KEEP_LIGHT, 0);
        int lightness = intent.getIntExtra(ARG_LIGHTNESS, 0);
        Window window = getWindow();
        // Any nonzero value turns on keep-screen-on; zero leaves the window default.
        if (keepLight != 0) {
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Converts the percentage to the 0..1 window brightness scale, so 80 becomes 0.8; zero
        // leaves brightness untouched.
        if (lightness != 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = lightness / 100f;
            window.setAttributes(lp);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Null names become empty strings before being passed to loadUrl.
        if (viewName == null) {
            viewName = "";
        }
        if (parentViewName == null) {
            parentViewName = "";
        }
        setContentView(R.layout.activity_video_webview);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        webviewLayout = (FrameLayout) findViewById(R.id.webview_layout);
        backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(new WebViewCloseClickListener(this));
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Divides display width by the ratio: a display 1080 pixels wide at 16:9 gives 1080 /
        // 1.777… = 607.5, truncated to 607.
        videoHeight = (int) (point.x / ratio);
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        lp.height = videoHeight;
        videoLayout.setLayoutParams(lp);
        // A web fragment is added only if none is tagged yet, so a recreated activity reuses the
        // existing one. Either way it is registered with setFragment before loadUrl.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview_fragment");
        if (fragment == null) {
            fragment = getApp().getWebViewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.webview_layout, fragment, "webview_fragment").commit();
        }
        setFragment((WebViewFragment) fragment);
        getFragment().loadUrl(url, viewName, parentViewName);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        // Portrait restores the web view, the back button and the computed video height. Every
        // other orientation hides them and stretches the video to match its parent. The fragment
        // receives false or true to match.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            webviewLayout.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            if (fragment != null) {
                fragment.a(false);
            }
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            lp.height = videoHeight;
            videoLayout.setLayoutParams(lp);
        } else {
            if (fragment != null) {
                fragment.a(true);
            }
            webviewLayout.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(lp);
        }
    }

    @Override
    protected void onSetPlayInfo(String url, String hls, String coverUrl, String title, int currentPosition, boolean autoplay) {
        // Off Wi-Fi, the player is built only after the user picks continue, and exit goes to
        // WebViewFinishDialogListener; on Wi-Fi it is built right away.
        if (!CommonUtils.isWifiConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您当前正在使用移动网络，视频将消耗流量进行播放，要继续吗？")
                    .setCancelable(false)
                    .setPositiveButton("继续", new VideoDialogClickListener(this, url, hls, coverUrl, title, currentPosition, autoplay))
                    .setNegativeButton("退出", new WebViewFinishDialogListener(this))
                    .create()
                    .show();
        } else {
            initVideoFragment(url, hls, coverUrl, title, currentPosition, autoplay);
        }

    }

    /**
     * An existing video fragment is kept, and the method returns, when its d() equals the URI this
     * call would use. Otherwise that fragment is removed and a new player is created.
     */
    final void initVideoFragment(String url, String hlsUrl, String coverUrl, String title, int currentPosition, boolean autoplay) {
        isHls = !TextUtils.isEmpty(hlsUrl);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("video_fragment");
        if (fragment != null) {
            this.fragment = (a_2) fragment;
            Uri videoUri;
            // Above API 15 a non-empty HLS URL takes precedence over the plain URL; at API 15 and
            // below, the plain URL is always used, matching the factory choice below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (isHls) {
                    videoUri = Uri.parse(hlsUrl);
                } else {
                    videoUri = Uri.parse(url);
                }
            } else {
                videoUri = Uri.parse(url);
            }
            if (videoUri.equals(this.fragment.d())) {
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Uri uri = isHls ? Uri.parse(hlsUrl) : Uri.parse(url);
            String ua = getUserAgent();
            // The newer factory receives the HLS flag and user agent, while j.a receives neither.
            this.fragment = c.a(autoplay, isHls, currentPosition, title, ua, uri, coverUrl);
        } else {
            this.fragment = j.a(autoplay, currentPosition, title, Uri.parse(url), coverUrl);
        }
        // Back and rotate listeners are attached to each newly created player.
        this.fragment.a(new BackClickListener(this));
        this.fragment.b(new RotateClickListener(this));
        getSupportFragmentManager().beginTransaction().replace(R.id.video_fragment, this.fragment, "video_fragment").commit();
        // Runs notifyRunnable 10 seconds later on the video layout's handler; onDestroy removes
        // any that are still pending.
        videoLayout.postDelayed(notifyRunnable, 10000);
    }

    final void rotate() {
        // Requests the opposite fixed orientation, so afterwards the screen stays locked to that
        // orientation instead of following the sensor.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; the activity closes only from portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending notifyRunnable before releasing audio focus.
        videoLayout.removeCallbacks(notifyRunnable);
        abandonFocus();
    }

}
