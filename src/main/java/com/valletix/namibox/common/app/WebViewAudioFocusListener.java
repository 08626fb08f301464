/*
 * Logs every audio focus change for the web video page and gives up focus only on a permanent
 * loss.
 */
package com.valletix.namibox.common.app;

import android.media.AudioManager;
import android.util.Log;

class WebViewAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoWebViewActivity activity;

    WebViewAudioFocusListener(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AbsWebViewActivity", "audio focus change: " + focusChange);
        // Transient losses and focus gains are only logged. Focus is abandoned only for
        // AUDIOFOCUS_LOSS.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            activity.abandonFocus();
        }
    }
}
