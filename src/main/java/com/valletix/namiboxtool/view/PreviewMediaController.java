/*
 * Plays a clip within a start and end range, with a single play/pause image in place of the stock
 * controller UI; anchoring and showing are overridden to do nothing. It drives the
 * MediaPlayerControl passed to setMediaPlayer and reports duration, progress and pauses to an
 * optional ProgressListener. Starting playback queues message 2 on a ProgressHandler, and every
 * pause or seek removes it. Its views are created only in onFinishInflate, and player is used
 * without null checks, so the controller must be inflated and given a player before any play,
 * pause or seek method runs.
 */
package com.valletix.namiboxtool.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.valletix.namiboxtool.R;

import java.util.Formatter;
import java.util.Locale;

public class PreviewMediaController extends MediaController {

    private final Handler handler = new ProgressHandler(this);
    StringBuilder formatBuilder;
    Formatter formatter;
    ImageView playPauseImage;
    TextView adjustView;
    MediaPlayerControl player;
    /**
     * End of the range in ms, reset to the clip duration by setMediaPlayer.
     */
    int endPosition;
    private Activity activity;
    private Context context;
    private GestureDetector gestureDetector;
    /**
     * Start of the range in ms. Playback restarts here, and pauseAtStart returns here.
     */
    private int startPosition;
    private ProgressListener progressListener;
    /**
     * Time of the last throttled seek, shared by setStartPosition and setEndPosition.
     */
    private double lastSeekTime;
    private GestureDetector.SimpleOnGestureListener gestureListener = new PreviewGestureListener(this);
    private final View.OnClickListener clickListener = new PreviewClickListener(this);

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public PreviewMediaController(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public PreviewMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    /**
     * Pauses and also rewinds to startPosition, so the next toggle replays the range from its
     * start.
     */
    protected void pauseAtStart() {
        player.pause();
        player.seekTo(startPosition);

        handler.removeMessages(2);
        if (progressListener != null) {
            progressListener.onPaused();
        }
        updatePlayButton();
    }

    /**
     * Reads the player's position and duration, forwards both to the listener and returns the
     * position.
     */
    final int reportProgress() {
        int pos = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressListener != null) {
            progressListener.onProgress(pos, duration);
        }

        return pos;
    }

    private void initGestureDetector(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // Leaves the player paused at position 0, matching the reset startPosition.
        this.player.start();
        this.player.pause();
        this.player.seekTo(0);
        startPosition = 0;

        // The end of the range resets to the full duration, and the listener is told the new
        // duration.
        endPosition = this.player.getDuration();
        if (progressListener != null) {
            progressListener.onDurationChanged(endPosition);
        }
    }

    /**
     * Left empty so the base MediaController never anchors or shows its own popup window.
     */
    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void show(int timeout) {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initViews() {
        final View convertView = LayoutInflater.from(this.context).inflate(R.layout.previerw_media_controller, this, true);
        playPauseImage = (ImageView) convertView.findViewById(R.id.playPauseImg);
        playPauseImage.setOnClickListener(clickListener);

        adjustView = (TextView) convertView.findViewById(R.id.adjustView);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the gesture detector, and this view returns whatever the
        // detector returns.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The play image is visible only while the player is paused.
     */
    private void updatePlayButton() {
        if (player.isPlaying()) {
            playPauseImage.setVisibility(View.GONE);
        } else {
            playPauseImage.setVisibility(View.VISIBLE);
        }
    }

    public void seekAndPlay(final int pos) {
        player.seekTo(pos);
        player.start();
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);

        updatePlayButton();
    }

    /**
     * When paused, playback always restarts from startPosition rather than from where it stopped.
     */
    final void togglePlayPause() {
        if (player.isPlaying()) {
            pauseAtStart();
        } else {
            player.seekTo(startPosition);
            player.start();

            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
        updatePlayButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Unlike setStartPosition, this always seeks.
     */
    public void setStartWithSeek(int ms) {
        startPosition = ms;
        pauseAndSeek(ms);
    }

    public void setEndWithSeek(int ms) {
        endPosition = ms;
        pauseAndSeek(ms);
    }

    /**
     * Stores every value but seeks at most once per 500 ms. Example: calls at 0, 200 and 600 ms
     * seek at 0 and 600, and the value from 200 is stored without a seek.
     */
    public void setStartPosition(int ms) {
        double current = System.currentTimeMillis();

        startPosition = ms;
        if (current - lastSeekTime > 500) {
            lastSeekTime = current;
            pauseAndSeek(ms);
        }
    }

    /**
     * Shares lastSeekTime with setStartPosition, so a recent start seek also holds back an end
     * seek.
     */
    public void setEndPosition(int ms) {
        double current = System.currentTimeMillis();
        endPosition = ms;
        if (current - lastSeekTime > 500) {
            lastSeekTime = current;
            pauseAndSeek(ms);
        }
    }

    /**
     * The listener hears onPaused before the player itself is paused and moved.
     */
    public void pauseAndSeek(int pos) {
        handler.removeMessages(2);
        if (progressListener != null) {
            progressListener.onPaused();
        }
        player.pause();
        player.seekTo(pos);
        updatePlayButton();
    }


    /**
     * Receives progress as position and duration in ms, the clip duration whenever a player is
     * set, and a notice on each pause.
     */
    public interface ProgressListener {
        void onProgress(int position, int duration);

        void onDurationChanged(int durationMs);

        void onPaused();
    }
}
