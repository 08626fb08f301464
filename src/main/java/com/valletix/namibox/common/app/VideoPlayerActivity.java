/*
 * Full-screen video screen that takes the stream URI and playback options from its launch intent,
 * checks connectivity before building the player fragment, and reports back through a result
 * intent. onCreate gains audio focus and sets RESULT_OK. It then shows a no-network dialog, asks
 * for confirmation on mobile data, or calls initFragment at once on Wi-Fi. onBackPressed fills the
 * result intent from the fragment, and onDestroy releases audio focus.
 */
package com.valletix.namibox.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer.lib.a_2;
import com.google.android.exoplayer.lib.c;
import com.google.android.exoplayer.lib.j;
import com.valletix.namibox.common.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayerActivity extends AbsActivity {

    /**
     * Keys for launch intent extras; RESULT_STATE and RESULT_DURATION are keys in the returned
     * result intent instead.
     */
    public static final String IS_HLS = "is_hls";
    public static final String AUTO_PLAY = "auto_play";
    public static final String SEEK_TIME = "seek_time";
    public static final String TITLE = "title";
    public static final String RESULT_STATE = "result";
    public static final String UA = "ua";
    public static final String RESULT_DURATION = "duration";
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Registered with setResult in onCreate before any extras exist; the no-network branch and
     * onBackPressed add extras to this same object afterwards.
     */
    Intent resultIntent;
    private a_2 fragment;
    private AudioManager mAm;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new VideoAudioFocusListener(this);

    /**
     * Requests AUDIOFOCUS_GAIN on the music stream with the shared listener and returns true only
     * for AUDIOFOCUS_REQUEST_GRANTED.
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
     * Releases focus with the same listener instance used in requestFocus and returns the
     * AudioManager status code.
     */
    final int abandonFocus() {
        int ret = mAm.abandonAudioFocus(audioFocusChangeListener);
        Log.i(TAG, "abandonFocus:" + ret);
        return ret;
    }

    @Override
    protected void networkChanged(int newState) {
        // Only a switch to MOBILE after a player exists leads to fragment.c() and the data-cost
        // notice; before initFragment runs, fragment is null and the change is ignored.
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
        // Keeps the screen on for the whole lifetime of this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        requestFocus();
        resultIntent = new Intent();
        // RESULT_OK is set up front, so failure is reported through the RESULT_STATE extra, not
        // the result code.
        setResult(Activity.RESULT_OK, resultIntent);
        // No connection gives a non-cancelable exit dialog. Any other non-Wi-Fi connection waits
        // for continue or exit. Wi-Fi builds the player immediately.
        if (!CommonUtils.isNetworkConnected(this)) {
            resultIntent.putExtra(RESULT_STATE, "failed");
            new AlertDialog.Builder(this)
                    .setMessage("当前无网络，请检查网络连接")
                    .setCancelable(false)
                    .setPositiveButton("退出", new VideoFinishDialogListener(this))
                    .create()
                    .show();
        } else if (!CommonUtils.isWifiConnected(this)) {
            new AlertDialog.Builder(this)
                    .setMessage("您当前正在使用移动网络，视频将消耗流量进行播放，要继续播放吗？")
                    .setCancelable(false)
                    .setPositiveButton("继续", new VideoInitDialogListener(this))
                    .setNegativeButton("退出", new VideoFailedDialogListener(this))
                    .create()
                    .show();
        } else {
            initFragment();
        }
    }

    /**
     * Reads the URI, HLS flag, autoplay, start position (default 0), title and user agent from the
     * intent. An existing fragment tagged video_fragment is reused; otherwise c.a is used above
     * API 15 and j.a at API 15 and below, without the HLS flag or user agent.
     */
    final void initFragment() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        boolean isHls = intent.getBooleanExtra(IS_HLS, false);
        boolean autoPlay = intent.getBooleanExtra(AUTO_PLAY, false);
        int seekTime = intent.getIntExtra(SEEK_TIME, 0);
        String title = intent.getStringExtra(TITLE);
        String userAgent = intent.getStringExtra(UA);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("video_fragment");
        if (fragment == null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                fragment = c.a(autoPlay, isHls, seekTime, title, userAgent, uri, null);
            } else {
                fragment = j.a(autoPlay, seekTime, title, uri, null);
            }
        }
        this.fragment = (a_2) fragment;
        // Attached on every call, including to a reused fragment.
        this.fragment.a(new VideoBackClickListener(this));
        // Replacing under the same tag keeps a single video fragment in the content view.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "video_fragment").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Skipped while a network dialog is still waiting, because fragment stays null until
        // initFragment runs.
        if (fragment != null) {
            fragment.a(true);
            fragment.a(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Success flag and duration are read from the fragment at the moment back is pressed; the
        // duration is stored as a string.
        resultIntent.putExtra(RESULT_STATE, fragment.a() ? "success" : "failed");
        resultIntent.putExtra(RESULT_DURATION, String.valueOf(fragment.b()));
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with requestFocus in onCreate.
        abandonFocus();
    }

}
