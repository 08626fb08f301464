/*
 * Drives the recording flow end to end: MainActivity's menu entry, the link page,
 * AudioRecorderActivity, recording, playback, a cut made by dragging on the wave view, and saving.
 * The microphone is fed a generated 440 Hz sine at the real-time rate of 44100 Hz mono 16-bit. A
 * custom AudioSystem shadow reports that same rate as the device's output rate. Recorded files are
 * checked by running ffprobe, which must be on the PATH.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.util.AppHelper;
import com.valletix.namiboxtool.view.WaveView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = AudioRecorderTest.DeviceAudioSystem.class)
public class AudioRecorderTest extends ServerTestBase {

    /** A device reports its output sample rate; Robolectric's AudioSystem reports none. */
    @Implements(className = "android.media.AudioSystem")
    public static class DeviceAudioSystem extends ShadowAudioSystem {
        @Implementation
        protected static int getPrimaryOutputSamplingRate() {
            return 44100;
        }
    }

    /** The microphone hears a 440 Hz tone, in real time. */
    @Before
    public void setUp() {
        feedTone();
    }

    public static void feedTone() {
        CommonUtils.setUserId(RuntimeEnvironment.getApplication(), 1001);
        // Every media source the player opens reports a 2000 ms duration and no preparation delay,
        // so playback can start without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter persists across reads, so the sine continues without a phase jump
            // from one buffer to the next.
            long t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian PCM, two bytes per sample with the low byte first,
                // and leaves an odd trailing byte untouched. The amplitude is 8000. For example, t
                // = 25 gives 2π·440·25/44100 ≈ 1.567 rad, a sine of about 1.0, and v = 7999 after
                // truncation.
                for (int i = 0; i + 1 < size; i += 2, t++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 44100.0));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    // Sleeps for as long as the samples would take to play at 44100 Hz mono. For
                    // example, 4410 bytes are 2205 samples, which is 50 ms, so the recorded length
                    // tracks wall-clock time.
                    Thread.sleep(size * 1000L / 2 / 44100);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero bytes rather than throwing.
                    return 0;
                }
                return size;
            }
        });
    }

    /**
     * Advances real time and the main looper's clock together in 100 ms steps, so the recording
     * thread and posted timers see the same elapsed time. The step count rounds up, so 150 runs
     * two steps, which is 200 ms.
     */
    static void run(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static double mp3Seconds(File file) throws Exception {
        // Reads the container format and duration as one CSV line, a format name and then seconds.
        // The first field must be mp3, which shows the file really holds MP3 data.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration",
                "-of", "csv=p=0", file.getPath()).start();
        String[] out = new String(p.getInputStream().readAllBytes()).trim().split(",");
        assertEquals("mp3", out[0]);
        return Double.parseDouble(out[1]);
    }

    /** The home menu's audio entry. */
    static LinkPageAudioActivity openLinkPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.recyclerview);
        // The menu is filled from the server, so the test waits for the labelled entry before
        // clicking.
        waitFor(() -> texts(menu).contains("有声作品"));
        // Every touchable whose subtree shows the label is clicked, which can include more than
        // one view of the same entry.
        for (View item : menu.getTouchables()) {
            if (texts(item).contains("有声作品")) item.performClick();
        }
        Intent next;
        Intent link = null;
        // Drains every started intent and keeps the last one aimed at LinkPageAudioActivity,
        // because the clicks may start other activities too.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(LinkPageAudioActivity.class.getName())) link = next;
        }
        assertNotNull(link);
        return Robolectric.buildActivity(LinkPageAudioActivity.class, link).setup().get();
    }

    AudioRecorderActivity openRecorder() {
        LinkPageAudioActivity link = openLinkPage();
        click(link, R.id.luyinLayout);
        Intent intent = shadowOf(link).getNextStartedActivity();
        assertEquals(AudioRecorderActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the recorder finishes the link page. Opening the works page, tested below,
        // leaves it open.
        assertTrue(link.isFinishing());
        return Robolectric.buildActivity(AudioRecorderActivity.class, intent).setup().get();
    }

    @Test
    public void audioShowOpensWorksPage() {
        LinkPageAudioActivity link = openLinkPage();
        click(link, R.id.zuopingLayout);
        Intent intent = shadowOf(link).getNextStartedActivity();
        // The works entry opens a fixed URL whose content_type is freeaudio.
        assertEquals("http://portal.example/fanshow/work?content_type=freeaudio", intent.getStringExtra("url"));
        assertFalse(link.isFinishing());
    }

    @Test
    public void recordPlayCutAndSave() throws Exception {
        AudioRecorderActivity recorder = openRecorder();
        click(recorder, R.id.record_btn);
        assertEquals(AudioRecorderActivity.RecorderState.RECORD, recorder.state);
        // About four seconds of tone are recorded, so the full file is expected to last over three
        // seconds.
        run(4000);
        click(recorder, R.id.record_btn);
        assertEquals(AudioRecorderActivity.RecorderState.STOP, recorder.state);
        click(recorder, R.id.play_btn);
        assertEquals(AudioRecorderActivity.RecorderState.PLAY, recorder.state);
        click(recorder, R.id.play_btn);
        assertEquals(AudioRecorderActivity.RecorderState.PAUSE, recorder.state);

        WaveView wave = recorder.findViewById(R.id.wave);
        // Dragging from the right edge of the bar area to its middle selects a cut and shows the
        // confirm layout. The check below accepts any result under 70% of the full length.
        int x = wave.getBarAreaWidth();
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x / 2, 10, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x / 2, 10, 0));
        assertTrue(recorder.confirmCutLayout.isShown());
        // The recording lives in the first sub-directory of the user's data directory. Its file is
        // named after that directory with a ".p" suffix. The directory's name is the audioId that
        // saving passes on.
        File dir = AppHelper.getUserDataDir(recorder).listFiles()[0];
        File audio = new File(dir, dir.getName() + ".p");
        double full = mp3Seconds(audio);
        assertTrue(full > 3);
        click(recorder, R.id.confirm_cut);
        double cut = mp3Seconds(audio);
        // Confirming the cut rewrites the same file in place, so it is probed again by the same
        // path.
        assertTrue(cut > 0 && cut < full * 0.7);

        click(recorder, R.id.save);
        Intent save = shadowOf(recorder).getNextStartedActivity();
        assertEquals(SaveAudioActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(dir.getName(), save.getStringExtra("audioId"));
    }

    @Test
    public void emptyRecordingRefusedAndRerecordStartsOver() throws Exception {
        AudioRecorderActivity recorder = openRecorder();
        WaveView wave = recorder.findViewById(R.id.wave);
        // Draws the wave once with nothing recorded. Saving is then refused with the too-short
        // toast and nothing is started.
        wave.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        click(recorder, R.id.save);
        assertEquals(recorder.getString(R.string.rv_record_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recorder).getNextStartedActivity());

        click(recorder, R.id.record_btn);
        run(1500);
        click(recorder, R.id.record_btn);
        // Re-recording asks for confirmation first. Accepting starts a new recording at once with
        // the timer back at 00:00. The last click stops it, so no recording thread keeps running.
        click(recorder, R.id.rerecord);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioRecorderActivity.RecorderState.RECORD, recorder.state);
        assertEquals("00:00", recorder.recordTimeTv.getText().toString());
        click(recorder, R.id.record_btn);
    }
}
