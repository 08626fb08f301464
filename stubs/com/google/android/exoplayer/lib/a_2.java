// Stand-in for the app-bundled video player fragment (obfuscated names kept; not served by any registry): a VideoView with a title bar, back and rotate buttons.
package com.google.android.exoplayer.lib;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the URI from its arguments in a VideoView under a translucent top bar holding back, title
 * and rotate views, and sends the user_agent argument as a User-Agent header. onCreateView seeks
 * to the saved "seek" value, or to the argument on first creation, and starts playback when
 * auto_play is set. Listeners and the rotate visibility set before the view exists are kept in
 * fields and applied when it is built. playSuccess turns true on prepare and false on error, and
 * b() reads the player position only while it is true. onPause stores the position and pauses, and
 * onSaveInstanceState saves b() for the next onCreateView.
 */
public class a_2 extends Fragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private VideoView videoView;
    private LinearLayout topBar;
    private TextView rotateView;
    private View.OnClickListener backListener;
    private View.OnClickListener rotateListener;
    private int rotateVisibility = View.VISIBLE;
    private boolean fullScreen;
    private boolean playSuccess;
    private int position;

    static a_2 newInstance(boolean autoPlay, int seekMs, String title, String userAgent, Uri uri) {
        Bundle args = new Bundle();
        args.putBoolean("auto_play", autoPlay);
        args.putInt("seek", seekMs);
        args.putString("title", title);
        args.putString("user_agent", userAgent);
        args.putParcelable("uri", uri);
        a_2 fragment = new a_2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        position = savedInstanceState != null ? savedInstanceState.getInt("seek") : args.getInt("seek");
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(getActivity());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        topBar = new LinearLayout(getActivity());
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x80000000);
        TextView backView = button("\u2190");
        backView.setOnClickListener(backListener);
        topBar.addView(backView);
        TextView titleView = button(args.getString("title"));
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rotateView = button("\u27f3");
        rotateView.setOnClickListener(rotateListener);
        rotateView.setVisibility(rotateVisibility);
        topBar.addView(rotateView);
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        Map<String, String> headers = new HashMap<>();
        if (args.getString("user_agent") != null) headers.put("User-Agent", args.getString("user_agent"));
        videoView.setVideoURI(d(), headers);
        videoView.seekTo(position);
        if (args.getBoolean("auto_play")) videoView.start();
        return root;
    }

    private TextView button(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playSuccess = true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playSuccess = false;
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        c();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("seek", b());
    }

    // back button listener
    public void a(View.OnClickListener listener) {
        backListener = listener;
    }

    // rotate button listener
    public void b(View.OnClickListener listener) {
        rotateListener = listener;
        if (rotateView != null) rotateView.setOnClickListener(listener);
    }

    // full-screen mode hides the status bar
    public void a(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (getActivity() == null) return;
        if (fullScreen) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // visibility of the rotate button
    public void a(int visibility) {
        rotateVisibility = visibility;
        if (rotateView != null) rotateView.setVisibility(visibility);
    }

    // true once the video was prepared without a later error
    public boolean a() {
        return playSuccess;
    }

    // playback position in ms
    public int b() {
        if (videoView != null && playSuccess) position = videoView.getCurrentPosition();
        return position;
    }

    // pause
    public void c() {
        if (videoView != null && videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public Uri d() {
        return getArguments().getParcelable("uri");
    }

    public Uri getVideoUri() {
        return d();
    }

    public boolean isPlaySuccess() {
        return a();
    }

    public int getCurrentPosition() {
        return b();
    }
}
