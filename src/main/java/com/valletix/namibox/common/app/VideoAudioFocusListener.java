/*
 * Logs every audio focus change for the video player and gives up focus only on a permanent loss.
 */
package com.valletix.namibox.common.app;

import android.media.AudioManager;
import android.util.Log;

class VideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoPlayerActivity activity;

    VideoAudioFocusListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("VideoPlayerActivity", "audio focus change: " + focusChange);
        // Transient losses and focus gains are only logged and do not change playback state.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            activity.abandonFocus();
        }
    }
}
