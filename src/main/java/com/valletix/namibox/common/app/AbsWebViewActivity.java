/*
 * Hosts a WebViewFragment and connects the web page to native audio playback and image upload.
 * Back and home presses, refresh and message events, and audio player callbacks are forwarded to
 * the fragment, which is told the play time and play state of the current clip. Short sound
 * effects come from a SoundPool keyed by fixed ids, and background music comes from a
 * MediaPlayerPool; both are released in onDestroy. uploadFile stores the target parameters and
 * opens the image selector. Its result starts a chain that uploads the chosen files one at a time,
 * and each success starts a background compression whose base64 JPEG goes to the stored
 * UploadCallback.
 */
package com.valletix.namibox.common.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.audio.MediaPlayerPool;
import com.valletix.namibox.common.bridge.ImageUploadResult;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.event.ClearCacheEvent;
import com.valletix.namibox.common.event.MessageEvent;
import com.valletix.namibox.common.event.RefreshEvent;
import com.valletix.namibox.common.util.BitmapUtils;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.nereo.multi_image_selector.ImageSelectorActivity;

import org.xutils.common.Callback;

/**
 * webView activity的基类.
 */
public abstract class AbsWebViewActivity extends AbsActivity {
    /**
     * Log tag, also used by ImageCompressTask.
     */
    static final String TAG = "AbsWebViewActivity";
    /**
     * May be null until a subclass calls setFragment, which is why most forwarding methods check
     * it first.
     */
    private WebViewFragment fragment;

    private MediaPlayerPool mediaPlayerPool;
    private SoundPool soundPool;
    /**
     * Only the keys 1001, 1002 and 1003 are filled, each mapped to the sample id that
     * SoundPool.load returned, so onPlaySound expects one of these three keys.
     */
    private HashMap<Integer, Integer> musicId = new HashMap<>();

    /**
     * mMode, mCurrentIndex and mCurrentUrl describe the clip last started by onPlayAudio, and the
     * player callbacks report against them.
     */
    private String mMode;
    private int mCurrentIndex;
    private String mCurrentUrl;
    /**
     * The position last sent to the page in wordread mode, used to throttle updates; 0 again
     * whenever a clip starts from its beginning.
     */
    private long currentPlayTime;

    /**
     * Upload parameters set by uploadFile; all but size survive recreation through
     * onSaveInstanceState.
     */
    String objectId;
    int width;
    int height;
    String url;
    int size;
    private TextView uploadCountText;
    private TextView uploadSizeText;
    private ProgressBar uploadProgressBar;
    /**
     * The selected images being uploaded, or null when no upload is running; currentIndex is the
     * position being uploaded.
     */
    private ArrayList<ImageSelectorActivity.a_2> fileList;
    private int currentIndex;
    private Callback.Cancelable cancelable;
    private UploadCallback uploadCallback;

    public WebViewFragment getFragment() {
        return fragment;
    }

    public void setFragment(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the upload target so that a selector result arriving after recreation still
        // uploads to the same url and reports to the same objectId.
        if (savedInstanceState != null) {
            objectId = savedInstanceState.getString("objectId");
            url = savedInstanceState.getString("url");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
        }
        // Plays at most three effect streams at once on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        musicId.put(1001,
                soundPool.load(this, R.raw.s2, 1));
        musicId.put(1002,
                soundPool.load(this, R.raw.s1, 1));
        musicId.put(1003,
                soundPool.load(this, R.raw.s3, 1));
        mediaPlayerPool = new MediaPlayerPool();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("objectId", objectId);
        outState.putString("url", url);
        outState.putInt("width", width);
        outState.putInt("height", height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        mediaPlayerPool.releaseAll();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == android.R.id.home && fragment != null) {
            fragment.goBack();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null)
            fragment.goBack();
        else
            super.onBackPressed();
    }

    public void onEvent(RefreshEvent event) {
        String leid = event.leid;
        String param = event.param;
        if (fragment != null) {
            fragment.onRefresh(leid, param);
        }
    }

    public void onEvent(MessageEvent event) {
        String msg = event.msg;
        String leid = event.leid;
        if (fragment != null) {
            fragment.onMessage(msg, leid);
        }
    }

    public void onEvent(ClearCacheEvent event) {
        cleanWebCache();
    }

    protected void cleanWebCache() {
        if (fragment != null)
            fragment.clearCache(true);
    }

    //重写父类方法，替换默认的音频控件
    @Override
    protected void initAudioLayout(String mode) {
        super.initAudioLayout(mode);
        setPlayControlRes(R.drawable.ic_player_reward,
                R.drawable.ic_player_forward);
    }

    @Override
    protected void backward() {//上一句
        fragment.playSentence(mCurrentIndex, false);
    }

    @Override
    protected void fastForward() {//下一句
        fragment.playSentence(mCurrentIndex, true);
    }

    //重写父类方法，更新播放进度
    @Override
    public void playUpdate(int position, int duration) {
        super.playUpdate(position, duration);
        // Reports only in wordread mode, and only after the position has moved more than 1000 ms
        // past the last report. For example, with currentPlayTime 2000, position 2900 is skipped,
        // while 3100 is sent and stored.
        if (fragment != null && (position - currentPlayTime) > 1000 && !TextUtils.isEmpty(mMode) && mMode.equals("wordread")) {
            currentPlayTime = position;
            fragment.updatePlayTime(position, mCurrentUrl);
        }
    }

    //重写父类方法，播放状态改变通知
    @Override
    public void playStateChange(int state) {
        super.playStateChange(state);
        if (fragment != null) {
            // Only states 3 and 2 are forwarded, as "play" and "pause"; other states are not sent
            // to the page.
            if (state == AudioTrack.PLAYSTATE_PLAYING) {
                fragment.notifyPlayState(mCurrentUrl, "play");
            } else if (state == AudioTrack.PLAYSTATE_PAUSED) {
                fragment.notifyPlayState(mCurrentUrl, "pause");
            }
        }
    }

    //重写父类方法，播放完成，通知H5播放完成
    @Override
    public void playComplete() {
        super.playComplete();
        if (fragment != null) {
            fragment.notifyPlayState(mCurrentUrl, "stop");
        }
    }

    //重写父类方法，点击重播
    @Override
    protected void repeatPlay() {
        super.repeatPlay();
        // Removes a cached copy that CacheFiles reports as incomplete before playing mCurrentUrl
        // again.
        File file = CacheFiles.getCacheFile(this, mCurrentUrl);
        if (file.exists() && CacheFiles.isIncomplete(file))
            file.delete();
        currentPlayTime = 0;
        getAudioPlayer().play(mCurrentUrl);
    }

    @Override
    protected void continuePlay() {
        super.continuePlay();
        if (fragment != null) {
            fragment.playSentence(mCurrentIndex, true);
        }
    }

    //显示播放界面
    public void onPlayAudio(String url, int index, String title, String start, String end, String mode) {
        File file = CacheFiles.getCacheFile(this, url);
        if (file.exists() && CacheFiles.isIncomplete(file))
            file.delete();

        mCurrentUrl = url;
        mCurrentIndex = index;
        mMode = mode;
        currentPlayTime = 0;
        // An empty mode or "clickread" keeps the current player layout; any other mode rebuilds
        // and resets it.
        if (!TextUtils.isEmpty(mode) && !mode.equals("clickread")) {
            initAudioLayout(mode);
            resetPlayerUI();
        }

        float seconds_start;
        float seconds_end;
        // start and end are seconds as text, and empty text counts as 0; non-numeric text makes
        // Float.valueOf throw NumberFormatException. For example, "1.5" and "3.25" give
        // playFile(file, 1500, 3250).
        if (TextUtils.isEmpty(start)) {
            seconds_start = 0;
        } else {
            seconds_start = Float.valueOf(start);
        }

        if (TextUtils.isEmpty(end)) {
            seconds_end = 0;
        } else {
            seconds_end = Float.valueOf(end);
        }
        // When both bounds are 0, the whole URL is played. A segment plays only from an existing
        // cache file, and otherwise nothing plays.
        if (seconds_start == 0 && seconds_end == 0) {
            //播放整个音频
            getAudioPlayer().play(url);
        } else {
            //播放指定片段
            if (file.exists())
                getAudioPlayer().playFile(file, (int) (seconds_start * 1000), (int) (seconds_end * 1000));
        }

    }

    public void onPlayOperate(String playStatus, String mode) {
        // Dispatches on playStatus alone, and unknown values do nothing; a null playStatus throws
        // NullPointerException from the string switch.
        switch (playStatus) {
            case "play":
                getAudioPlayer().resume();
                break;
            case "pause":
                getAudioPlayer().pause();
                break;
            case "stop":
                getAudioPlayer().stopPlayThread();
                break;
            case "show":
                showAudioLayout();
                break;
            case "hide":
                hideAudioLayout();
                break;
        }

    }

    /**
     * A no-op hook for the page title, which BaseWebViewActivity overrides.
     */
    public void onSetTitle(String title) {

    }

    //当整个页面加载完成后回调
    protected void onPageFinished() {
    }

    //设置播放栏显示的信息
    protected void onSetPlayInfo(String url, String hls, String coverUrl, String title, int currentPosition, boolean autoplay) {
    }

    protected void onSetPlayInfo(String type, String url, String name, String thumb, String title, int index, boolean autoPlay) {
    }

    public void onPlaySound(int resId, int loop) {
        // Plays at full left and right volume, priority 0 and normal rate. The loop value is
        // passed to SoundPool unchanged, where 0 plays once and -1 repeats forever.
        soundPool.play(musicId.get(resId), 1, 1, 0, loop, 1);
    }

    public void onPlayBgMusic(String name, int position, float volume) {
        mediaPlayerPool.play(name, position, volume);
    }

    public void onStopPlayBgMusic(String name) {
        mediaPlayerPool.stop(name);
    }

    public void onSetBgMusicVolume(String name, float volume) {
        mediaPlayerPool.setVolume(name, volume);
    }

    protected void setFullScreen() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    protected void quitFullScreen() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public interface UploadCallback {
        void onUploaded(String objectId, String url, String imgdata, String imgName, String x, String y, String share, String share_qr);
    }

    /**
     * Starts an upload; the work continues in onActivityResult once the selector returns.
     */
    public void uploadFile(String objectId, int maxCount, int width, int height, String url, UploadCallback callback) {
        this.objectId = objectId;
        this.width = width;
        this.height = height;
        this.url = url;
        this.size = maxCount;
        uploadCallback = callback;
        openImageSelector();
    }

    private void openImageSelector() {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", size);
        // Request code 300 is the one that onActivityResult routes to the upload.
        startActivityForResult(intent, REQUEST_APP_IMAGE_UPLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_APP_IMAGE_UPLOAD:
                if (resultCode == RESULT_OK) {
                    // A cancelled, empty or null selection ends here without a dialog. Without a
                    // network connection, nothing is uploaded and the list stays set.
                    fileList = data.getParcelableArrayListExtra("result_list");
                    if (fileList == null || fileList.isEmpty())
                        return;
                    if (CommonUtils.isNetworkConnected(this)) {
                        startUpload();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The progress dialog must exist before upload(0), because progress updates write into its
     * views.
     */
    private void startUpload() {
        showUploadProgress();
        upload(0);
    }

    /**
     * Uploads the file at index. The Cancelable returned by uploadImageFile is kept so that
     * cancelUpload can stop the request in flight.
     */
    private void upload(int index) {
        org.xutils.common.util.LogUtil.d("upload[" + index + "]");
        currentIndex = index;
        ImageSelectorActivity.a_2 image = fileList.get(currentIndex);
        File file = new File(image.a);
        cancelable = uploadImageFile(url, file, new UploadRequestCallback(this, index));
    }

    /**
     * Reports the failed image with its 1-based number and moves on to the next one. With three
     * files, a failure at index 2 hides the dialog and ends the chain.
     */
    final void handleError() {
        toast("上传第" + (currentIndex + 1) + "张图片失败");
        if (currentIndex >= fileList.size() - 1) {
            hideUploadProgress();
        } else {
            upload(currentIndex + 1);
        }
    }

    /**
     * Takes the image before hideUploadProgress can null fileList. Compression runs on the thread
     * pool, so callbacks can reach the page after the chain has moved on or finished.
     */
    final void handleSuccess(ImageUploadResult result) {
        ImageSelectorActivity.a_2 image = fileList.get(currentIndex);
        compressFile(result, image);
        if (currentIndex >= fileList.size() - 1) {
            hideUploadProgress();
        } else {
            upload(currentIndex + 1);
        }
    }

    private void compressFile(ImageUploadResult result, ImageSelectorActivity.a_2 image) {
        new ImageCompressTask(this, result.web_url, result.img_name, image,
                width, height).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels only the request in flight, if any; the chain itself advances only through
     * handleError and handleSuccess.
     */
    final void cancelUpload() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    void showUploadProgress() {
        // Keeps references to the dialog views so that updateUploadProgress can refresh them.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null);
        uploadProgressBar = view.findViewById(android.R.id.progress);
        uploadCountText = view.findViewById(android.R.id.text1);
        uploadSizeText = view.findViewById(android.R.id.text2);
        uploadProgressBar.setMax(100);
        uploadProgressBar.setProgress(0);
        // Not cancelable, so Back and touches outside the dialog do not close it; the negative
        // button is the user's way out.
        uploadDialog = new AlertDialog.Builder(this)
                .setTitle("正在上传")
                .setView(view)
                .setNegativeButton(R.string.cancel, new CancelUploadClickListener(this))
                .setCancelable(false)
                .create();
        uploadDialog.show();
    }

    void updateUploadProgress(long current, long total) {
        // Converts bytes into a percentage. For example, 512 of 2048 gives 25, and a total of 0
        // gives 0. Values outside 0 to 100 are ignored, which leaves the views unchanged.
        int progress = 0;
        if (total != 0) {
            progress = (int) (100 * current / total);
        }
        if (progress >= 0 && progress <= 100) {
            if (uploadProgressBar != null) {
                uploadProgressBar.setProgress(progress);
            }
            if (uploadCountText != null) {
                uploadCountText.setText("第" + (currentIndex + 1) + "张/共" + fileList.size() + "张");
            }
            if (uploadSizeText != null) {
                uploadSizeText.setText(CommonUtils.formatFileSize(current) + "/" + CommonUtils.formatFileSize(total));
            }
        }
    }

    void hideUploadProgress() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        // Resets the chain state, so a later upload starts from index 0 with a fresh list.
        currentIndex = 0;
        fileList = null;
    }

    private AlertDialog uploadDialog;

    /**
     * Static so that it holds no implicit reference to the activity; the activity is handed to
     * each step and may be null, and both steps return early when it is.
     */
    private static class ImageCompressTask extends ActivityAsyncTask<Void, Void, String, AbsWebViewActivity> {
        String webUrl;
        String imgName;
        ImageSelectorActivity.a_2 image;
        int width;
        int height;

        public ImageCompressTask(AbsWebViewActivity activity, String webUrl,
                                 String imgName, ImageSelectorActivity.a_2 image, int width, int height) {
            super(activity);
            this.webUrl = webUrl;
            this.imgName = imgName;
            this.image = image;
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(AbsWebViewActivity activity, Void... params) {
            if (activity == null)
                return null;
            try {
                // Decodes a downsampled bitmap, scales it to width by height and encodes it as
                // JPEG at quality 70. The result is base64 without line breaks.
                Bitmap bitmap = BitmapUtils.decodeSampledFile(image.a, width, height);
                bitmap = BitmapUtils.scale(bitmap, width, height);
                LogUtils.logDebug(TAG, "thumbnail: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                LogUtils.logDebug(TAG, "length: " + bytes.length);
                String base64img = Base64.encodeToString(bytes, Base64.NO_WRAP);
                bitmap.recycle();
                byteArrayOutputStream.close();
                return base64img;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbsWebViewActivity activity, String base64img) {
            if (activity == null)
                return;
            // Nothing is reported when no callback was given; otherwise the objectId from
            // uploadFile is passed through as the first argument.
            if (activity.uploadCallback != null) {
                org.xutils.common.util.LogUtil.d("onFileUploaded: " + webUrl);
                activity.uploadCallback.onUploaded(activity.objectId, webUrl, base64img, imgName, image.c, image.d, image.e, image.b);
            }
        }
    }
}
