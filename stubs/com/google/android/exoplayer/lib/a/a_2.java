// Stand-in for the app-bundled ExoPlayer demo player (obfuscated names kept; not served by any registry): drives android.media.MediaPlayer and reports ExoPlayer r1 states.
package com.google.android.exoplayer.lib.a;

import android.media.MediaPlayer;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

    public interface e {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    // renderer builder: sets the player's data source
    public interface f {
        void a(MediaPlayer player) throws IOException;
    }

    private final f builder;
    private final CopyOnWriteArrayList<e> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private Surface surface;
    private int state = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    private long pendingSeek = -1;
    private int reportedState;
    private boolean reportedPlayWhenReady;

    public a_2(f builder) {
        this.builder = builder;
    }

    // addListener
    public void a(e listener) {
        listeners.add(listener);
    }

    // prepare; does nothing while a prepared or preparing player exists
    public void d() {
        // A second call does nothing while a player exists, unlike ExoPlayer's demo player, which
        // stops and rebuilds its renderers on each prepare.
        if (player != null) return;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        if (surface != null) player.setSurface(surface);
        try {
            builder.a(player);
            player.prepareAsync();
            setState(ExoPlayer.STATE_PREPARING);
        } catch (IOException | RuntimeException ex) {
            fail(ex);
        }
    }

    // setPlayWhenReady
    public void b(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (isPrepared()) {
            if (playWhenReady && !player.isPlaying()) {
                if (state == ExoPlayer.STATE_ENDED) state = ExoPlayer.STATE_READY;
                player.start();
            } else if (!playWhenReady && player.isPlaying()) {
                player.pause();
            }
        }
        notifyState();
    }

    // seekTo
    public void a(long positionMs) {
        if (isPrepared()) {
            player.seekTo((int) positionMs);
            if (state == ExoPlayer.STATE_ENDED) setState(ExoPlayer.STATE_READY);
        } else {
            pendingSeek = positionMs;
        }
    }

    // release
    public void e() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = ExoPlayer.STATE_IDLE;
        listeners.clear();
    }

    // current position in ms
    public long g() {
        if (isPrepared()) return player.getCurrentPosition();
        return pendingSeek > 0 ? pendingSeek : 0;
    }

    // setSurface
    public void b(Surface surface) {
        this.surface = surface;
        if (player != null) player.setSurface(surface);
    }

    // player control for a MediaController
    public MediaController.MediaPlayerControl b() {
        return new Control();
    }

    private boolean isPrepared() {
        return player != null && state >= ExoPlayer.STATE_BUFFERING;
    }

    private void setState(int state) {
        this.state = state;
        notifyState();
    }

    private void notifyState() {
        if (state == reportedState && playWhenReady == reportedPlayWhenReady) return;
        reportedState = state;
        reportedPlayWhenReady = playWhenReady;
        for (e listener : listeners) listener.onStateChanged(playWhenReady, state);
    }

    private void fail(Exception ex) {
        if (player != null) {
            player.release();
            player = null;
        }
        state = ExoPlayer.STATE_IDLE;
        for (e listener : listeners) listener.onError(ex);
        notifyState();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = ExoPlayer.STATE_READY;
        if (pendingSeek >= 0) {
            mp.seekTo((int) pendingSeek);
            pendingSeek = -1;
        }
        if (playWhenReady) mp.start();
        notifyState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(ExoPlayer.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Listeners get an IOException carrying MediaPlayer's what and extra codes, not the
        // ExoPlaybackException that ExoPlayer's demo player passes on.
        fail(new IOException("MediaPlayer error " + what + "/" + extra));
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Rotation is fixed at 0 and pixel ratio at 1 here, where ExoPlayer reports the values of
        // the decoded video.
        for (e listener : listeners) listener.onVideoSizeChanged(width, height, 0, 1f);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setState(ExoPlayer.STATE_BUFFERING);
        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setState(ExoPlayer.STATE_READY);
        return false;
    }

    private class Control implements MediaController.MediaPlayerControl {
        @Override
        public void start() {
            b(true);
        }

        @Override
        public void pause() {
            b(false);
        }

        @Override
        public int getDuration() {
            return isPrepared() ? player.getDuration() : -1;
        }

        @Override
        public int getCurrentPosition() {
            return (int) g();
        }

        @Override
        public void seekTo(int pos) {
            a((long) pos);
        }

        @Override
        public boolean isPlaying() {
            return isPrepared() && player.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            // Fixed at 0 here, while ExoPlayer's PlayerControl returns the player's buffered
            // percentage.
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return player != null ? player.getAudioSessionId() : 0;
        }
    }
}
