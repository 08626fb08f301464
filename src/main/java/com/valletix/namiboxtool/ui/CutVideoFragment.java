/*
 * Plays the activity's chosen video through a MediaPlayer and exposes it to the inherited media
 * controller. initSubViews creates the player and starts asynchronous preparation from
 * activity.contentUri, and onPrepared then marks it ready and attaches and shows the controller.
 * The picture is drawn on a Surface built from each SurfaceTexture the texture callbacks deliver.
 * onDestroy releases the player, after which every control method that touches it does nothing or
 * returns zero.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.widget.MediaController;

import java.io.IOException;

public class CutVideoFragment extends BaseCutVideoFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaController.MediaPlayerControl{
    /**
     * Null once releasePlayer has run; each control method checks for null, so calls that arrive
     * after onDestroy do nothing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared; seeking an unprepared MediaPlayer is an error, so
     * onSurfaceTextureAvailable seeks only when this is true.
     */
    private boolean prepared;
    /**
     * Wraps the current SurfaceTexture; replaced on each onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed.
     */
    private Surface surface;


    @Override
    protected void initSubViews() {
        // Listeners are registered before prepareAsync so the prepared callback cannot be missed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            // A failed setDataSource is told to the user; the player is never prepared and
            // onPrepared does not fire.
            mediaPlayer.setDataSource(getContext(), activity.contentUri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            activity.toast("获取视频失败");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.e("CutVideoFragment", "onSeekComplete");
    }

    @Override
    public void start() {

        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 instead of touching a released player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // From here seeks are valid; the controller is attached only now, so it never drives an
        // unprepared player.
        prepared = true;
        mediaController.setMediaPlayer(this);
        mediaController.show();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        maxDuration = height;
        lastPosition = width;
        // Aspect ratio is width over height, with 1 used when height is 0 to avoid dividing by
        // zero; a 1280 by 720 video gives about 1.78.
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * 1.0f) / height);

    }

    /**
     * Safe to call more than once: the null check and reset keep the player from being released
     * twice.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("CutVideoFragment", "onSurfaceTextureAvailable");
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            // attach the new surface and, once prepared, seek back so the current frame is redrawn
            int current = mediaPlayer.getCurrentPosition();
            // The position is read before the surface is swapped; at 5300 ms, a prepared player
            // seeks back to 5300 and repaints that frame on the new surface.
            mediaPlayer.setSurface(surface);
            if (prepared) mediaPlayer.seekTo(current);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("CutVideoFragment", "onSurfaceTextureSizeChanged");
    }

    /**
     * Releases the surface made from the texture; returning true lets the TextureView release the
     * SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.e("CutVideoFragment", "onSurfaceTextureDestroyed");
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
