/*
 * Screen that shows a web page in a web-view fragment, with a small audio player above it. The
 * player has a blurred cover background, a rotating round cover, a play/pause button, elapsed and
 * total times and a seek bar. onCreate and onNewIntent read the page address and view names from
 * the intent and pass them to the fragment's loadUrl. onSetPlayInfo takes a track: the first
 * accepted tap, or autoplay, starts it through getAudioPlayer().play, and later taps go to
 * playPause. The player callbacks bufferUpdate, playUpdate and playStateChange drive the times,
 * the seek bar and the button icon, with the seek bar on a 0–1000 scale converted to and from
 * milliseconds.
 */
package com.valletix.namibox.common.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.view.CircleImageView;
import com.valletix.namibox.common.util.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class AudioWebViewActivity extends AbsWebViewActivity implements View.OnClickListener {
    public static final String TAG = "AbsPlayActivity";
    public static final String ARG_LIGHTNESS = "lightness";
    public static final String ARG_KEEP_LIGHT = "keep_light";
    public static final String ARG_URL = "url";
    public static final String ARG_VIEW_NAME = "view_name";
    public static final String ARG_PARENT_VIEW_NAME = "parent_view_name";
    public static final String ARG_TEMPLATE_RATIO = "template_ratio";
    /**
     * True while the user holds the seek bar thumb; playUpdate then leaves the progress alone so
     * playback reports do not pull the thumb from under the finger.
     */
    boolean isTracking;
    private boolean autoPlay;
    private String playUrl;
    private String thumburl;
    private String title;
    private String viewName;
    private String parentViewName;
    /**
     * Time of the last accepted play/pause tap in milliseconds; it starts at 0, so the first tap
     * always passes the 400 ms check.
     */
    private long lastClickTime;

    public static final String ERROR = "1001";

    Toolbar toolBar;
    TextView toolbarTitle;
    CircleImageView circleImg;
    ImageButton simplePause;
    TextView audioCurrent;
    SeekBar mSeekBar;
    TextView audioDuration;
    ImageView bgImg;
    /**
     * False until play has been called for the current playUrl; onSetPlayInfo resets it for each
     * new track, and onClick uses it to choose between starting playback and toggling it.
     */
    private boolean urlHasInit = false;

    /**
     * Unchecked cast of findViewById to the type of the assignment target; a wrong type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_webview_activity);
        findView();
        toolBar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolBar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra(ARG_URL);
        viewName = intent.getStringExtra(ARG_VIEW_NAME);
        parentViewName = intent.getStringExtra(ARG_PARENT_VIEW_NAME);
        // Both extras default to 0, which leaves the window flags and brightness untouched.
        int keepLight = intent.getIntExtra(ARG_KEEP_LIGHT, 0);
        int lightness = intent.getIntExtra(ARG_LIGHTNESS, 0);
        Window window = getWindow();
        if (keepLight != 0) {
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (lightness != 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            // lightness is a percentage: 60 becomes a screenBrightness of 0.6.
            params.screenBrightness = lightness / 100f;
            window.setAttributes(params);
        }
        // After a recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of adding a second copy to webview_layout.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview_fragment");
        if (fragment == null) {
            fragment = getApp().getWebViewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.webview_layout, fragment, "webview_fragment")
                    .commit();
        }
        setFragment((WebViewFragment) fragment);
        getFragment().loadUrl(url, viewName, parentViewName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        url = intent.getStringExtra(ARG_URL);
        viewName = intent.getStringExtra(ARG_VIEW_NAME);
        parentViewName = intent.getStringExtra(ARG_PARENT_VIEW_NAME);
        getFragment().loadUrl(url, viewName, parentViewName);
    }

    private void findView() {
        bgImg = find(R.id.bgImg);
        toolbarTitle = find(R.id.toolbar_title);
        toolBar = find(R.id.tool_bar);
        circleImg = find(R.id.circleImg);
        simplePause = find(R.id.simplePause);
        audioCurrent = find(R.id.audio_current);
        mSeekBar = find(R.id.mSeekBar);
        audioDuration = find(R.id.audio_duration);
        // Only the play/pause button is wired to this activity's onClick; the seek bar listener is
        // attached when a track arrives.
        simplePause.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.simplePause) {
            long curTime = System.currentTimeMillis();
            // A tap within 400 ms of the last accepted tap gets a toast and does not move
            // lastClickTime, so the window always counts from the last accepted tap.
            if ((curTime - lastClickTime) < 400) {
                CommonUtils.showToast(this, "请勿频繁操作");
            } else {
                lastClickTime = curTime;
                if (!urlHasInit) {
                    firstPlayUrl();
                } else {
                    playPause();
                }
            }
        }
    }

    @Override
    public void bufferUpdate(int percent) {
        // percent is 0–100 and the seek bar max is 1000, so 37 becomes 370.
        mSeekBar.setSecondaryProgress(percent * 1000 / 100);
    }

    @Override
    public void playUpdate(int playPosition, int playDuration) {
        audioCurrent.setText(CommonUtils.formatDuration(playPosition));
        audioDuration.setText(CommonUtils.formatDuration(playDuration));
        // Skipped while dragging, and when the duration is 0 to avoid dividing by zero.
        if (!isTracking && playDuration > 0) {
            // The long multiplication keeps large positions from overflowing, since 3,000,000 ms ×
            // 1000 exceeds the int range; 30,000 of 120,000 ms gives 250.
            mSeekBar.setProgress((int) (playPosition * 1000L / playDuration));
        }
    }

    @Override
    public void playStateChange(int playState) {
        // The cases are the AudioTrack play-state constants; any other value leaves the UI
        // unchanged.
        switch (playState) {
            case AudioTrack.PLAYSTATE_PLAYING:
                simplePause.setImageResource(R.drawable.ic_audio_pause);
                playAnim();
                break;
            case AudioTrack.PLAYSTATE_PAUSED:
                simplePause.setImageResource(R.drawable.ic_audio_play);
                pauseAnim();
                break;
            case AudioTrack.PLAYSTATE_STOPPED:
                // A stop resets the elapsed time and the seek bar but keeps the total duration
                // text.
                audioCurrent.setText(R.string.default_time);
                mSeekBar.setProgress(0);
                simplePause.setImageResource(R.drawable.ic_audio_play);
                pauseAnim();
                break;
            default:
                break;
        }
    }

    @Override
    protected void repeatPlay() {
        Log.i(TAG, "repeatPlay: " + playUrl);
        getAudioPlayer().play(playUrl);
    }

    @Override
    protected void onSetPlayInfo(String type, String url, String name, String thumb, String title, int index,
                                 boolean autoPlay) {
        // A null url is ignored, and the current track stays in place.
        if (url == null)
            return;
        // A repeated call with the same url changes nothing, so an update for the loaded track
        // neither resets the button nor restarts playback.
        if (!url.equals(this.playUrl)) {
            simplePause.setImageResource(R.drawable.ic_audio_play);
            this.playUrl = url;
            // For a new track the next tap starts it with play() instead of toggling the previous
            // one.
            urlHasInit = false;
            initAudioInfo(url, thumb, title, autoPlay);
            // The 1000 maximum is the scale that bufferUpdate, playUpdate and the seek listener
            // all convert to and from.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        }
    }

    private void initAudioInfo(String url, String thumburl, String title, boolean autoplay) {
        // The toolbar's own title is cleared; the track title is shown in the separate
        // toolbarTitle view.
        toolBar.setTitle("");
        toolbarTitle.setText(title);
        loadImg(thumburl);
        if (autoplay) {
            firstPlayUrl();
        }
    }

    private void firstPlayUrl() {
        getAudioPlayer().play(playUrl);
        // From here on, taps on the button go to playPause.
        urlHasInit = true;
    }

    private void loadImg(String thumburl) {
        // With a null or empty thumburl both images keep whatever they already show.
        if (!TextUtils.isEmpty(thumburl)) {
            // The background copy is passed through BitmapUtils.blur with 20 and true before it
            // reaches bgImg.
            Picasso.with(this).load(CommonUtils.urlEncode(thumburl)).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    return BitmapUtils.blur(AudioWebViewActivity.this, source, 20, true);
                }

                @Override
                public String key() {
                    return "";
                }
            })
                    .placeholder(R.drawable.img_tu)
                    .error(R.drawable.img_tu)
                    .into(bgImg);
            // The round cover gets the same image without the transformation.
            Picasso.with(this).load(CommonUtils.urlEncode(thumburl))
                    .placeholder(R.drawable.img_tu)
                    .error(R.drawable.img_tu)
                    .into(circleImg);
        }
    }


    private SeekBar.OnSeekBarChangeListener seekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isTracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isTracking = false;
                    // ignore seeks that follow each other within 800 ms
                    long time = System.currentTimeMillis();
                    if (time - mLastSeekEventTime > 800) {
                        mLastSeekEventTime = time;
                        int playDuration = getAudioPlayer().getDuration();
                        // Maps the 0–1000 progress back to milliseconds: progress 250 of a 200,000
                        // ms track seeks to 50,000.
                        int position = (int) (seekBar.getProgress() / 1000.0 * playDuration);
                        getAudioPlayer().seekTo(position);
                    }
                }
            };

    /**
     * Time of the last seek that was passed to the player; 0 at first, so the first seek always
     * goes through.
     */
    long mLastSeekEventTime;


    /**
     * Called on PLAYSTATE_PLAYING; pauseAnim is called on both pause and stop.
     */
    public void playAnim() {
        circleImg.startRotate();
    }

    public void pauseAnim() {
        circleImg.pauseRotate();
    }


}
