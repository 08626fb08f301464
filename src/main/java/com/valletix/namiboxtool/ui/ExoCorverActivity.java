/*
 * Drives an a_2 player built for contentUri, giving it a Surface made from the view's
 * SurfaceTexture and seeking to the position set by corverProgress each time that surface appears
 * or changes size. preparePlayer creates the player lazily and runs d() only while
 * playerNeedsPrepare is set; onError sets the flag again so the next preparePlayer call repeats
 * d(). Player callbacks fit videoFrame's aspect ratio and textureView's rotation, hand
 * mediaController the player's b() value once, and return to position 0 when playback ends.
 * onDestroy releases the player and clears the field.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.lib.a.a_2;
import com.google.android.exoplayer.lib.a.b;
import com.google.android.exoplayer.util.Util;

public class ExoCorverActivity extends AbsSelectCorverActivity implements
        a_2.e {

    /**
     * Computed once by getRendererBuilder and reused for every later builder.
     */
    private String userAgent;

    private a_2 player;
    /**
     * True while d() still has to run on the player: set for a new player and by onError, cleared
     * once preparePlayer runs d().
     */
    private boolean playerNeedsPrepare;

    /**
     * Wraps the current SurfaceTexture; replaced when the texture's size changes and released when
     * it is destroyed.
     */
    private Surface mSurface;

    /**
     * Set at the first STATE_READY and never cleared, so mediaController is set once per activity
     * instance.
     */
    private boolean hasInitMediaController = false;

    @Override
    public void onPause() {
        super.onPause();
        // The player exists only from preparePlayer until releasePlayer, so b(false) is skipped
        // before the first preparePlayer and after onDestroy.
        if (player != null) {
            player.b(false);
        }
    }

    @Override
    protected void seekTo(int position) {
        // Needs a player: preparePlayer must have run and onDestroy must not have.
        player.a(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Returns a new b on every call; Util.getUserAgent runs only while userAgent is still empty,
     * so its value is reused.
     */
    private a_2.f getRendererBuilder() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(this, "ExoPlayer");
        }
        return new b(this, userAgent, contentUri);
    }

    @Override
    protected void preparePlayer() {
        // A new player is given this activity, its a_2.e, and flagged so d() runs on it just
        // below.
        if (player == null) {
            player = new a_2(getRendererBuilder());
            player.a(this);
            playerNeedsPrepare = true;
        }

        // Runs for a new player or after onError; otherwise the existing player only gets
        // b(false).
        if (playerNeedsPrepare) {
            player.d();
            playerNeedsPrepare = false;
        }
        player.b(false);

    }
    private void releasePlayer() {
        if (player != null) {
            // Nulling the field after e() makes onPause skip the player and makes the next
            // preparePlayer build a new one.
            player.e();
            player = null;
        }

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // On STATE_ENDED the player gets b(false) and position 0 through a, the same call seekTo
        // makes.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            player.b(false);
            player.a(0L);
        }
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch(playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                // Only the first ready state hands player.b() to mediaController.
                if(!hasInitMediaController){
                    hasInitMediaController = true;
                    mediaController.setMediaPlayer(player.b());
                }
                break;
            default:
                text += "unknown";
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // The player is neither released nor rebuilt; the flag makes the next preparePlayer call
        // run d() on the same instance.
        playerNeedsPrepare = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        textureView.setRotation(unappliedRotationDegrees);
        // At 0 or 180 degrees the ratio is width times pixel ratio over height, e.g. 1920x1080 at
        // ratio 1 gives about 1.78; zero height falls back to 1.
        if (unappliedRotationDegrees == 0 || unappliedRotationDegrees == 180) {
            videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
        } else {
            // At 90 or 270 degrees the ratio is inverted and the unrotated view is sized with the
            // frame's height as its width, e.g. a 600-pixel frame and 1920x1080 video give 600 by
            // 337 (648000 / 1920 = 337.5, truncated).
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            int w = videoFrame.getHeight();
            int h = (int) (w * height / (width * pixelWidthHeightRatio));
            videoFrame.setAspectRatio(height == 0 ? 1 : (height) / (width * pixelWidthHeightRatio));
            textureView.requestLayout();
            params.width = w;
            params.height = h;
            textureView.setLayoutParams(params);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        // With a player, d(), g() and b(mSurface) run in that order before the stored progress is
        // sought again; without one, only the Surface is kept.
        if (player != null) {
            player.d();
            player.g();
            player.b(mSurface);
            // corverProgress is measured in ten-thousandths of the duration
            seekTo((int) (mDuration / 10000f * corverProgress));
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The old Surface is released before the texture is wrapped again; this relies on
        // onSurfaceTextureAvailable having set mSurface.
        mSurface.release();
        mSurface = new Surface(surface);
        if (player != null) {
            player.d();
            player.g();

            player.b(mSurface);
            // Example: mDuration 60000 and corverProgress 2500 give 60000 / 10000 * 2500 = 15000.
            seekTo((int) (mDuration / 10000f * corverProgress));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The surface made from the texture is released here; returning true lets Android release
        // the SurfaceTexture.
        mSurface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
