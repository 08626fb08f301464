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
    private File dir;
    private int playerDuration;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("video").toFile();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(playerDuration, 0));
    }

    /** A real clip made by ffmpeg; the Android media shadows are told what ffprobe reads from it. */
    private File makeVideo(String name, int seconds) throws Exception {
        File f = new File(dir, name);
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=10",
                "-pix_fmt", "yuv420p", f.getPath());
        String ms = String.valueOf(durationMs(f));
        for (DataSource ds : new DataSource[]{DataSource.toDataSource(f.getPath()),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(f))}) {
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        playerDuration = Integer.parseInt(ms);
        return f;
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static int durationMs(File f) throws Exception {
        return (int) (Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath())) * 1000);
    }

    private static void click(View v) {
        v.performClick();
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
        assertEquals(View.GONE, link.findViewById(R.id.wayLayout).getVisibility());
        click(link.findViewById(R.id.luyinLayout));
        assertEquals(View.VISIBLE, link.findViewById(R.id.wayLayout).getVisibility());
        click(link.findViewById(R.id.fromRecord));
        Intent camera = shadowOf(link).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        assertEquals(60, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        File video = makeVideo("camera.mp4", 12);
        shadowOf(link).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent cut = shadowOf(link).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), cut.getStringExtra(VideoActivity.VIDEO_PATH));
        assertEquals("", cut.getStringExtra(VideoActivity.VIDEO_ID));
        assertTrue(link.isFinishing());
    }
}
