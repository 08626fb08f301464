/*
 * Plays the activity's contentUri in the base fragment's texture view and keeps the player, its
 * output Surface and the video frame's shape in step. initSubViews creates and prepares the player
 * once. The SurfaceTexture callbacks wrap the texture in a Surface kept in a field and give it to
 * the player at the position read just before. onVideoSizeChanged sizes the frame from the
 * reported video size. onDestroy releases the player and nulls it, and the null checks in onPause
 * and the surface callbacks rely on that.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;

import com.google.android.exoplayer.ExoPlayer;

public class VideoPlayerFragment extends BaseCutVideoFragment implements com.google.android.exoplayer.lib.a.a_2.e {

    /**
     * Created lazily in initSubViews and set back to null by releasePlayer.
     */
    private com.google.android.exoplayer.lib.a.a_2 player;
    /**
     * Set when the player is created and again by onError. Cleared once d() has run in
     * initSubViews.
     */
    private boolean needsPrepare;
    private String userAgent;
    /**
     * Ensures the media controller is attached only on the first READY state.
     */
    private boolean firstFrameShown;
    /**
     * Wraps the current SurfaceTexture. It is replaced on a size change and released when the
     * texture is destroyed.
     */
    private Surface surface;


    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.b(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private com.google.android.exoplayer.lib.a.a_2.f buildRendererBuilder() {
        // The user agent is computed once and reused for later builders.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = com.google.android.exoplayer.util.Util.getUserAgent(activity, "ExoPlayer");
        }
        return new com.google.android.exoplayer.lib.a.b(activity, userAgent, activity.contentUri);
    }

    @Override
    protected void initSubViews() {
        if (player == null) {
            player = new com.google.android.exoplayer.lib.a.a_2(buildRendererBuilder());
            player.a(this);
            needsPrepare = true;
        }
        // d() runs only on the first call or after an error, not on every initSubViews.
        if (needsPrepare) {
            player.d();
            needsPrepare = false;
        }
        player.b(false);
    }

    private void releasePlayer() {
        if (player != null) {
            player.e();
            player = null;
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // At STATE_ENDED it calls b(false) and a(0L), passing 0 where the surface callbacks pass a
        // saved position.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            player.b(false);
            player.a(0L);
        }
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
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
            if (!firstFrameShown) {
                firstFrameShown = true;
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
        // Only raises the flag, so the next initSubViews runs d() again.
        needsPrepare = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The view is rotated by the degrees the decoder left unapplied.
        textureView.setRotation(unappliedRotationDegrees);
        // Unrotated case: a 1920x1080 video with pixel ratio 1 gives 1920 / 1080 ≈ 1.78. A height
        // of 0 gives 1.
        if (unappliedRotationDegrees == 0 || unappliedRotationDegrees == 180) {
            maxDuration = height;
            lastPosition = width;
            float ratio = (height == 0) ? 1 : (width * pixelWidthHeightRatio / height);
            videoFrame.setAspectRatio(ratio);
        } else {
            // rotated video: size the texture view from the frame's height
            maxDuration = width;
            lastPosition = height;
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            int originalWidth = videoFrame.getHeight();
            // With a frame height of 1000 and a 1920x1080 video, this gives 1000 * 1080 / 1920 =
            // 562, cast to int.
            int originalHeight = (int) (originalWidth * height / (width * pixelWidthHeightRatio));
            // Inverted ratio for 90 or 270 degrees: 1080 / 1920 = 0.5625.
            float ratio = (height == 0) ? 1 : (height / (width * pixelWidthHeightRatio));
            videoFrame.setAspectRatio(ratio);
            textureView.requestLayout();
            params.width = originalWidth;
            params.height = originalHeight;
            textureView.setLayoutParams(params);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept in the field so the size-change and destroy callbacks can release it.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.d();
            long pos = player.g();
            player.b(surface);
            player.a(pos);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The old Surface is released before being replaced, so only one wrapper is held at a
        // time.
        surface.release();
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.d();
            long pos = player.g();
            player.b(surface);
            player.a(pos);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
