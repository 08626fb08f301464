/*
 * Hosts the two tabs and the first-run guide video. onCreate connects the tab labels to showTab()
 * and shows the home tab on a fresh start. It also asks the update agent for a check and, on first
 * run only, opens the intro and offers the guide video. getVideo() and playUserGuide() share the
 * video and isCached fields: a stored JSON is used at once, a request through MainVideoCallback
 * follows, and playback picks a stream from what is stored.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.AppUrls;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.VideoUrlResult;
import com.umeng.update.UmengUpdateAgent;

/**
 * Main screen with two tabs: the home menu (MainFragment) and the profile (UserFragment).
 */
public class MainActivity extends BaseActivity {
    /**
     * True when getVideo() found a stored video, in which case no progress dialog was shown for
     * the request.
     */
    boolean isCached;
    VideoUrlResult video;
    private TextView homeTab;
    private TextView userTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeTab = (TextView) findViewById(R.id.tab_home);
        userTab = (TextView) findViewById(R.id.tab_user);
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        userTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so no tab is
        // replaced here.
        if (savedInstanceState == null) {
            showTab(0);
        }
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
        UmengUpdateAgent.forceUpdate(this);
        // The flag is cleared before anything is shown, so the intro and the video offer appear
        // only once, even if the user leaves early.
        if (PreferenceHelper.getDefaultBoolean(this, "first_run", true)) {
            PreferenceHelper.putDefaultBoolean(this, "first_run", false);
            startActivity(new Intent(this, IntroActivity.class));
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.main_video_message)
                    .setPositiveButton(R.string.confirm, new MainGetVideoClick(this))
                    .setNegativeButton(R.string.cancel, new MainNoopDialogClick(this))
                    .create().show();
        }
    }

    void showTab(int tab) {
        // The profile tab needs a stored user id; without one the login flow starts and the
        // current tab stays.
        if (tab == 1 && TextUtils.isEmpty(CommonUtils.getUserIdString(this))) {
            login();
            return;
        }
        homeTab.setSelected(tab == 0);
        userTab.setSelected(tab == 1);
        // A new fragment is built on each switch, so no tab keeps its fragment between switches.
        Fragment fragment = tab == 0 ? new MainFragment() : new UserFragment();
        // Allowing state loss lets a switch made after the state was saved go through instead of
        // throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commitAllowingStateLoss();
    }

    public void showLogin() {
        showTab(0);
        login();
    }

    public void getVideo() {
        // A stored JSON is used at once, and the request below runs in both cases.
        String json = PreferenceHelper.getDefaultString(this, "new_vedio", "");
        isCached = !TextUtils.isEmpty(json);
        if (isCached) {
            video = new Gson().fromJson(json, VideoUrlResult.class);
        } else {
            showProgress(getString(R.string.res_loading));
        }
        ApiClient.createService(this).getNewUserVideoUrl(new MainVideoCallback(this));
    }

    void playUserGuide() {
        if (video == null || video.video_url == null) {
            openView(AppUrls.videoUrl);
            return;
        }
        // HLS wins over MP4 when both are given; if the chosen stream is empty, the web guide page
        // opens instead.
        boolean isHls = !TextUtils.isEmpty(video.video_url.hls);
        String url = isHls ? video.video_url.hls : video.video_url.mp4;
        if (TextUtils.isEmpty(url)) {
            openView(AppUrls.videoUrl);
        } else {
            onVideoPlay(url, getString(R.string.main_video_title), isHls, true, 0, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving goes through the confirm button of this
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.main_exit_message)
                .setPositiveButton(R.string.confirm, new MainExitDialogClick(this))
                .setNegativeButton(R.string.cancel, new MainNoopDialogClick(this))
                .create().show();
    }

    /**
     * Base of the tab fragments; holds the hosting activity while attached.
     */
    public static class MainActivityFragment extends Fragment {
        /**
         * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
         * attached; the cast fails if the host is not a MainActivity.
         */
        MainActivity activity;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = (MainActivity) context;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            activity = null;
        }

        /**
         * Eases the view back from a slight zoom over the given time; a negative duration only
         * cancels a running animation.
         */
        void animBounce(View v, long duration) {
            // Any running animation is stopped first, so repeated calls don't stack.
            v.clearAnimation();
            if (duration < 0) {
                return;
            }
            // Scales the view from 110% back to 100% around its centre.
            ScaleAnimation anim = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(duration);
            v.startAnimation(anim);
        }
    }
}
