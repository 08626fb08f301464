/*
 * Plays one audio work described by a JSON document whose URL comes from the launching intent.
 * onCreate or onNewIntent reads the URL and calls loadJsonData, which runs LoadAudioTask on the
 * thread pool; the task fetches the JSON with the session cookie, keeps a copy in a cache file,
 * and falls back to that file when the fetch fails. onLoadDone stores the result in freeAudio,
 * fills the screen and starts playback through the inherited audio player, whose callbacks then
 * drive the seek bar, time labels and cover rotation. Praise, share and favorite clicks run
 * SetObjTask against the work in freeAudio, and setObj applies the returned counts, so those
 * clicks rely on a load having finished.
 */
package com.valletix.namibox.common.app;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.bridge.CountResult;
import com.valletix.namibox.common.bridge.WorkInfo;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.view.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class PlayAudioActivity extends AbsActivity implements View.OnClickListener {
    public static final String TAG = "AbsPlayActivity";
    public static final String ARG_JSON_URL = "json_url";
    public static final String OTHER_AUDIO = "otherAudio";
    public static final String RETCODE_FAVORITE = "FAVORITE";   //FAVORITE表示已收藏；UNFAVORITE表示取消收藏
    public static final String RETCODE_UNFAVORITE = "UNFAVORITE";

    /**
     * errcode value in a CountResult that makes setObj call login().
     */
    public static final String ERROR = "1001";

    CircleImageView authorIcon, circleImg;
    ImageView bgImg, praiseImg, shareImg, commentImg, favoriteImg;
    TextView author, subtitle, toolbarTitle, starTv;
    TextView praise, share, comment, favorite;
    RelativeLayout praiseLayout, shareLayout, commentLayout, favoriteLayout;
    Toolbar toolBar;
    ImageButton simplePause;
    RatingBar ratingbar;

    TextView audioCurrent, audioDuration;
    SeekBar mSeekBar;
    /**
     * Read by playUpdate: while true, playback progress stops moving the seek bar so it does not
     * fight the user's drag.
     */
    boolean isTracking;
    long mLastSeekEventTime;
    LinearLayout buttonLayout, progress;
    protected WorkInfo freeAudio;

    private String jsonUrl;

    /**
     * Attached only at the end of onLoadDone, after the seek bar's maximum is set to 1000.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new AudioSeekListener(this);
    /**
     * Time of the last accepted play/pause click, used by the 400 ms guard in onClick.
     */
    private long lastClickTime;

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        return (T)findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);
        // Must run before the toolbar calls below, since every view field is null until findView
        // assigns it.
        findView();
        toolBar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolBar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        setSupportActionBar(toolBar);

        jsonUrl = getIntent().getStringExtra(ARG_JSON_URL);
        loadJsonData(jsonUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new URL; each new intent
        // reloads and replaces the current work.
        setIntent(intent);
        jsonUrl = intent.getStringExtra(ARG_JSON_URL);
        loadJsonData(jsonUrl);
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
        progress = find(R.id.progress);
        authorIcon = find(R.id.author_icon);
        author = find(R.id.author);
        subtitle = find(R.id.subtitle);
        starTv = find(R.id.starTv);
        praise = find(R.id.praise);
        praiseImg = find(R.id.praiseImg);
        praiseLayout = find(R.id.praiseLayout);
        share = find(R.id.share);
        shareImg = find(R.id.shareImg);
        shareLayout = find(R.id.shareLayout);
        comment = find(R.id.comment);
        commentImg = find(R.id.commentImg);
        commentLayout = find(R.id.commentLayout);
        favorite = find(R.id.favorite);
        favoriteImg = find(R.id.favoriteImg);
        favoriteLayout = find(R.id.favoriteLayout);
        buttonLayout = find(R.id.buttonLayout);
        ratingbar = find(R.id.ratingbarInCommon);
        // Only these five views send clicks to onClick.
        simplePause.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before any handling.
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        if (id == R.id.simplePause) {
            // ignore play/pause clicks within 400 ms of the previous one
            long now = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes this check.
            if (now - lastClickTime < 400) {
                CommonUtils.showToast(this, "请勿频繁操作");
                return;
            }
            lastClickTime = now;
            playPause();
        }
        // Separate ifs rather than else-if; the ids differ, so at most one branch runs per click.
        if (id == R.id.praiseLayout) {
            new SetObjTask(this, freeAudio).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "praise");
        }
        if (id == R.id.shareLayout) {
            // The share dialog opens at once, without waiting for the server's count, and only
            // when the work carries share data.
            new SetObjTask(this, freeAudio).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "share");
            if (freeAudio.wxshare != null) {
                showShare(freeAudio.wxshare.imgurl, freeAudio.wxshare.doclink, freeAudio.wxshare.grouptitile,
                        freeAudio.wxshare.friendtitile, freeAudio.wxshare.groupcontent);
            }
        }
        if (id == R.id.commentLayout) {
            openView(freeAudio.comment_url);
        }
        if (id == R.id.favoriteLayout) {
            new SetObjTask(this, freeAudio).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "favorite");
        }
    }

    @Override
    public void bufferUpdate(int buffer) {
        // Buffer percentage is scaled to the 0–1000 seek range, e.g. 45% gives 450.
        mSeekBar.setSecondaryProgress((buffer * 1000)/100);

    }

    @Override
    public void playUpdate(int playedTime, int totalTime) {
        audioCurrent.setText(CommonUtils.formatDuration(playedTime));
        audioDuration.setText(CommonUtils.formatDuration(totalTime));
        if (!isTracking) {
            // Scales played time to the 0–1000 range in long arithmetic so playedTime * 1000
            // cannot overflow int; e.g. 90 of 180 gives 500.
            mSeekBar.setProgress((int) (playedTime * 1000L / totalTime));
        }
    }

    @Override
    public void playStateChange(int state) {
        // Only the three AudioTrack play states are handled; a stop also resets the time label and
        // seek bar, a pause leaves them.
        switch (state) {
            case AudioTrack.PLAYSTATE_STOPPED:
                audioCurrent.setText(R.string.default_time);
                mSeekBar.setProgress(0);
                simplePause.setImageResource(R.drawable.ic_audio_play);
                pauseAnim();
                break;
            case AudioTrack.PLAYSTATE_PAUSED:
                simplePause.setImageResource(R.drawable.ic_audio_play);
                pauseAnim();
                break;
            case AudioTrack.PLAYSTATE_PLAYING:
                simplePause.setImageResource(R.drawable.ic_audio_pause);
                playAnim();
                break;
        }
    }

    @Override
    protected void repeatPlay() {
        super.repeatPlay();
        // Replays the same audio source that onLoadDone started.
        getAudioPlayer().play(freeAudio.userwork);
    }

    private void onLoadDone(WorkInfo work) {
        hideProgress();
        // A null result or one with no audio source ends the screen; freeAudio is left as it was.
        if (work == null || TextUtils.isEmpty(work.userwork)) {
            toast(getString(R.string.error_read));
            finish();
            return;
        }
        freeAudio = work;
        // The rating, counts and buttons are filled only when the work has a comment URL;
        // otherwise buttonLayout keeps its current visibility.
        if (!TextUtils.isEmpty(freeAudio.comment_url)) {
            buttonLayout.setVisibility(View.VISIBLE);
            if (freeAudio.starank > 0f) {
                // Score is shown as the float followed by 分, e.g. 4.5 gives "4.5分".
                starTv.setText(freeAudio.starank + "分");
                starTv.setVisibility(View.VISIBLE);
                ratingbar.setVisibility(View.VISIBLE);
                ratingbar.setRating(freeAudio.starank);
            } else {
                ratingbar.setVisibility(View.GONE);
                starTv.setVisibility(View.GONE);
            }
            // Concatenating with "" turns the count into text before setText.
            comment.setText("" + freeAudio.comment);
            share.setText("" + freeAudio.share);
            setPraiseState("" + freeAudio.praise, freeAudio.is_praise);
            setFavoriteState(freeAudio.is_favorite);
        }
        loadImg();
        // An empty author falls back to the inherited user name.
        String authorName = TextUtils.isEmpty(freeAudio.author) ? getUserName() : freeAudio.author;
        author.setText(authorName);
        subtitle.setText(freeAudio.subtitle);
        toolBar.setTitle("");
        toolbarTitle.setText(freeAudio.workname);
        getAudioPlayer().play(freeAudio.userwork);
        // 1000 matches the scale used by bufferUpdate and playUpdate.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void loadImg() {
        // With no icon, both images use the bundled picture; otherwise the encoded URL is loaded
        // with that picture as placeholder and error image, and only the background gets the blur
        // transform.
        if (TextUtils.isEmpty(freeAudio.icon)) {
            Picasso.with(this).load(R.drawable.img_tu).transform(new PlayAudioBlurTransform(this)).into(bgImg);
            Picasso.with(this).load(R.drawable.img_tu).into(circleImg);
        } else {
            Picasso.with(this).load(CommonUtils.urlEncode(freeAudio.icon)).transform(new PlayAudioBlurTransform(this)).placeholder(R.drawable.img_tu).error(R.drawable.img_tu).into(bgImg);
            Picasso.with(this).load(CommonUtils.urlEncode(freeAudio.icon)).placeholder(R.drawable.img_tu).error(R.drawable.img_tu).into(circleImg);
        }
        // Loaded whether or not author_icon is empty; the default notification icon covers loading
        // and failure.
        Picasso.with(this).load(CommonUtils.urlEncode(freeAudio.author_icon)).placeholder(R.drawable.ic_notification_default).error(R.drawable.ic_notification_default).into(authorIcon);
    }

    /**
     * A praised work makes its layout unclickable so it cannot be praised twice; an unpraised one
     * is clickable again.
     */
    protected void setPraiseState(String count, boolean praised) {
        praise.setText(count);
        if (praised) {
            praiseLayout.setClickable(false);
            praiseImg.setImageResource(R.drawable.ic_admire_red);
        } else {
            praiseLayout.setClickable(true);
            praiseImg.setImageResource(R.drawable.ic_admire);
        }
    }

    /**
     * Changes only the icon; the layout stays clickable so each click sends another favorite
     * request.
     */
    protected void setFavoriteState(boolean favorite) {
        if (favorite) {
            favoriteImg.setImageResource(R.drawable.ic_click_orange);
        } else {
            favoriteImg.setImageResource(R.drawable.ic_click);
        }
    }

    private void loadJsonData(String jsonUrl) {
        // Hidden again at the start of onLoadDone, on success and on failure alike.
        showProgress("正在加载...");
        new LoadAudioTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonUrl);
    }

    /**
     * Static nested class that receives the activity as a parameter instead of holding the outer
     * instance.
     */
    private static class LoadAudioTask extends ActivityAsyncTask<String, Void, WorkInfo, PlayAudioActivity> {
        public LoadAudioTask(PlayAudioActivity activity) {
            super(activity);
        }

        @Override
        protected WorkInfo doInBackground(PlayAudioActivity activity, String... args) {
            Context context = activity.getApplicationContext();
            String jsonUrl = args[0];
            // The cache file is derived from the JSON URL, so each work has its own offline copy.
            File jsonFile = CacheFiles.getCacheFile(context, jsonUrl);
            Request request = new Request.Builder()
                    .addHeader("User-Agent", activity.getUserAgent())
                    .addHeader("Cookie", "sessionid=" + activity.getSessionId())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(CommonUtils.urlEncode(jsonUrl)).build();
            if (CommonUtils.isNetworkAvailable(context)) {
                try {
                    Response response = activity.getOkHttpClient().newCall(request).execute();
                    Log.e("response", "" + response);
                    if (response != null && response.isSuccessful()) {
                        String json = response.body().string();
                        WorkInfo resp = CacheFiles.fromJson(json, WorkInfo.class);
                        // The cache file is rewritten only after the JSON parses, so a bad
                        // response never replaces a good copy.
                        if (resp != null) {
                            CacheFiles.writeString(json, jsonFile, "utf-8");
                            return resp;
                        }
                    } else if (response != null) {
                        // An unsuccessful response's body is closed to release the connection
                        // before falling back to the cache.
                        response.body().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // fall back to the cached copy when offline or the request failed
            WorkInfo resp = null;
            // With no cached file the result is null, which onLoadDone treats as a load error.
            if (jsonFile.exists()) {
                resp = CacheFiles.readJsonFile(jsonFile, WorkInfo.class);
            }
            return resp;
        }

        @Override
        protected void onPostExecute(PlayAudioActivity activity, WorkInfo workInfo) {
            // The result is dropped when the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.onLoadDone(workInfo);
            }
        }
    }

    private static class SetObjTask extends ActivityAsyncTask<String, Void, CountResult, PlayAudioActivity> {
        /**
         * The work as it was when clicked; a later reload does not change this task's target.
         */
        WorkInfo audio;

        public SetObjTask(PlayAudioActivity activity, WorkInfo freeAudio) {
            super(activity);
            audio = freeAudio;
        }

        @Override
        protected CountResult doInBackground(PlayAudioActivity activity, String... operater) {
            // operater is one of "praise", "share" or "favorite", as passed by onClick.
            String url = activity.getBaseUrl() + "/api/app/set_obj?obj_type=" + audio.obj_type + "&obj_id=" + audio.workid + "&operater=" + operater[0];
            Request.Builder builder = new Request.Builder();
            Request request = builder
                    .addHeader("Cookie", "sessionid=" + activity.getSessionId())
                    .addHeader("User-Agent", activity.getUserAgent())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(CommonUtils.urlEncode(url))
                    .build();
            try {
                Response response = activity.getOkHttpClient().newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    String json = response.body().string();
                    return CacheFiles.fromJson(json, CountResult.class);
                } else if (response != null) {
                    response.body().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(PlayAudioActivity activity, CountResult countResult) {
            Log.e("setObjResult", "" + countResult);
            // A null result is dropped without any message to the user.
            if (activity == null || activity.isFinishing() || countResult == null) {
                return;
            }
            activity.setObj(countResult);
        }
    }

    private void setObj(CountResult countResult) {
        // Error 1001 starts a login, and the counts below are still applied afterwards.
        if (!TextUtils.isEmpty(countResult.errcode) && countResult.errcode.equals(ERROR)) {
            login();
        }

        // A count of zero or less leaves the display alone; a positive praise count also marks the
        // work as praised.
        if (countResult.count_praise > 0) {
            setPraiseState(countResult.count_praise + "", true);
        }

        if (countResult.count_share > 0) {
            share.setText(countResult.count_share + "");
        }
        // retcode comes only with favorite answers, so a missing one leaves the favorite state.
        if (RETCODE_FAVORITE.equals(countResult.retcode)) {
            setFavoriteState(true);
        }
        if (RETCODE_UNFAVORITE.equals(countResult.retcode)) {
            setFavoriteState(false);
        }
    }

    /**
     * Called from playStateChange when playback starts.
     */
    public void playAnim() {
        circleImg.startRotate();
    }

    /**
     * Called from playStateChange on pause and on stop.
     */
    public void pauseAnim() {
        circleImg.pauseRotate();
    }
}
