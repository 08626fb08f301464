package com.valletix.namibox.common.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.audio.AudioPlayer;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayAudioActivityTest extends ServerTestBase {
    static final String WORK = StandInServer.HOST + "/works/1.json";

    /** Passes the player's reports on to the screen and keeps the played positions. */
    static class Recorder implements AudioPlayer.PlayerListener {
        /**
         * Keeps the screen's own updates running while the test records every position the player
         * reports.
         */
        final PlayAudioActivity activity;
        /**
         * Copy-on-write, so the wait loop can read the list while updates are being added to it.
         */
        final List<Integer> times = new CopyOnWriteArrayList<>();

        Recorder(PlayAudioActivity activity) {
            this.activity = activity;
            // Replaces the activity as the player's listener. That is why each callback is passed
            // on to the activity.
            activity.getAudioPlayer().setListener(this);
        }

        public void playError(String error) { activity.playError(error); }
        public void playStateChange(int state) { activity.playStateChange(state); }
        public void playUpdate(int t, int total) { times.add(t); activity.playUpdate(t, total); }
        public void bufferUpdate(int progress) { activity.bufferUpdate(progress); }
        public void playComplete() { activity.playComplete(); }
    }

    static PlayAudioActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayAudioActivity.class).putExtra("json_url", url);
        return Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
    }

    @Test
    public void loadsPlaysSeeksAndPraisesWork() {
        // Praise, favourite and share only count for a logged-in user, as
        // praiseWithoutLoginOpensLogin shows.
        login("demo", "demo123");
        PlayAudioActivity activity = open(WORK);
        View root = activity.getWindow().getDecorView();
        // A duration over 800 ms means the audio has loaded.
        waitFor(() -> activity.getAudioPlayer().getDuration() > 800);
        assertTrue(texts(root).containsAll(List.of("小熊过河", "小演示", "朗读作品", "4.5分")));
        Recorder recorder = new Recorder(activity);
        View bar = activity.findViewById(R.id.mSeekBar);
        // Touches the middle of the track, excluding padding, so the seek goes to about half the
        // duration.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        // Waits until playback passes 800 ms. The first recorded position must be at least 400,
        // half of a duration over 800, which shows that playback started from the seek point and
        // not from zero.
        waitFor(() -> !recorder.times.isEmpty() && recorder.times.get(recorder.times.size() - 1) > 800);
        assertTrue(recorder.times.get(0) >= 400);
        activity.findViewById(R.id.praiseLayout).performClick();
        // Praise and share each raise their shown count to 1, and favourite switches to the orange
        // icon.
        waitFor(() -> "1".equals(activity.praise.getText().toString()));
        activity.findViewById(R.id.favoriteLayout).performClick();
        waitFor(() -> shadowOf(activity.favoriteImg.getDrawable()).getCreatedFromResId() == R.drawable.ic_click_orange);
        activity.findViewById(R.id.shareLayout).performClick();
        waitFor(() -> "1".equals(activity.share.getText().toString()));
        assertTrue(activity.popupWindow.isShowing());
        activity.findViewById(R.id.commentLayout).performClick();
        // Tapping comments opens the comment page of the work as a web URL.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(StandInServer.HOST + "/works/2.html", comments.getStringExtra("url"));
    }

    @Test
    public void seekWhileDownloadingKeepsWholeDuration() throws Exception {
        File mp3 = new File(uploads, "long.mp3");
        // Creates a 120-second tone as an 8 kHz, 8 kbit MP3 without a Xing header, which gives the
        // long file this test needs.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=120", "-ar", "8000", "-b:a", "8k",
                "-write_xing", "0", mp3.getPath()).inheritIO().start().waitFor();
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        CountDownLatch rest = new CountDownLatch(1);
        // Sends the first half, then holds the rest, so the download stays half done.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The declared length is the whole file, but only the first half is sent until rest is
        // released or 10 seconds pass.
        slow.createContext("/", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes, 0, bytes.length / 2);
            out.flush();
            try {
                rest.await(10, TimeUnit.SECONDS);
                out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
            } catch (Exception e) {
                // the player went away
            }
            out.close();
        });
        slow.start();
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        CountDownLatch ended = new CountDownLatch(1);
        player.setListener(new AudioPlayer.PlayerListener() {
            public void playError(String error) { }
            public void playStateChange(int state) { }
            public void playUpdate(int t, int total) { }
            public void bufferUpdate(int progress) { }
            public void playComplete() { ended.countDown(); }
        });
        player.play("http://127.0.0.1:" + slow.getAddress().getPort() + "/long.mp3");
        // Waits for playback to complete while only part of the file has arrived.
        waitFor(() -> ended.getCount() == 0);
        int duration = player.getDuration();
        // The reported duration must still be over 110000 ms, close to the whole 120 seconds.
        assertTrue(duration > 110000);
        // After seeking 3 seconds, the duration must not change to a value based on the partial
        // download.
        player.seekBy(3000, false);
        waitFor(() -> player.getDuration() > 0);
        assertEquals(duration, player.getDuration());
        // Releases the second half so the server handler can finish before the player and server
        // are stopped.
        rest.countDown();
        player.release();
        slow.stop(0);
    }

    @Test
    public void praiseWithoutLoginOpensLogin() {
        // No login in this test, so praise must open the login screen and the count stays at the
        // "2" from the work data.
        PlayAudioActivity activity = open(WORK);
        waitFor(() -> activity.freeAudio != null);
        activity.findViewById(R.id.praiseLayout).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", activity.praise.getText().toString());
    }

    @Test
    public void workOpenedTwiceWhileLoadingLeavesNoDialog() {
        PlayAudioActivity activity = open(WORK);
        waitFor(() -> activity.freeAudio != null);
        Intent next = new Intent(activity, PlayAudioActivity.class).putExtra("json_url", WORK);
        // Two new intents for the same work arrive back to back while it loads, and no dialog may
        // be left showing afterwards.
        activity.onNewIntent(next);
        activity.onNewIntent(next);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void badJsonFallsBackToCacheElseCloses() throws Exception {
        String page = StandInServer.HOST + "/works/2.html";
        // That URL serves a page, not JSON, so with nothing cached the player closes with a
        // read-failure toast.
        PlayAudioActivity closed = open(page);
        waitFor(closed::isFinishing);
        assertEquals("读取失败", ShadowToast.getTextOfLatestToast());
        // Puts the JSON of work 1 in the cache file for that URL, so the next open falls back to
        // it and shows its title.
        CacheFiles.writeString(new String(Files.readAllBytes(new File("stubs/server/data/static/works/1.json").toPath()), "utf-8"),
                CacheFiles.getCacheFile(RuntimeEnvironment.getApplication(), page), "utf-8");
        PlayAudioActivity cached = open(page);
        waitFor(() -> cached.freeAudio != null);
        assertEquals("小熊过河", cached.toolbarTitle.getText().toString());
    }
}
