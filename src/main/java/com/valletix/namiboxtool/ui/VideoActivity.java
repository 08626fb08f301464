/*
 * Hosts the video cutting step: it reads the video's uri, file path and optional id from the
 * launching intent, shows a player fragment chosen by API level and file extension, and passes cut
 * requests to the base activity's startCut with the input path and a temporary output path.
 * setVideoSize must run before startCut, because it builds the id and output files that startCut
 * and onCutFinished use. When cutting finishes, the temporary file is renamed to its final name
 * and SaveVideoActivity opens, or an error dialog is shown if the rename fails.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.util.AppHelper;

import java.io.File;
import java.text.SimpleDateFormat;

public class VideoActivity extends BaseVideoActivity {
    /**
     * Final output, named from the id plus width and height; it only exists after outFileTemp is
     * renamed to it.
     */
    private File outFile;
    /**
     * File the cut is written to first, named from the id alone.
     */
    private File outFileTemp;
    protected String inFilePath;
    private String outTempFilePath;
    protected Uri contentUri;
    public static final String VIDEO_URI = "videouri";
    public static final String VIDEO_PATH = "videopath";
    public static final String VIDEO_ID = "videoId";
    private String videoId;
    /**
     * Id plus size and suffix, handed on to SaveVideoActivity.
     */
    private String videoIdWithVideoSize;
    protected Toolbar toolBar;


    /**
     * videoUri must not be null since toString is called on it; onCreate turns the string back
     * into a Uri.
     */
    public static void openVideoActivity(Context context, Uri videoUri, String videoPath, String videoId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        intent.putExtra(VIDEO_URI, videoUri.toString());
        intent.putExtra(VIDEO_ID, videoId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        videoId = intent.getStringExtra(VIDEO_ID);
        contentUri = Uri.parse(intent.getStringExtra(VIDEO_URI));
        inFilePath = intent.getStringExtra(VIDEO_PATH);
        setContentView(R.layout.activity_exo_cut_video);
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.video_toolbar_text));
        toolBar.setNavigationIcon(R.drawable.ic_action_arrow_back_gray);
        setSupportActionBar(toolBar);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already in R.id.content.
        if (savedInstanceState == null) {
            // MP4 input on API 16+ uses VideoPlayerFragment, everything else CutVideoFragment
            if (Build.VERSION.SDK_INT > 15) {
                // The check ignores case, so a path ending in .MP4 also gets VideoPlayerFragment;
                // inFilePath must not be null here.
                if (inFilePath.toLowerCase().endsWith(".mp4")) {
                    VideoPlayerFragment newFragment = new VideoPlayerFragment();
                    // commitAllowingStateLoss lets the transaction run even if the activity state
                    // was already saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, newFragment).commitAllowingStateLoss();
                } else {
                    CutVideoFragment newFragment = new CutVideoFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, newFragment).commitAllowingStateLoss();
                }
            } else {
                CutVideoFragment newFragment = new CutVideoFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content, newFragment).commitAllowingStateLoss();
            }
        }
        // 让音量键受 media stream 的控制
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onCutFinished() {
        hideProgress();
        // With id 42 and size 1280 by 720, 42.mp4 is renamed to 42_1280_720_temp.mp4 before the
        // save screen opens.
        if (CacheFiles.renameFile(outFileTemp, outFile)) {
            SaveVideoActivity.openSaveVideo(this, videoId, videoIdWithVideoSize);
            finish();
        } else {
            showErrorDialog("剪裁视频出错,请选择其他视频后重试!", true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // A fragment implementing ActionCallback decides what back does; any other content just
        // finishes the activity.
        if (fragment instanceof ActionCallback) {
            ((ActionCallback) fragment).perform();
        } else {
            finish();
        }
    }

    /**
     * Without an incoming id, a new one is built from the user id, the text _freevideo_ and 14
     * time digits, so user 7 gets 7_freevideo_ followed by those digits.
     */
    void setVideoSize(int width, int height) {
        String userId = CommonUtils.getUserIdString(this);
        long timestamp = System.currentTimeMillis();
        String currentTimeString = new SimpleDateFormat("yyyyMMddHHmmss").format(timestamp);
        if (!TextUtils.isEmpty(videoId)) {
            videoId = videoId;
        } else {
            videoId = userId + "_freevideo_" + currentTimeString;
        }
        videoIdWithVideoSize = videoId + "_" + width + "_" + height + "_temp.mp4";
        // The folder for this id is deleted and then fetched again, so earlier files for the same
        // id are gone before a new cut.
        CacheFiles.deleteFile(AppHelper.getNoMediaDir(this, videoId));
        File outDir = AppHelper.getNoMediaDir(this, videoId);
        outFileTemp = new File(outDir, videoId + ".mp4");
        outFile = new File(outDir, videoIdWithVideoSize);
        outTempFilePath = outFileTemp.getAbsolutePath();
    }

    /**
     * Relies on setVideoSize having set outTempFilePath; before that the output path is null.
     */
    public void startCut(int startSec, int duration) {
        startCut(startSec, duration, inFilePath, outTempFilePath);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go to the toolbar, so this needs onCreate to have assigned toolBar first.
        toolBar.setTitle(title);
    }
}
