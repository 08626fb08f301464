/*
 * Tests making a video: choosing a clip on the link page, cutting it in `VideoActivity`, then
 * transcoding, uploading and committing or drafting it in `SaveVideoActivity`. There are also
 * direct checks of `FFmpegCmd` and `RangeSeekBar`. Clips are real files that the `ffmpeg` and
 * `ffprobe` programs create and measure in a fresh temp dir per test, so both must be on the PATH.
 * `makeMetadata` registers each clip's measured duration and a 320x240 size with
 * `ShadowMediaMetadataRetriever`, and also stores the duration in `playerDuration`. Every
 * `ShadowMediaPlayer` reports that duration, so the most recently made clip sets the length that
 * all players see.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a video, from the link page to the committed work. All ffmpeg work stays in this one class. */
public class VideoMakingTest extends ServerTestBase {
    /**
     * Fresh temp directory from `setUp` for each test; the tests build their input clips and
     * folders inside it.
     */
    private File dir;
    /**
     * Read each time the media-info provider runs, so a player opened after a second
     * `makeMetadata` call reports the later clip's length.
     */
    private int playerDuration;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("video").toFile();
        // Every data source gets a `MediaInfo` with the current `playerDuration` and a preparation
        // delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(playerDuration, 0));
    }

    private File makeVideo(String name, int seconds) throws Exception {
        // For example, `seconds` = 12 gives `testsrc=duration=12:size=320x240:rate=10`, a
        // 12-second clip of 120 frames.
        return makeVideo(name, "testsrc=duration=" + seconds + ":size=320x240:rate=10");
    }

    /** A real clip made by ffmpeg from a lavfi source; the Android media shadows are told what ffprobe reads from it. */
    private File makeVideo(String name, String source) throws Exception {
        File f = new File(dir, name);
        // `-y` overwrites an existing file, `-g 10` puts a keyframe every 10 frames, which is one
        // per second at rate 10, and the output file's extension picks the container.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", source, "-g", "10", "-pix_fmt", "yuv420p", f.getPath());
        makeMetadata(f);
        return f;
    }

    private void makeMetadata(File f) throws Exception {
        String ms = String.valueOf(durationMs(f));
        // The same metadata is registered under the plain path and under the file `Uri`, so
        // lookups by either form find it.
        for (DataSource ds : new DataSource[]{DataSource.toDataSource(f.getPath()),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(f))}) {
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        // Updates the duration that every `ShadowMediaPlayer` reports from now on.
        playerDuration = Integer.parseInt(ms);
    }

    private static String run(String... cmd) throws Exception {
        // Merging stderr into stdout keeps `ffmpeg`'s error text, which becomes the assertion
        // message if the exit code is not 0.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The whole output is read before `waitFor`, so the child process cannot stall on a full
        // output pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static int durationMs(File f) throws Exception {
        // `ffprobe` prints seconds as a decimal; for example "12.000000" times 1000 becomes 12000
        // ms, and the `int` cast drops any fraction of a millisecond.
        return (int) (Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath())) * 1000);
    }

    private static void click(View v) {
        v.performClick();
        // Idles the main looper so work posted by the click, such as starting an activity or
        // showing a dialog, has happened before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeMenuOpensLinkPageAndCameraClipGoesToCutting() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText(main.getWindow().getDecorView(), "视频作品") != null);
        View item = findText(main.getWindow().getDecorView(), "视频作品");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        click(item);
        LinkPageVideoActivity link = Robolectric.buildActivity(LinkPageVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The way-choice panel stays hidden until `luyinLayout` is clicked.
        assertEquals(View.GONE, link.findViewById(R.id.wayLayout).getVisibility());
        click(link.findViewById(R.id.luyinLayout));
        assertEquals(View.VISIBLE, link.findViewById(R.id.wayLayout).getVisibility());
        click(link.findViewById(R.id.fromRecord));
        Intent camera = shadowOf(link).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera intent must limit recording to 60 seconds.
        assertEquals(60, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        File video = makeVideo("camera.mp4", 12);
        // A 12-second clip from the camera is accepted. The page opens `VideoActivity` with the
        // clip path and an empty `VIDEO_ID`, because this page was opened from the menu without an
        // id, and then finishes.
        shadowOf(link).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent cut = shadowOf(link).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), cut.getStringExtra(VideoActivity.VIDEO_PATH));
        assertEquals("", cut.getStringExtra(VideoActivity.VIDEO_ID));
        assertTrue(link.isFinishing());
    }

    @Test
    public void openWithIdPicksFromPhoneAndRefusesShortClips() throws Exception {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening through `LinkPageVideoActivity.open` with an id means the id must reach
        // `VideoActivity`.
        LinkPageVideoActivity.open(web, "u1_freevideo_1");
        Intent open = shadowOf(web).getNextStartedActivity();
        LinkPageVideoActivity link = Robolectric.buildActivity(LinkPageVideoActivity.class, open).setup().get();
        click(link.findViewById(R.id.fromPhone));
        Intent pickerIntent = shadowOf(link).getNextStartedActivityForResult().intent;
        vn.tungdx.mediapicker.activities.MediaPickerActivity picker =
                Robolectric.buildActivity(vn.tungdx.mediapicker.activities.MediaPickerActivity.class, pickerIntent).setup().get();
        Intent getContent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("video/*", getContent.getType());
        File video = makeVideo("phone.mp4", 12);
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        shadowOf(link).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent cut = shadowOf(link).getNextStartedActivity();
        assertEquals(video.getPath(), cut.getStringExtra(VideoActivity.VIDEO_PATH));
        assertEquals("u1_freevideo_1", cut.getStringExtra(VideoActivity.VIDEO_ID));

        while (shadowOf(link).getNextStartedActivity() != null) ;
        link = Robolectric.buildActivity(LinkPageVideoActivity.class, open).setup().get();
        click(link.findViewById(R.id.fromRecord));
        Intent camera = shadowOf(link).getNextStartedActivityForResult().intent;
        // An 8-second clip is refused: the short-clip toast shows, the camera intent is started
        // again, and nothing else is started.
        File shortClip = makeVideo("short.mp4", 8);
        shadowOf(link).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shortClip)));
        assertEquals("视频小于10秒,请拍摄大于10秒的视频", ShadowToast.getTextOfLatestToast());
        assertEquals(camera, shadowOf(link).getNextStartedActivity());
        assertNull(shadowOf(link).getNextStartedActivity());
        // A successful result with null data gives the failure toast.
        shadowOf(link).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("获取视频失败", ShadowToast.getTextOfLatestToast());
    }

    private VideoActivity startCutting(File video, String videoId) {
        // The intent carries the path, the file `Uri` and the id, so the cutting screen gets its
        // clip the same way the link page would pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.VIDEO_PATH, video.getPath())
                .putExtra(VideoActivity.VIDEO_URI, Uri.fromFile(video).toString())
                .putExtra(VideoActivity.VIDEO_ID, videoId);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        BaseCutVideoFragment fragment = (BaseCutVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // `rangeSeekBar` is null until the fragment has set itself up; the size callback below
        // needs it in place.
        waitFor(() -> fragment.rangeSeekBar != null);
        // Each fragment type has its own size callback signature; both get the 320x240 size that a
        // real player would report.
        if (fragment instanceof VideoPlayerFragment) ((VideoPlayerFragment) fragment).onVideoSizeChanged(320, 240, 0, 1f);
        else ((CutVideoFragment) fragment).onVideoSizeChanged(null, 320, 240);
        return activity;
    }

    @Test
    public void aClipThatWontOpenIsToldAndThePageKeepsWorking() throws Exception {
        // `bad.mkv` is never created, and the registered `IOException` makes opening that `Uri`
        // fail.
        File bad = new File(dir, "bad.mkv");
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(bad)), new java.io.IOException());
        // With `ASSERT` behaviour, any player call made in a wrong state throws. The rest of the
        // test fails if the page keeps using the broken player.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.VIDEO_PATH, bad.getPath()).putExtra(VideoActivity.VIDEO_URI, Uri.fromFile(bad).toString());
        org.robolectric.android.controller.ActivityController<VideoActivity> page = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // The failure toast already shows once `setup()` returns.
        assertEquals("获取视频失败", ShadowToast.getTextOfLatestToast());
        ((CutVideoFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.content))
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 240);
        View minForward = page.get().findViewById(R.id.minForwardView);
        minForward.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        minForward.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Pausing, stopping and destroying a page whose player never opened must also not throw.
        page.pause().stop().destroy();
    }

    private static void clickMenu(VideoActivity activity, String title) {
        android.view.Menu menu = activity.toolBar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // `contentEquals` compares the title's characters, and every item with a matching
            // title is performed.
            if (title.contentEquals(menu.getItem(i).getTitle())) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
    }

    @Test
    public void cutsTheChosenRangeAndOpensSaving() throws Exception {
        // An `.mkv` input uses `CutVideoFragment`.
        VideoActivity mkv = startCutting(makeVideo("in.mkv", 14), "u1_freevideo_8");
        assertTrue(mkv.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CutVideoFragment);
        clickMenu(mkv, "下一步");
        waitFor(() -> shadowOf(mkv).peekNextStartedActivity() != null);
        // The output is named `<id>_320_240_temp.mp4` in the id's no-media dir. The whole
        // 14-second clip is kept, so the cut must measure 14000 ms within 500.
        assertTrue(Math.abs(durationMs(new File(AppHelper.getNoMediaDir(mkv, "u1_freevideo_8"), "u1_freevideo_8_320_240_temp.mp4")) - 14000) < 500);
        // Removes the peeked intent, so the mp4 run that follows starts with an empty queue.
        shadowOf(mkv).getNextStartedActivity();

        VideoActivity activity = startCutting(makeVideo("in.mp4", 14), "u1_freevideo_2");
        clickMenu(activity, "下一步");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent save = shadowOf(activity).peekNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), save.getComponent().getClassName());
        // The save screen gets only the file name, not the full path.
        assertEquals("u1_freevideo_2_320_240_temp.mp4", save.getStringExtra(SaveVideoActivity.ARG_VIDEO_FILE));
        File cut = new File(AppHelper.getNoMediaDir(activity, "u1_freevideo_2"), "u1_freevideo_2_320_240_temp.mp4");
        assertTrue(Math.abs(durationMs(cut) - 14000) < 500);
    }

    @Test
    public void keepsTheClipBetweenTenAndSixtySeconds() throws Exception {
        // A 70-second clip is over the 60-second limit, so pressing next shows the too-long dialog
        // and starts nothing.
        VideoActivity activity = startCutting(makeVideo("long.mp4", 70), "u1_freevideo_3");
        clickMenu(activity, "下一步");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("视频时长超出限制"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        View minForward = activity.findViewById(R.id.minForwardView);
        // Holding min-forward down through 10 seconds of looper time and then releasing changes
        // the selection, so the next cut measures about 10000 ms within 500.
        minForward.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        minForward.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        clickMenu(activity, "下一步");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File cut = new File(AppHelper.getNoMediaDir(activity, "u1_freevideo_3"), "u1_freevideo_3_320_240_temp.mp4");
        assertTrue(Math.abs(durationMs(cut) - 10000) < 500);
    }

    @Test
    public void rangeBarKeepsTheMinimumSpanOnARangeNotStartingAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bar's values run from 50 to 150.
        com.valletix.namiboxtool.view.RangeSeekBar<Integer> bar = new com.valletix.namiboxtool.view.RangeSeekBar<>(50, 150, 10, activity, 0, 60);
        bar.layout(0, 0, 1000, 100);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            // `ACTION_DOWN` is 0, so the press lands at x 0 and the move and release at x 999 of
            // the 1000-px bar. That drags the min thumb to the far right.
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, action == 0 ? 0 : 999, 10, 0));
        }
        // The min thumb stops at 140, 10 below the 150 maximum, so a span of 10 is kept even
        // though the range starts at 50.
        assertEquals(140, (int) bar.getSelectedMinValue());
    }

    @Test
    public void trimsAndTranscodesPortraitClipsInFoldersWithSpaces() throws Exception {
        new File(dir, "my clips").mkdir();
        // A white 240x320 portrait clip, 4 seconds long, in a folder whose name and file name
        // contain spaces.
        File src = makeVideo("my clips/in put.mp4", "color=white:size=240x320:rate=10:duration=4");
        File cut = new File(dir, "my clips/cut clip.mp4");
        // A return value of 0 is taken as success.
        assertEquals(0, galribex.FFmpegCmd.cutVedioWithScale(0, 2, src.getPath(), cut.getPath(), null));
        File out = new File(dir, "my clips/out clip.mp4");
        galribex.FFmpegCmd.transcode(0, 2000, cut.getPath(), out.getPath(), 23, 240, 320, null);
        // `cropdetect` finds the non-black area; the output must show the white picture as a
        // 360x480 block at x 0, y 80.
        assertTrue(run("ffmpeg", "-i", out.getPath(), "-vf", "cropdetect=round=2", "-f", "null", "-").contains("crop=360:480:0:80"));
    }

    @Test
    public void escapesTextAsUnicodeForFfmpeg() {
        assertEquals("\\u0041\\u4e2d", org.robolectric.util.ReflectionHelpers.callStaticMethod(galribex.FFmpegCmd.class, "getUnicode",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "A中")));
    }

    private SaveVideoActivity startSaving(String videoId, File cut) throws Exception {
        login("demo", "demo123");
        // Stores a profile with an alias as the `user_info` preference before the save screen
        // opens.
        com.valletix.namibox.common.util.PreferenceHelper.putDefaultString(RuntimeEnvironment.getApplication(), "user_info", "{\"alias\":\"小明\"}");
        File named = new File(AppHelper.getNoMediaDir(RuntimeEnvironment.getApplication(), videoId), videoId + "_320_240_temp.mp4");
        // `Files.copy` throws if the target already exists, so each call needs a `videoId` not yet
        // used in the no-media dir.
        Files.copy(cut.toPath(), named.toPath());
        // The copy gets its own metadata, and this call also sets `playerDuration` to the copy's
        // length.
        makeMetadata(named);
        Activity cutting = Robolectric.buildActivity(Activity.class).setup().get();
        SaveVideoActivity.openSaveVideo(cutting, videoId, named.getName());
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class, shadowOf(cutting).getNextStartedActivity()).setup().get();
        waitFor(() -> findText(save.getWindow().getDecorView(), "手工") != null);
        save.titleEdit.setText("我的手工");
        View category = findText(save.getWindow().getDecorView(), "手工");
        while (!category.hasOnClickListeners()) category = (View) category.getParent();
        click(category);
        click(save.findViewById(R.id.commit));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return save;
    }

    private static boolean dialogShows(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // True only while the newest dialog is showing and contains the text; a dismissed dialog
        // with the same text does not count.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void transcodesUploadsInBlocksAndCommitsTheWork() throws Exception {
        int before = server.works.size();
        // The per-frame noise keeps the encoded clip large, so the stored upload can pass the size
        // check below.
        SaveVideoActivity save = startSaving("u1_freevideo_4", makeVideo("cut.mp4", "testsrc=duration=30:size=320x240:rate=10,noise=alls=30:allf=t"));
        waitFor(() -> server.works.size() > before);
        com.google.gson.JsonObject work = server.works.get(before);
        assertEquals("我的手工", work.get("title").getAsString());
        assertEquals("手工", work.get("subtype").getAsString());
        assertEquals("freevideo", work.get("content_type").getAsString());
        File stored = new File(uploads, work.get("persistent_id").getAsString());
        // The stored file must exceed 4 MiB (4 * 1024 * 1024 = 4194304 bytes).
        assertTrue(stored.length() > 4 * 1024 * 1024);
        // The stored video must be 640x360 with 300 frames, which is 30 seconds at 10 frames per
        // second.
        assertEquals("640,360,300", run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=width,height,nb_read_frames", "-of", "csv=p=0", stored.getPath()));
        waitFor(save::isFinishing);
        // After the commit, the save screen finishes and opens `MyWorkActivity`.
        assertEquals(MyWorkActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedTranscodeOrRefusedUploadCommitsNothingUntilCommittedAgain() throws Exception {
        int before = server.works.size();
        File cut = makeVideo("cut.mp4", 12);
        // Creates a directory named `u1_freevideo_5.mp4`, with a child, in the id's no-media dir;
        // with it there, saving this id ends in the transcode-failure dialog.
        new File(AppHelper.getNoMediaDir(RuntimeEnvironment.getApplication(), "u1_freevideo_5"), "u1_freevideo_5.mp4/taken").mkdirs();
        startSaving("u1_freevideo_5", cut);
        waitFor(() -> dialogShows("视频转码失败,请重试"));

        // `File.delete` removes a directory only when it is empty; once `uploads` is gone, the
        // upload fails and no work is added.
        uploads.delete();
        SaveVideoActivity save = startSaving("u1_freevideo_6", cut);
        waitFor(() -> dialogShows("视频上传失败,请重试"));
        assertEquals(before, server.works.size());

        // With `uploads` back in place, committing again on the same screen must add the work for
        // `u1_freevideo_6`.
        uploads.mkdirs();
        click(save.findViewById(R.id.commit));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.works.size() > before);
        assertEquals("u1_freevideo_6", server.works.get(before).get("bookid").getAsString());
    }

    @Test
    public void coverChosenFromTheClipIsKeptWithTheDraft() throws Exception {
        File named = new File(AppHelper.getNoMediaDir(RuntimeEnvironment.getApplication(), "u1_freevideo_7"), "u1_freevideo_7_320_240_temp.mp4");
        Files.copy(makeVideo("cut.mp4", 12).toPath(), named.toPath());
        makeMetadata(named);
        // The frame is registered at the clip's midpoint in microseconds. For a 12000-ms clip,
        // 12000 * 5000 / 10000 = 6000 ms, which gives 6000000 µs. The `long` cast keeps the
        // arithmetic in `long`.
        ShadowMediaMetadataRetriever.addFrame(named.getPath(), (long) durationMs(named) * 5000 / 10000 * 1000,
                android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888));
        Activity cutting = Robolectric.buildActivity(Activity.class).setup().get();
        SaveVideoActivity.openSaveVideo(cutting, "u1_freevideo_7", named.getName());
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class, shadowOf(cutting).getNextStartedActivity()).setup().get();
        click(save.findViewById(R.id.cover));
        Intent corverIntent = shadowOf(save).getNextStartedActivityForResult().intent;
        ExoCorverActivity corver = Robolectric.buildActivity(ExoCorverActivity.class, corverIntent).setup().get();
        corver.chooserbar.setProgress(5000);
        // `setProgress` does not call `onStopTrackingTouch`, so the listener is called directly to
        // take the frame at progress 5000.
        shadowOf(corver.chooserbar).getOnSeekBarChangeListener().onStopTrackingTouch(corver.chooserbar);
        shadowOf(corver).clickMenuItem(1);
        assertEquals(Activity.RESULT_OK, shadowOf(corver).getResultCode());
        shadowOf(save).receiveResult(corverIntent, Activity.RESULT_OK, shadowOf(corver).getResultIntent());
        // The chosen cover is written beside the clip as `u1_freevideo_7.j` and must not be empty.
        File cover = new File(named.getParentFile(), "u1_freevideo_7.j");
        assertTrue(cover.length() > 0);

        save.titleEdit.setText("草稿");
        click(save.findViewById(R.id.save));
        // Saving as a draft writes `u1_freevideo_7.config` with the title as `bookname` and
        // `content_type` freevideo.
        String config = new String(Files.readAllBytes(new File(named.getParentFile(), "u1_freevideo_7.config").toPath()), StandardCharsets.UTF_8);
        assertTrue(config.contains("\"bookname\":\"草稿\"") && config.contains("\"content_type\":\"freevideo\""));
        // The draft opens `MyWorkActivity` at tab 0, the page finishes, and the cover file stays.
        assertEquals(0, shadowOf(save).getNextStartedActivity().getIntExtra(MyWorkActivity.ARG_TAB, -1));
        assertTrue(save.isFinishing() && cover.exists());
    }
}
