/*
 * Base activity that gives every screen of the app one set of helpers: toasts and a progress
 * dialog, an audio player with an overlay control bar, a speech-evaluation record overlay,
 * location lookup behind a runtime permission check, a share popup, image picking, code scanning
 * and video playback through sub-activities, WeChat and Alipay payment, and xUtils upload and
 * download. Each feature keeps its state in plain fields, and its single callback field is
 * overwritten by every new request. onCreate registers a system network receiver and a local
 * broadcast receiver and creates the player. onDestroy unregisters both receivers, detaches the
 * engine listener and releases the player. Some calls need an earlier one: startRecord needs
 * showAIEngine to have set engine, and setMode needs the full audio layout from initAudioLayout.
 */
package com.valletix.namibox.common.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClientOption;
import com.baidu.location.d_2;
import com.baidu.location.h_2;
import com.lanvatia.AIEngineService;
import com.valletix.namibox.common.R;
import com.valletix.namibox.common.audio.AudioPlayer;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.PayResult;
import com.valletix.namibox.common.view.AiEngineLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.nereo.multi_image_selector.ImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements AudioPlayer.PlayerListener, so the player built in onCreate reports buffering,
 * progress, completion, errors and state changes here, and those callbacks drive whichever overlay
 * controls initAudioLayout bound.
 */
public abstract class AbsActivity extends AppCompatActivity implements AudioPlayer.PlayerListener {
    private static final String TAG = "AbsActivity";
    /**
     * Static, so it is shared by every instance: onResume sets it true and onStop clears it only
     * when CommonUtils.isAppInForeground reports false, so it follows the app as a whole rather
     * than one screen.
     */
    public static boolean isForeground = false;
    /**
     * Request codes that onActivityResult uses to route results back to the stored callback; they
     * must stay distinct from each other and from codes the share SDK's handlers use.
     */
    private static final int REQUEST_APP_IMAGE_CHOOSER = 200;
    protected static final int REQUEST_APP_IMAGE_UPLOAD = 300;
    protected static final int REQUEST_CODE_SANNER = 400;
    protected static final int REQUEST_VIDEO_PLAY = 500;
    /**
     * Network state constants for subclasses; the netWork field starts at -1, which is none of
     * these three values.
     */
    protected static final int NO_NET = 0;
    protected static final int MOBILE = 1;
    protected static final int WIFI = 2;
    /**
     * These exact strings go into the evaluation request as coreType; showAIEngine picks one of
     * the two.
     */
    public static final String TYPE_SENT = "en.sent.score";
    public static final String TYPE_WORD = "en.word.score";

    /**
     * At most one dialog is referenced here, because showProgress hides the old one before it
     * creates a new one.
     */
    private ProgressAlertDialog progressDialog;
    AudioPlayer player;
    private OkHttpClient okHttpClient;
    WxPayCallback wxPayCallback;
    private FileChooseCallback fileChooseCallback;
    private ScannerCallback scannerCallback;
    private VideoPlayCallback videoPlayCallback;
    private View mAudioLayout;
    private ImageButton mSimplePlayPauseBtn;
    private ImageButton mPrevBtn;
    private ImageButton mPlayPauseBtn;
    private ImageButton mNextBtn;
    private ImageButton mModeBtn;
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private SeekBar mSeekBar;
    /**
     * One Toast is reused, so calls that come close together change the text of the message
     * already on screen instead of queuing new ones.
     */
    private Toast toast;

    /**
     * Created with a null app id while the activity is being constructed; onWxPay registers the
     * real app id taken from each payment request just before it sends the request.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Starts as NORMAL; changeMode steps through the three values and playComplete reads this
     * field to decide what happens after a track ends.
     */
    private Mode mode = Mode.NORMAL;

    public enum Mode {
        NORMAL, REPEAT, CONTINUE
    }

    protected UMSocialService mShareController;

    private AiEngineLayout aiengineLayout;
    /**
     * Defaults used until showAIEngine supplies the text to evaluate and its core type.
     */
    private String refText = "";
    private String coreType = AbsActivity.TYPE_WORD;
    com.lanvatia.c recordView;
    AiEngineCallback aiEngineCallback;
    /**
     * Both listeners are built with a reference to this activity; onDestroy detaches
     * engineListener from the engine.
     */
    private com.lanvatia.c.a_2 callback = new RecordCallback(this);
    com.lanvatia.engine.SpeechEvaluator engine;
    com.lanvatia.engine.listener.AiEngineResultListener engineListener = new RecordProgressListener(this);
    /**
     * Holds the id returned by startEvaluation; null means the evaluation did not start.
     */
    private String lastRecordId;

    public void setAiEngineCallback(AiEngineCallback aiEngineCallback) {
        this.aiEngineCallback = aiEngineCallback;
    }

    /**
     * Each call builds a new record view and places it by percent layout info taken from x, y,
     * width and height. The full-screen overlay is added as a content view only once. Later calls
     * clear the old record view out of it and make it visible again, because hideAIEngine sets it
     * to GONE. The view stays disabled, and no engine listener is set, unless AIEngineService
     * returns an engine.
     */
    public void showAIEngine(String refText, String coreType, float x, float y, float width, float height, float alpha) {
        recordView = new com.lanvatia.c(this);
        recordView.setAlpha(alpha);
        AiEngineLayout.AiEngineLayoutParams params = new AiEngineLayout.AiEngineLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.getPercentLayoutInfo().leftMarginPercent = x;
        params.getPercentLayoutInfo().topMarginPercent = y;
        params.getPercentLayoutInfo().widthPercent = width;
        params.getPercentLayoutInfo().heightPercent = height;
        recordView.setEnabled(false);
        recordView.setCallback(callback);
        // Reusing the overlay keeps repeated calls from stacking more full-screen layers on top of
        // the content.
        if (aiengineLayout == null) {
            aiengineLayout = new AiEngineLayout(this);
            ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(aiengineLayout, overlayParams);
            aiengineLayout.addView(recordView, params);
        } else {
            aiengineLayout.removeAllViews();
            aiengineLayout.addView(recordView, params);
            aiengineLayout.setVisibility(View.VISIBLE);
        }
        this.refText = refText;
        // Only the exact string "word" gives TYPE_WORD. For example, "sentence" or "Word" both
        // give "en.sent.score".
        this.coreType = coreType.equals("word") ? TYPE_WORD : TYPE_SENT;
        // The engine is looked up again on each call, and the listener is attached only when the
        // lookup succeeds.
        engine = AIEngineService.getEngine(this);
        if (engine != null) {
            recordView.setEnabled(true);
            engine.setListener(engineListener);
        }
    }

    /**
     * Only hides the overlay; the record view, the engine and its listener stay in place until the
     * next showAIEngine or onDestroy.
     */
    public void hideAIEngine() {
        if (aiengineLayout != null) {
            aiengineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires engine to be set by showAIEngine. Any evaluation in progress is cancelled first.
     * The allowed length grows linearly with the value computed from refText, at 0.6 per unit plus
     * 2, so a value of 5 gives 0.6*5+2 = 5.0.
     */
    final void startRecord() {
        engine.cancel();
        float recordDuration = 0.6f * com.lanvatia.a.a_2.a(refText) + 2;
        LogUtils.logDebug(TAG, "recordDuration:" + recordDuration);
        // A JSONException here is only printed, so the request could go out without some of these
        // fields.
        JSONObject request = new JSONObject();
        try {
            request.put("coreType", coreType);
            request.put("refText", refText);
            request.put("rank", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The app's cache directory path is the first argument handed to startEvaluation.
        String filePath = getCacheDir().getAbsolutePath();
        JSONObject param = new JSONObject();
        try {
            JSONObject app = new JSONObject();
            app.put("userId", com.lanvatia.engine.SpeechEvaluator.getDeviceId(getApplicationContext()));
            param.put("app", app);

            // The engine receives the parameters in this shape: an app object holding the device
            // id as userId, the volume flag, the audio format and the request built above.
            param.put("volumeEnable", 1);

            // Describes the audio as WAV at 16000 samples per second, one channel and 2 bytes per
            // sample, which is 16-bit mono.
            JSONObject audio = new JSONObject();
            audio.put("audioType", "wav");
            audio.put("sampleRate", 16000);
            audio.put("channel", 1);
            audio.put("sampleBytes", 2);
            param.put("audio", audio);

            param.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null id is reported at once through aiEngineCallback, so setAiEngineCallback must have
        // been called before recording starts.
        lastRecordId = engine.startEvaluation(filePath, true, recordDuration, param);
        if (lastRecordId == null) {
            aiEngineCallback.onRecordError();
        }
    }

    /**
     * Stops only a recording in progress, so calling it when nothing is recording does nothing.
     */
    final void stopRecord() {
        if (engine.isRecording()) {
            engine.stop();
        }
    }
    /**
     * Empty hook that subclasses override to react to network changes.
     */
    protected void networkChanged(int netState) {
    }
    LocationCallback locationCallback;
    /**
     * playUpdate does not move the seek bar while this is true.
     */
    boolean isTracking;
    /**
     * onPause sets this to true just before it stops a recording.
     */
    boolean canceled;
    long mLastSeekEventTime;
    /**
     * Built lazily by showShareDialog and reused for every later share dialog.
     */
    PopupWindow popupWindow;
    boolean userCanceled;
    /**
     * Typed as WxPayCallback, so Alipay results come back through onWxPayResult; AliPayTask reads
     * this field when it finishes.
     */
    private WxPayCallback aliPayCallback;
    //定位相关--------------
    //声明定位客户端
    h_2 mLocationClient = null;
    //声明定位回调监听器
    private d_2 locationListener = new LocationReceiver(this);
    /**
     * Stores the callback first, so a result can still reach it after the permission prompt. If
     * either permission is missing, both are requested under code 2 and the method returns;
     * onRequestPermissionsResult then repeats the same two steps once access is granted.
     */
    public void getLocation(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    2
                    );
            return;
        }
        initLocation();
        mLocationClient.b();
    }

    /**
     * Builds and configures the client only on the first call; later calls keep the existing
     * client, listener and options.
     */
    private void initLocation() {
        if (mLocationClient == null) {
            mLocationClient = new h_2(getApplicationContext());
            mLocationClient.b(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.a(LocationClientOption.LocationMode.Hight_Accuracy);
            option.a("bd09ll");
            option.a(true);
            option.b(true);
            option.c(false);
            option.d(false);
            mLocationClient.a(option);
        }
    }
    /**
     * Registered with LocalBroadcastManager in onCreate for the engine action and
     * ACTION_WX_PAY_RESULT, so only broadcasts from inside this app reach it.
     */
    private BroadcastReceiver localReceiver = new EngineBroadcastReceiver(this);
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 matches the request in getLocation. Index 0 and index 1 follow the order of the
        // permission array there, coarse location and then phone state, and both must be granted.
        // An empty result array falls through to the toast.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                    mLocationClient.b();
                } else {
                    toast("未获得权限，无法获取位置信息");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts at -1, outside NO_NET, MOBILE and WIFI.
     */
    int netWork = -1;
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    private View.OnClickListener clickListener = new AudioControlClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBarListener(this);

    /**
     * Action name that localReceiver listens for on the local broadcast channel.
     */
    public static final String ACTION_WX_PAY_RESULT = "namibox.action.wx_pay_result";


    /**
     * The first call creates the toast on the application context and centers it; every later call
     * only changes the text and shows the same toast again.
     */
    public void toast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Requires the app's Application class to be BaseApplication; any other type makes this cast
     * throw ClassCastException.
     */
    public BaseApplication getApp() {
        return (BaseApplication) getApplication();
    }

    public void openSetting() {
        getApp().openSetting(this);
    }

    public void login() {
        getApp().login(this);
    }

    public void openView(String url) {
        CommonUtils.openWebPage(this, url);
    }

    /**
     * Forwards the options to CommonUtils.openWebViewWithOptions.
     */
    public void openView(String url, String title, float alpha, String backgroundcolor, String loadstyle,
                         String navcolor, int width, int height) {
        CommonUtils.openWebViewWithOptions(this, url, title, alpha, backgroundcolor, loadstyle, width, height);
    }

    public String getSessionId() {
        return getApp().getSessionId();
    }

    public String getUserAgent() {
        return getApp().getUserAgent();
    }

    public String getBaseUrl() {
        return getApp().getBaseUrl();
    }

    public String getUserName() {
        return getApp().getUserName();
    }

    /**
     * Each activity instance builds its own client on first use and returns that same client on
     * every later call.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = CommonUtils.createOkHttpClient(this);
        }
        return okHttpClient;
    }

    /**
     * Each receiver registered here has a matching unregister in onDestroy; removing either side
     * would leak the receiver or make the unregister throw. The player is created only if it is
     * still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //networkChange
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.lanvatia.ACTION_ENGINE");
        localIntentFilter.addAction(ACTION_WX_PAY_RESULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localIntentFilter);
        initShare();
        if (player == null) {
            player = new AudioPlayer(this);
            player.setListener(this);
        }
    }

    /**
     * Sets the static flag only on the change from background to foreground, so the log line
     * appears once per return to the app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isForeground) {
            isForeground = true;
            org.xutils.common.util.LogUtil.w("task go to foreground");
        }
    }

    /**
     * Only acts once showAIEngine has set an engine. canceled is set before stopRecord so that
     * this stop is marked as a cancel and not as an ordinary end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (engine != null) {
            canceled = true;
            stopRecord();
        }
    }

    /**
     * Clears the flag only when the whole app has left the foreground, not merely when this screen
     * stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        boolean inBackground = !CommonUtils.isAppInForeground(this);
        if (inBackground) {
            isForeground = false;
            org.xutils.common.util.LogUtil.w("task go to background");
        }
    }

    /**
     * The dialog is dismissed so that no window is left attached to a destroyed activity. Clearing
     * the engine listener and aiEngineCallback removes references back to this activity. The
     * player thread is stopped before the player is released, and the field is nulled so later
     * calls see no player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (mLocationClient != null) {
            mLocationClient.c();
        }
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        if (engine != null) {
            engine.setListener(null);
        }
        aiEngineCallback = null;
        if (player != null) {
            player.stopPlayThread();
            player.release();
            player = null;
        }
    }

    /**
     * Each view is null-checked because the layout types bind different views; the "simple" layout
     * binds none of these three.
     */
    protected void resetPlayerUI() {
        if (mSeekBar != null){
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
        }
        if (mCurrentTime != null){
            mCurrentTime.setText(R.string.default_play_time);
        }
        if (mDurationTime != null){
            mDurationTime.setText(R.string.default_play_time);
        }
    }

    public AudioPlayer getAudioPlayer() {
        return player;
    }

    /**
     * Playing leads to pause and paused leads to resume. Any other state, including no player at
     * all, calls repeatPlay, which does nothing but log unless a subclass overrides it.
     */
    protected void playPause() {
        if (player != null && player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            player.pause();
        } else if (player != null && player.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            player.resume();
        }else {
            repeatPlay();
        }
    }

    protected void pause(){
        if (player != null && player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            player.pause();
        }
    }

    /**
     * Requires player to be set. Both seek helpers move by the same 3000 step, and the boolean
     * picks the direction: false here, true in fastForward.
     */
    protected void backward() {
        player.seekBy(3000, false);
    }

    protected void fastForward() {
        player.seekBy(3000, true);
    }

    /**
     * Cycles NORMAL to REPEAT to CONTINUE and back to NORMAL, with one step for each call.
     */
    final void changeMode() {
        if (mode == Mode.NORMAL) {
            setMode(Mode.REPEAT);
        } else if (mode == Mode.REPEAT) {
            setMode(Mode.CONTINUE);
        } else {
            setMode(Mode.NORMAL);
        }
    }

    /**
     * Requires mModeBtn, which only the full layout binds, the one built when the type is neither
     * "simple" nor "wordread". Each mode shows its own toast and icon: REPEAT uses mode3, CONTINUE
     * uses mode2 and NORMAL uses mode1.
     */
    protected void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.REPEAT) {
            toast(getString(R.string.mode3));
            mModeBtn.setImageResource(R.drawable.ic_mode_repeat);
        } else if (mode == Mode.CONTINUE) {
            toast(getString(R.string.mode2));
            mModeBtn.setImageResource(R.drawable.ic_mode_continue);
        } else {
            toast(getString(R.string.mode1));
            mModeBtn.setImageResource(R.drawable.ic_mode_normal);
        }
    }

    /**
     * Builds the overlay only once, so later calls do nothing, even with a different type.
     * "simple" binds only a play/pause button, "wordread" adds time labels and a seek bar, and any
     * other value also binds previous, next and mode buttons. The overlay is added over the whole
     * content.
     */
    protected void initAudioLayout(String type) {
        if (mAudioLayout == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (type.equals("simple")) {
                mAudioLayout = LayoutInflater.from(this).inflate(R.layout.layout_audio_control_simple_playpause, null);
                mSimplePlayPauseBtn = (ImageButton) mAudioLayout.findViewById(R.id.audio_simple_playpause);
                mSimplePlayPauseBtn.setOnClickListener(new PlayPauseClickListener(this));
            } else if (type.equals("wordread")) {
                mAudioLayout = LayoutInflater.from(this).inflate(R.layout.layout_audio_control_simple, null);

                mCurrentTime = (TextView) mAudioLayout.findViewById(R.id.audio_current);
                mDurationTime = (TextView) mAudioLayout.findViewById(R.id.audio_duration);
                mSeekBar = (SeekBar) mAudioLayout.findViewById(R.id.audio_seekbar);
                mPlayPauseBtn = (ImageButton) mAudioLayout.findViewById(R.id.audio_playpause);
                // A range of 0 to 1000 gives finer steps than 0 to 100; bufferUpdate and
                // playUpdate scale their values to this range.
                mSeekBar.setMax(1000);

                mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
                mPlayPauseBtn.setOnClickListener(new PlayPauseClickListener(this));
            } else {
                mAudioLayout = LayoutInflater.from(this).inflate(R.layout.layout_audio_control, null);

                mCurrentTime = (TextView) mAudioLayout.findViewById(R.id.audio_current);
                mDurationTime = (TextView) mAudioLayout.findViewById(R.id.audio_duration);
                mSeekBar = (SeekBar) mAudioLayout.findViewById(R.id.audio_seekbar);
                mPrevBtn = (ImageButton) mAudioLayout.findViewById(R.id.audio_previous);
                mPlayPauseBtn = (ImageButton) mAudioLayout.findViewById(R.id.audio_playpause);
                mNextBtn = (ImageButton) mAudioLayout.findViewById(R.id.audio_next);
                mModeBtn = (ImageButton) mAudioLayout.findViewById(R.id.audio_mode);
                mSeekBar.setMax(1000);

                mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
                mPrevBtn.setOnClickListener(clickListener);
                mPlayPauseBtn.setOnClickListener(clickListener);
                mNextBtn.setOnClickListener(clickListener);
                mModeBtn.setOnClickListener(clickListener);
            }

            addContentView(mAudioLayout, params);
        }
    }

    /**
     * Affects only the full layout, because the other two never bind the previous or next buttons.
     */
    protected void setPlayControlRes(int idPrev, int idNext) {
        if (mPrevBtn != null) {
            mPrevBtn.setImageResource(idPrev);
        }
        if (mNextBtn != null) {
            mNextBtn.setImageResource(idNext);
        }
    }

    protected void hideAudioLayout() {
        if (mAudioLayout != null) {
            mAudioLayout.setVisibility(View.GONE);
        }
    }

    protected void showAudioLayout() {
        if (mAudioLayout != null) {
            mAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bufferUpdate(int percent) {
        LogUtils.logInfo(TAG, "buffering:  [" + percent + "%]");
        if (mSeekBar != null) {
            mSeekBar.setSecondaryProgress(percent * 1000 / 100);
        }
    }

    @Override
    public void playUpdate(int currentTime, int totalTime) {
        if (mCurrentTime != null) {
            mCurrentTime.setText(CommonUtils.formatDuration(currentTime));
        }
        if (mDurationTime != null) {
            mDurationTime.setText(CommonUtils.formatDuration(totalTime));
        }
        if (mSeekBar != null && !isTracking) {
            mSeekBar.setProgress(currentTime * 1000 / totalTime);
        }
    }

    @Override
    public void playComplete() {
        LogUtils.logInfo(TAG, "playComplete");
        if (mode == Mode.REPEAT) {
            repeatPlay();
        } else if (mode == Mode.CONTINUE) {
            continuePlay();
        }
    }

    /**
     * 执行重复播放操作，默认只输出日志。<br />
     * 由子类重写
     */
    protected void repeatPlay() {
        LogUtils.logInfo(TAG, "repeat play");
    }

    /**
     * 音频播放完成时，调用此方法执行连续播放操作，默认只输出日志。<br />
     * 由子类重写
     */
    protected void continuePlay() {
        LogUtils.logInfo(TAG, "continue play");
    }

    @Override
    public void playError(String errorInfo) {
        LogUtils.logError(TAG, "playError: " + errorInfo);
        toast(errorInfo);
    }

    @Override
    public void playStateChange(int playState) {
        LogUtils.logInfo(TAG, "state change to: " + playState);
        if (mSimplePlayPauseBtn != null) {
            mSimplePlayPauseBtn.setImageResource(playState == AudioTrack.PLAYSTATE_PLAYING ?
                    R.drawable.ic_player_pause_dark : R.drawable.ic_player_play_dark);
        }
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.setImageResource(playState == AudioTrack.PLAYSTATE_PLAYING ?
                    R.drawable.ic_player_pause : R.drawable.ic_player_play);
        }
    }

    //===========以下是分享功能==================
    private void initShare() {
        // Runs from onCreate, so mShareController is ready before any share dialog or activity
        // result needs it.
        mShareController = UMServiceFactory.getUMSocialService("com.umeng.share");
        getApp().initShare(this, mShareController);
    }

    private ShareItem[] getShareImageItems() {
        return getApp().getShareImageItems();
    }

    /**
     * Uses the app's image share list; the listener keeps the file and shares it once an item is
     * picked.
     */
    public void showShareImage(File imageFile) {
        showShareDialog(getShareImageItems(), new ShareDialogListener(this, imageFile));
    }

    private ShareItem[] getShareItems() {
        return getApp().getShareItems();
    }

    /**
     * Uses the app's link share list; the listener keeps the page data that doShare will need.
     */
    public void showShare(String imgUrl, String url, String title, String circleTitle, String text) {
        showShareDialog(getShareItems(), new ShareDataListener(this, imgUrl, url, title, circleTitle, text));
    }

    final void shareCZQ(String action, String data, String title, String text, String icon) {
        getApp().shareCZQ(this, action, data, title, text, icon);
    }

    /**
     * The grid adapter and item listener are replaced on every call, so the popup always shows the
     * current items and reports to the current callback. The window is dimmed to 0.4 alpha before
     * the popup opens at the bottom of the decor view.
     */
    private void showShareDialog(ShareItem[] items, final ShareItemCallback callback) {
        // The popup is built only on the first call; each call sets its own items and callback.
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.layout_share_view, null);
            View buttonCancel = contentView.findViewById(R.id.btn_cancel);
            buttonCancel.setOnClickListener(new PopupCancelClickListener(this));
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.ShareMenuStyle);
            ColorDrawable background = new ColorDrawable(0xfaeeeeee);
            popupWindow.setBackgroundDrawable(background);

            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        GridView gridView = (GridView) popupWindow.getContentView().findViewById(R.id.grid);
        gridView.setAdapter(new ShareAdapter(this, items));
        gridView.setOnItemClickListener(new ShareItemClickListener(this, callback, items));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the image loader for a square image whose side is share_image_size in pixels. RGB_565
     * uses 2 bytes per pixel and so keeps the bitmap small. The URL is encoded first, and the
     * result goes to the callback through ShareImageLoadListener.
     */
    final void getShareImage(String imgUrl, final ShareImageCallback callback) {
        int width = getResources().getDimensionPixelSize(R.dimen.share_image_size);
        int height = width;
        DisplayImageOptions loadOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(CommonUtils.urlEncode(imgUrl),
                new com.nostra13.universalimageloader.core.assist.ImageSize(width, height), loadOptions,
                new ShareImageLoadListener(this, width, callback));
    }

    /**
     * item chooses the target: 0 WEIXIN_CIRCLE, 1 WEIXIN, 2 QQ, 3 QZONE and 4 SINA; any other
     * value is logged and nothing is posted. Only the circle case uses circleTitle, the others use
     * title. A null bitmap shares without an image.
     */
    final void doShare(int item, Bitmap bitmap, String url, String title, String circleTitle, String text) {
        SHARE_MEDIA platform;
        switch (item) {
            case 0:
                CircleShareContent weiXinCircleShareContent = new CircleShareContent();
                weiXinCircleShareContent.setShareContent(text);
                weiXinCircleShareContent.setTitle(circleTitle);
                if (bitmap != null) {
                    weiXinCircleShareContent.setShareImage(new UMImage(this, bitmap));
                }
                weiXinCircleShareContent.setTargetUrl(CommonUtils.urlEncode(url));
                mShareController.setShareMedia(weiXinCircleShareContent);
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 1:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(text);
                weixinContent.setTitle(title);
                weixinContent.setTargetUrl(CommonUtils.urlEncode(url));
                if (bitmap != null) {
                    weixinContent.setShareImage(new UMImage(this, bitmap));
                }
                mShareController.setShareMedia(weixinContent);
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(text);
                qqShareContent.setTitle(title);
                if (bitmap != null) {
                    qqShareContent.setShareImage(new UMImage(this, bitmap));
                }
                qqShareContent.setTargetUrl(CommonUtils.urlEncode(url));
                mShareController.setShareMedia(qqShareContent);
                platform = SHARE_MEDIA.QQ;
                break;
            case 3:
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setShareContent(text);
                qzone.setTargetUrl(CommonUtils.urlEncode(url));
                qzone.setTitle(title);
                if (bitmap != null) {
                    qzone.setShareImage(new UMImage(this, bitmap));
                }
                mShareController.setShareMedia(qzone);
                platform = SHARE_MEDIA.QZONE;
                break;
            case 4:
                SinaShareContent weiboContent = new SinaShareContent();
                weiboContent.setShareContent(text + CommonUtils.urlEncode(url));  //新浪分享把Url直接拼接在文字后面
                weiboContent.setTitle(title);
                if (bitmap != null) {
                    weiboContent.setShareImage(new UMImage(this, bitmap));
                }

                mShareController.setShareMedia(weiboContent);
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                LogUtils.logError(TAG, "not supported share: " + item);
                return;
        }
        //execute share
        mShareController.postShare(this, platform, new ShareEventListener(this));
    }

    /**
     * Uses the same index mapping as doShare but shares only the file image. QZone also gets the
     * share string resource as its text and title, and a null file posts with no image.
     */
    final void doShareImage(int item, File imageFile) {
        SHARE_MEDIA platform;
        switch (item) {
            case 0:
                CircleShareContent weiXinCircleShareContent = new CircleShareContent();
                if (imageFile != null) {
                    weiXinCircleShareContent.setShareImage(new UMImage(this, imageFile));
                }
                mShareController.setShareMedia(weiXinCircleShareContent);
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 1:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                if (imageFile != null) {
                    weixinContent.setShareImage(new UMImage(this, imageFile));
                }
                mShareController.setShareMedia(weixinContent);
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                QQShareContent qqShareContent = new QQShareContent();
                if (imageFile != null) {
                    qqShareContent.setShareImage(new UMImage(this, imageFile));
                }
                mShareController.setShareMedia(qqShareContent);
                platform = SHARE_MEDIA.QQ;
                break;
            case 3:
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setShareContent(getString(R.string.share));
                qzone.setTitle(getString(R.string.share));
                if (imageFile != null) {
                    qzone.setShareImage(new UMImage(this, imageFile));
                }
                mShareController.setShareMedia(qzone);
                platform = SHARE_MEDIA.QZONE;
                break;
            case 4:
                SinaShareContent weiboContent = new SinaShareContent();
                if (imageFile != null) {
                    weiboContent.setShareImage(new UMImage(this, imageFile));
                }
                mShareController.setShareMedia(weiboContent);
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                LogUtils.logError(TAG, "not supported share: " + item);
                return;
        }
        //execute share
        mShareController.postShare(this, platform, new ShareEventListener(this));
    }

    /**
     * Receives the grid position that the user picked.
     */
    interface ShareItemCallback {
        void onShareItemChosen(int item);
    }

    /**
     * Receives the loaded bitmap for a link share.
     */
    interface ShareImageCallback {
        void onShareImageReady(Bitmap bitmap);
    }

    /**
     * getItem returns null, so callers go by the position and the items array rather than the
     * adapter's items. getView reuses a recycled row when there is one and inflates only when
     * there is none.
     */
    static class ShareAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ShareItem[] items;

        ShareAdapter(Context context, ShareItem[] items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_share_item, parent, false);
            }
            ShareItem item = items[position];
            TextView textView = (TextView) convertView.findViewById(R.id.title);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
            textView.setText(item.titleRes);
            imageView.setImageResource(item.iconRes);
            return convertView;
        }
    }

    /**
     * Holds string and drawable resource ids that ShareAdapter shows as each grid cell's label and
     * icon.
     */
    public static class ShareItem {
        public int type;
        public int titleRes;
        public int iconRes;

        public ShareItem(int type, int titleRes, int iconRes) {
            this.type = type;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }
    //========以下是文件选择、二维码扫描、视频播放功能============
    public void openAppFileChooser(FileChooseCallback callback) {
        fileChooseCallback = callback;
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        startActivityForResult(intent, REQUEST_APP_IMAGE_CHOOSER);
    }

    public void openAppFileChooser(FileChooseCallback callback, int num) {
        this.fileChooseCallback = callback;
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        // num is passed to the chooser under the "IMG_SIZE" extra.
        intent.putExtra("IMG_SIZE", num);
        startActivityForResult(intent, REQUEST_APP_IMAGE_CHOOSER);
    }

    public interface FileChooseCallback {
        void onFileChosed(File file);
    }

    /**
     * onActivityResult calls the callback even when the scan is cancelled.
     */
    public void onStartScanner(ScannerCallback callback) {
        this.scannerCallback = callback;
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SANNER);
    }

    public interface ScannerCallback {
        void onScanResult(String data, String format);
    }

    /**
     * Passes the URL as the intent data, along with playback options, the title and the app's user
     * agent under "ua"; the watched time comes back through onActivityResult.
     */
    public void onVideoPlay(String url, String title, boolean is_hls, boolean auto_play, int seek_time, VideoPlayCallback callback) {
        videoPlayCallback = callback;
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("is_hls", is_hls);
        intent.putExtra("auto_play", auto_play);
        intent.putExtra("seek_time", seek_time);
        intent.putExtra("title", title);
        intent.putExtra("ua", getUserAgent());
        startActivityForResult(intent, REQUEST_VIDEO_PLAY);
    }

    public interface VideoPlayCallback {
        //返回所给时长， 及实际看的时长
        void onVideoPlayResult(String duration, String current_time);
    }

    /**
     * Every request code goes to the share SDK's SSO handler first, so its login results are
     * handled before this activity's own request codes are checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //分享相关
        if (mShareController != null) {
            UMSsoHandler handler = mShareController.getConfig().getSsoHandler(requestCode);
            if (handler != null) {
                handler.authorizeCallBack(requestCode, resultCode, intent);
            }
        }
        //其他
        switch (requestCode) {
            case REQUEST_APP_IMAGE_CHOOSER:
                // Nothing is reported on cancel or on an empty list; otherwise only the first
                // entry is turned into a File.
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageSelectorActivity.a_2> images = intent.getParcelableArrayListExtra("result_list");
                    if (fileChooseCallback != null && images != null && !images.isEmpty()) {
                        ImageSelectorActivity.a_2 img = images.get(0);
                        fileChooseCallback.onFileChosed(new File(img.a));
                    }
                }
                break;
            case REQUEST_VIDEO_PLAY:
                // The video result does not check resultCode; any returned intent reaches the
                // callback, and either string extra may be null.
                if (intent != null) {
                    String duration = intent.getStringExtra("duration");
                    String currentTime = intent.getStringExtra("result");
                    if (videoPlayCallback != null) {
                        videoPlayCallback.onVideoPlayResult(duration, currentTime);
                    }
                }
                break;
            case REQUEST_CODE_SANNER:
                // When the scan does not finish with RESULT_OK, the callback still runs, with two
                // empty strings.
                String result = "";
                String type = "";
                if (resultCode == RESULT_OK) {
                    result = intent.getStringExtra("result");
                    type = intent.getStringExtra("result_format");
                }
                if (scannerCallback != null) {
                    scannerCallback.onScanResult(result, type);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    //========以下是微信支付功能=============
    public interface WxPayCallback {
        void onWxPayResult(String resultCode, String msg);
    }

    /**
     * If the package "com.tencent.mm" is missing, "9999" is reported at once and no request is
     * sent. Otherwise the PayReq is filled from the map, and any missing key leaves a null field.
     * The outcome does not come back from this method; the callback is kept in wxPayCallback.
     */
    public void onWxPay(HashMap<String, String> payInfo, WxPayCallback callback) {
        wxPayCallback = callback;
        if (!CommonUtils.isPackageInstalled(this, "com.tencent.mm")) {
            wxPayCallback.onWxPayResult("9999", "未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.get("appid");
        req.nonceStr = payInfo.get("noncestr");
        req.packageValue = payInfo.get("package");
        req.partnerId = payInfo.get("partnerid");
        req.prepayId = payInfo.get("prepayid");
        req.sign = payInfo.get("sign");
        req.timeStamp = payInfo.get("timestamp");

        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }
    //===========以下是支付宝支付功能=============
    public void onAliPay(final HashMap<String, String> orderInfo, WxPayCallback callback) {
        aliPayCallback = callback;
        String order = orderInfo.get("order_info");
        AliPayTask aliPayTask = new AliPayTask(this);
        aliPayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, order);
    }

    /**
     * Static, so the task holds no hidden reference to the enclosing activity; the activity is
     * handed to each step by ActivityAsyncTask.
     */
    private static class AliPayTask extends ActivityAsyncTask<String, Void, Void, AbsActivity> {
        /**
         * "9999" and an empty memo are the starting values, which doInBackground replaces with the
         * parsed result.
         */
        private String resultStatus = "9999";
        private String memo = "";

        public AliPayTask(AbsActivity activity) {
            super(activity);

        }

        @Override
        protected Void doInBackground(AbsActivity activity, String... params) {
            String order = params[0];
            PayTask alipay = new PayTask(activity);
            String result = alipay.pay(order);
            PayResult payResult = new PayResult(result);
            LogUtils.logDebug(TAG, "payResult=" + payResult);
            resultStatus = payResult.getResultStatus();
            memo = payResult.getMemo();
            return null;
        }

        @Override
        protected void onPostExecute(AbsActivity activity, Void result) {
            if (activity != null && !activity.isFinishing()) {
                if (activity.aliPayCallback != null) {
                    activity.aliPayCallback.onWxPayResult(resultStatus, memo);
                }
            }
        }
    }

    //====以下是Http相关功能============
    public Callback.Cancelable uploadImageFile(String url, Object image, Callback.CommonCallback<String> callback) {
        org.xutils.common.util.LogUtil.i("uploadImageFile: " + url);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(CommonUtils.urlEncode(url));
        params.setMultipart(true);
        params.addHeader("User-Agent", getUserAgent());
        params.addHeader("Cookie", "sessionid=" + getSessionId());
        params.addBodyParameter("imgfile", image, "image/*", "image.jpg");
        params.setConnectTimeout(30000);
        params.setCancelFast(true);
        return org.xutils.x.http().post(params, callback);
    }

    /**
     * Sends only the user agent, not the session cookie; xUtils saves the response to path and
     * hands the File to the callback.
     */
    public void download(String url, String path, Callback.CommonCallback<File> callback) {
        org.xutils.common.util.LogUtil.i("download: " + url);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(CommonUtils.urlEncode(url));
        params.addHeader("User-Agent", getUserAgent());
        params.setSaveFilePath(path);
        org.xutils.x.http().get(params, callback);
    }

    //====以下是open app相关功能============
    public void openApp(String packageName) {
        // A null or empty package name does nothing; FLAG_ACTIVITY_NEW_TASK starts the other app
        // in its own task.
        if (!TextUtils.isEmpty(packageName)){
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            // 未安装的应用没有启动Intent
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    //====以下是install app相关功能============
    public void installApp(File apkFile){
        // Opens the APK file with the package-archive MIME type, which hands it to the system
        // package installer.
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri,
    "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //======================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        // The toolbar's home button closes this screen; every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    /**
     * The dialog cannot be dismissed by the user, so hideProgress or onDestroy must close it.
     */
    public void showProgress(String text) {
        // Each call closes the previous dialog before making a new one.
        hideProgress();
        progressDialog = new ProgressAlertDialog(this);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void updateProgress(String text) {
        // Ignored when no dialog has been created.
        if (null != progressDialog) {
            progressDialog.setMessage(text);
        }
    }

    public void hideProgress() {
        // A dialog that is no longer showing stays referenced until the next showProgress replaces
        // it.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Every location value is passed as a String, latitude and longitude included.
     */
    public interface LocationCallback {
        void onLocated(String province, String city, String district, String latitude, String longitude);
    }

    /**
     * onRecordError is called by startRecord when the evaluation fails to start; onRecordResult
     * receives the result as a String.
     */
    public interface AiEngineCallback {
        void onRecordError();

        void onRecordResult(String result);
    }
}
