/*
 * Base screen for choosing a video frame as a cover. It is started for result with a file path and
 * a starting seek-bar progress, plays the video through a subclass's player, and returns the
 * chosen progress. onCreate validates the path, wires the toolbar and seek bar, and reads the
 * video length, while subclasses supply preparePlayer and seekTo. The done menu item returns
 * RESULT_OK with PROGRESS, and back returns RESULT_CANCELED.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.view.PreviewMediaController;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;

public abstract class AbsSelectCorverActivity extends BaseActivity implements TextureView.SurfaceTextureListener {
    /**
     * Intent key for the video's file path; onCreate uses the value both as a File and as a Uri.
     */
    public static final String CONTENT_URI = "CONTENT_URI";
    /**
     * The same key carries the starting progress in and the chosen progress back in the result.
     */
    public static final String PROGRESS = "PROGRESS";
    public static final int REQUEST_CODE = 1000;
    /**
     * Result code sent when the launch intent has no path.
     */
    public static final int RESULT_ERROR = 123;

    @Bind(R.id.textureView)
    TextureView textureView;
    @Bind(R.id.video_frame)
    AspectRatioFrameLayout videoFrame;

    @Bind(R.id.mediaController)
    PreviewMediaController mediaController;
    @Bind(R.id.playView)
    AutoRelativeLayout autoRelativeLayout;
    @Bind(R.id.chooserbar)
    SeekBar chooserbar;
    @Bind(R.id.tool_bar)
    Toolbar toolBar;


    protected String path;
    protected Uri contentUri;
    protected int corverProgress;
    protected File mp4File;
    /**
     * Video length in milliseconds, read from the file's metadata in onCreate.
     */
    protected int mDuration;


    /**
     * ExoCorverActivity is started in either branch of the version check, and the caller receives
     * the outcome in onActivityResult under REQUEST_CODE.
     */
    public static void openCorverActivity(Activity context, String url, int corverProgress) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent = new Intent(context, ExoCorverActivity.class);
        } else {
            intent = new Intent(context, ExoCorverActivity.class);
        }
        intent.putExtra(CONTENT_URI, url);
        intent.putExtra(PROGRESS, corverProgress);
        context.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this window is showing the video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inflate the layout and get views
        setContentView(R.layout.activity_select_corver);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        path = intent.getStringExtra(CONTENT_URI);
        // Without a path nothing else is set up: the activity returns RESULT_ERROR and finishes
        // before any listener or player exists.
        if (TextUtils.isEmpty(path)) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        mp4File = new File(path);

        textureView.setSurfaceTextureListener(this);
        contentUri = Uri.parse(path);

        corverProgress = intent.getIntExtra(PROGRESS, 0);
        toolBar.setTitleTextColor(getResources().getColor(R.color.video_toolbar_text));
        toolBar.setNavigationIcon(R.drawable.ic_action_arrow_back_gray);
        toolBar.setTitle("选择封面");
        toolBar.setNavigationOnClickListener(new CancelResultClickListener(this));
        setSupportActionBar(toolBar);

        preparePlayer();
        mediaController.setActivity(this);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        // The duration metadata is a millisecond count as text, so for example "83500" becomes
        // 83500.
        mDuration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            // release is declared to throw IOException, so the exception is caught and only
            // printed.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        chooserbar.setOnSeekBarChangeListener(new CoverSeekBarListener(this));
        // Set after the listener is attached, so a change from the bar's current value reaches
        // CoverSeekBarListener.
        chooserbar.setProgress(corverProgress);
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 1 is the id that onOptionsItemSelected treats as confirm.
        MenuItem done = menu.add(Menu.NONE, 1, 1, "确定");
        done.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Confirm returns the current corverProgress with RESULT_OK; any other item goes to the
        // base class.
        if (item.getItemId() == 1) {
            Intent intent = new Intent();
            intent.putExtra(PROGRESS, corverProgress);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the play area to fill its parent in both directions after every configuration
        // change.
        autoRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract void preparePlayer();

    protected abstract void seekTo(int progress);
}
