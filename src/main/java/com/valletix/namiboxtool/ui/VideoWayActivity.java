/*
 * Lets the user get a video either by recording with a video-capture app or by picking one from
 * the device, then opens VideoActivity with it. The click handler starts one of two activities for
 * result under distinct request codes, and onActivityResult branches on those codes; recordings
 * must first pass a minimum-length check of 10 seconds. The target video id is kept in a static
 * field set by open and passed on to VideoActivity. This activity finishes after either result,
 * whether or not a video was obtained.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valletix.namiboxtool.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class VideoWayActivity extends BaseActivity {
    private static final int MEDIA_PICKER = 0x384;
    private static final int MEDIA_RECORDER = 0x385;
    /**
     * Static, so it is shared by all instances and outlives the gap between open and
     * onActivityResult; each open overwrites it.
     */
    static String videoId;

    public static void open(Context context, String videoId) {
        context.startActivity(new Intent(context, VideoWayActivity.class));
        VideoWayActivity.videoId = videoId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_way);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel, R.id.fromRecord, R.id.fromPhone})
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.fromRecord:
                intoVideoRecorder();
                break;
            case R.id.fromPhone:
                intoVideoSelector();
                break;
            case R.id.cancel:
                finish();
                // Passing 0, 0 turns off the exit animation.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MEDIA_RECORDER:
                if (resultCode == Activity.RESULT_OK) {
                    // Some recorders return RESULT_OK with no intent or a null uri;
                    // checkValidVideo then reports -2.
                    Uri uri = data == null ? null : data.getData();
                    String videoPath = vn.tungdx.mediapicker.b.a_2.b(getContentResolver(), uri);
                    // checkValidVideo returns -2 for no usable uri, -1 for shorter than 10
                    // seconds, and 1 for a valid video.
                    int ret = checkValidVideo(uri);
                    if (ret == -2) {
                        toast("获取视频失败");
                    } else if (ret == -1) {
                        toast("视频小于10秒,请拍摄大于10秒的视频");
                    } else if (ret == 1) {
                        VideoActivity.openVideoActivity(this, uri, videoPath, videoId);
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    toast("解析视频失败,请重新拍摄");
                }
                // Finishes in every case, so choosing again needs a new open.
                finish();
                break;
            case MEDIA_PICKER:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<vn.tungdx.mediapicker.c> mediaItems = MediaPickerActivity.getMediaItemSelected(data);

                    // Only the first selected item is used.
                    VideoActivity.openVideoActivity(this, mediaItems.get(0).b(),mediaItems.get(0).a(this), videoId);
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    toast("解析视频失败,请重新选择");
                }
                finish();
                break;
        }
    }

    protected void intoVideoSelector() {
        MediaPickerActivity.open(this, MEDIA_PICKER, new vn.tungdx.mediapicker.e.a_2().a().a(10000).b());
    }

    protected void intoVideoRecorder() {
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // EXTRA_DURATION_LIMIT is in seconds, so recordings are capped at one minute.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(intent, MEDIA_RECORDER);
    }

    /**
     * 判断视频的合法性，1-合法的视频
     */
    protected int checkValidVideo(Uri uri) {
        if (uri == null) return -2;
        String path = vn.tungdx.mediapicker.b.a_2.b(getContentResolver(), uri);
        long duration = vn.tungdx.mediapicker.b.a_2.a(getApplicationContext(), path);
        // If the value from the path is 0, a second lookup with the uri is tried; the result is
        // compared in milliseconds, so 9500 returns -1 and 10000 returns 1.
        if (duration == 0L) {
            duration = vn.tungdx.mediapicker.b.a_2.a(getApplicationContext(), uri);
        }

        if (duration < 10 * 1000) {
            return -1;
        }
        return 1;
    }
}
