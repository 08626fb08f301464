/*
 * Moves a recording screen through the RecorderState values. One Handler posts a tick every
 * SAMPLE_MS while recording or playing: a record tick feeds a volume sample to both wave views and
 * updates the clock, and a play tick moves the wave's play line to the player position. Recorded
 * length is kept in milliseconds in totalMs, and a wave sample index times SAMPLE_MS converts back
 * to milliseconds, which locates the marker, the cut and the playback start. updateViews refreshes
 * the controls from state and totalMs after each change.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.util.AppHelper;
import com.valletix.namiboxtool.view.RecordWaveView;
import com.valletix.namiboxtool.view.WaveView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Records a free audio. Each take is appended to the work's ".p" file; after stopping, the wave can
 * be played and its tail cut at the marker before recording on or saving.
 */
public class AudioRecorderActivity extends BaseActivity {
    /**
     * Milliseconds per wave sample; sample index n stands for n * 100 ms.
     */
    static final int SAMPLE_MS = 100;
    private static final int MSG_RECORD_TICK = 1;
    private static final int MSG_PLAY_TICK = 2;

    enum RecorderState {
        /**
         * IDLE means nothing recorded yet or just reset; STOP means recorded audio that is not
         * playing.
         */
        IDLE, RECORD, STOP, PLAY, PAUSE
    }

    RecordWaveView recordWaveView;
    WaveView waveView;
    TextView recordTimeTv;
    View tip;
    View recordLayout;
    View confirmCutLayout;
    ImageView recordButton;
    ImageView playButton;

    RecorderState state = RecorderState.IDLE;
    RecordPlayer myPlayer = new RecordPlayer();
    /**
     * Cut marker in milliseconds, set from the wave position and never above totalMs.
     */
    int markTimeMs;

    private String audioId;
    private File audioFile;
    private File takeFile;
    /**
     * Length of the appended audio, counting only takes that reached the file.
     */
    private int totalMs;
    private long takeStartTime;
    private final Handler handler = new Handler(new TickCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recorder);
        ButterKnife.bind(this);
        audioId = getIntent().getStringExtra("booId");
        if (TextUtils.isEmpty(audioId)) {
            // Without the extra, a new id is built from the user id, "_freeaudio_" and the current
            // time to the second.
            audioId = CommonUtils.getUserIdString(this) + "_freeaudio_"
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(System.currentTimeMillis());
        }
        File audioDir = AppHelper.getNoMediaDir(this, audioId);
        audioFile = new File(audioDir, audioId + ".p");
        takeFile = new File(audioDir, audioId + ".r");
        // Any earlier ".p" file for this id is dropped, so each screen starts from an empty
        // recording to match totalMs starting at 0.
        audioFile.delete();
        waveView.setListener(new WaveViewListener(this));
        playButton.setOnClickListener(new RecordPlayClickListener(this));
        updateViews();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_btn:
                if (state == RecorderState.RECORD) {
                    stopRecorder();
                } else {
                    // Playback is stopped and its player released before a new take starts.
                    stopPlay();
                    startRecorder();
                }
                break;
            case R.id.rerecord:
                // Offered only once something is recorded and no take is running, and a dialog
                // asks for confirmation first.
                if (totalMs > 0 && state != RecorderState.RECORD) {
                    new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_rerecord_message)
                            .setPositiveButton(R.string.done, new RecorderStateDialogListener(this))
                            .setNegativeButton(R.string.cancel, new EmptyDialogListener(this)).create().show();
                }
                break;
            case R.id.confirm_cut:
                confirmCut();
                break;
            case R.id.cancel_cut:
                // Cancelling a cut leaves the file and totalMs alone; the wave is refreshed and
                // the record layout shown again.
                waveView.refreshSamples();
                showRecordLayout();
                break;
            case R.id.save:
                save();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    void startRecorder() {
        try {
            startMediaRecorder(takeFile);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(getString(R.string.rv_record_fail), false);
            // On failure the state stays as it was and no tick is posted.
            return;
        }
        state = RecorderState.RECORD;
        takeStartTime = System.currentTimeMillis();
        recordWaveView.clearSamples();
        // The first tick runs at once and then reschedules itself every SAMPLE_MS.
        handler.sendEmptyMessage(MSG_RECORD_TICK);
        updateViews();
    }

    void stopRecorder() {
        // Ticks are removed first so no sample is added after the recorder stops.
        handler.removeMessages(MSG_RECORD_TICK);
        stopMediaRecord();
        // Take length is wall-clock time since startRecorder and is added only if the take was
        // appended; 5000 ms recorded plus a 3250 ms take gives 8250 ms, shown as 00:08.
        int takeMs = (int) (System.currentTimeMillis() - takeStartTime);
        if (appendTake()) {
            totalMs += takeMs;
        }
        state = RecorderState.STOP;
        waveView.refreshSamples();
        tip.setVisibility(View.VISIBLE);
        recordTimeTv.setText(msToString(totalMs));
        updateViews();
    }

    private boolean appendTake() {
        try {
            FileInputStream in = new FileInputStream(takeFile);
            // Opened in append mode, so each take goes after the earlier ones.
            FileOutputStream out = new FileOutputStream(audioFile, true);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            takeFile.delete();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    void resetRecorder() {
        audioFile.delete();
        takeFile.delete();
        totalMs = 0;
        markTimeMs = 0;
        waveView.clearSamples();
        recordWaveView.clearSamples();
        recordTimeTv.setText(msToString(0));
        state = RecorderState.IDLE;
        showRecordLayout();
    }

    private void confirmCut() {
        // A marker at or past the end leaves nothing to cut.
        if (totalMs > 0 && markTimeMs < totalMs) {
            try {
                RandomAccessFile file = new RandomAccessFile(audioFile, "rw");
                // Cuts bytes in proportion to time, taking bytes per millisecond as constant:
                // 160000 bytes over 10000 ms with the marker at 2500 ms keeps 40000 bytes.
                file.setLength(file.length() * markTimeMs / totalMs);
                file.close();
                totalMs = markTimeMs;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The wave keeps markTimeMs / SAMPLE_MS samples, 25 for a 2500 ms mark.
            waveView.truncateSamples(markTimeMs / SAMPLE_MS);
        }
        recordTimeTv.setText(msToString(totalMs));
        showRecordLayout();
    }

    private void showRecordLayout() {
        recordLayout.setVisibility(View.VISIBLE);
        confirmCutLayout.setVisibility(View.INVISIBLE);
        updateViews();
    }

    void refreshMsAndLine(int start, int position, int end) {
        // Only the middle argument is used; position 37 gives 3700 ms, capped at totalMs.
        markTimeMs = Math.min(position * SAMPLE_MS, totalMs);
    }

    void startPlay(int position) {
        // position is a sample index, converted to milliseconds for seeking.
        myPlayer.play(position * SAMPLE_MS);
    }

    void pausePlay() {
        // Only state and ticks change here; the player itself is paused through togglePlay.
        state = RecorderState.PAUSE;
        handler.removeMessages(MSG_PLAY_TICK);
        updateViews();
    }

    void stopPlay() {
        handler.removeMessages(MSG_PLAY_TICK);
        myPlayer.stop();
        // IDLE and RECORD are kept, so this can run before recording without changing state.
        if (state == RecorderState.PLAY || state == RecorderState.PAUSE) {
            state = RecorderState.STOP;
        }
        updateViews();
    }

    String msToString(int ms) {
        int seconds = ms / 1000;
        // Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3600000 ms gives
        // "60:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void save() {
        // A running take is stopped first so it counts in totalMs before the length check.
        if (state == RecorderState.RECORD) {
            stopRecorder();
        }
        stopPlay();
        // Less than one second of audio is refused.
        if (totalMs < 1000) {
            toast(getString(R.string.rv_record_too_short));
            return;
        }
        Intent intent = new Intent(this, SaveAudioActivity.class);
        intent.putExtra("audioId", audioId);
        startActivity(intent);
        finish();
    }

    private void updateViews() {
        boolean recording = state == RecorderState.RECORD;
        recordButton.setSelected(recording);
        // The live wave shows while recording or while nothing is recorded, and the recorded wave
        // shows otherwise; play needs recorded audio and no take running.
        recordWaveView.setVisibility(recording || totalMs == 0 ? View.VISIBLE : View.INVISIBLE);
        waveView.setVisibility(recording || totalMs == 0 ? View.INVISIBLE : View.VISIBLE);
        playButton.setEnabled(!recording && totalMs > 0);
        playButton.setSelected(state == RecorderState.PLAY);
    }

    @Override
    public void onBackPressed() {
        // Stopping first adds the running take to totalMs, so the confirmation appears whenever
        // any audio exists.
        if (state == RecorderState.RECORD) {
            stopRecorder();
        }
        if (totalMs > 0) {
            new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_quit_record_message)
                    .setPositiveButton(R.string.done, new FinishDialogListener(this))
                    .setNegativeButton(R.string.cancel, new EmptyDialogListener(this)).create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (state == RecorderState.RECORD) {
            stopRecorder();
        } else if (state == RecorderState.PLAY) {
            pausePlay();
            myPlayer.togglePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all messages keeps ticks from touching views or the player after destroy.
        handler.removeCallbacksAndMessages(null);
        myPlayer.stop();
    }

    /**
     * Plays the ".p" file; togglePlay pauses a playing file, resumes a paused one and otherwise
     * plays from the start.
     */
    class RecordPlayer implements MediaPlayer.OnCompletionListener {
        private MediaPlayer player;

        void play(int fromMs) {
            // Any previous player is released before a new one is prepared synchronously and
            // seeked.
            stop();
            try {
                player = new MediaPlayer();
                player.setOnCompletionListener(this);
                player.setDataSource(audioFile.getAbsolutePath());
                player.prepare();
                player.seekTo(fromMs);
                player.start();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // On failure the half-built player is released and state is not changed.
                stop();
                toast(getString(R.string.rv_play_fail));
                return;
            }
            state = RecorderState.PLAY;
            handler.sendEmptyMessage(MSG_PLAY_TICK);
            updateViews();
        }

        void togglePlay() {
            if (player != null && player.isPlaying()) {
                // Pausing here changes no state; pausePlay does that.
                player.pause();
            } else if (player != null && state == RecorderState.PAUSE) {
                player.start();
                state = RecorderState.PLAY;
                handler.sendEmptyMessage(MSG_PLAY_TICK);
                updateViews();
            } else {
                play(0);
            }
        }

        int getPosition() {
            return player != null ? player.getCurrentPosition() : 0;
        }

        void stop() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reaching the end releases the player and returns to STOP.
            stopPlay();
        }
    }

    private class TickCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_TICK:
                    double volume = getVolume();
                    recordWaveView.addSample(volume);
                    waveView.addSample(volume);
                    // The shown time is the saved total plus the running take.
                    recordTimeTv.setText(msToString(totalMs + (int) (System.currentTimeMillis() - takeStartTime)));
                    handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, SAMPLE_MS);
                    return true;
                case MSG_PLAY_TICK:
                    int position = myPlayer.getPosition();
                    // The position in ms becomes a sample index: 4350 ms is sample 43.
                    waveView.setPlayLine(position / SAMPLE_MS);
                    recordTimeTv.setText(msToString(position));
                    handler.sendEmptyMessageDelayed(MSG_PLAY_TICK, SAMPLE_MS);
                    return true;
            }
            return false;
        }
    }
}
