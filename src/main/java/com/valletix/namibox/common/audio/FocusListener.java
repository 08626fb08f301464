/*
 * Relays audio focus changes to the AudioPlayer it was built with: a permanent loss stops the
 * current playback thread and clears the player's focus flag, a gain sets the flag again, and any
 * other change is only logged.
 */
package com.valletix.namibox.common.audio;

import android.media.AudioManager;
import android.util.Log;

class FocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayer player;

    FocusListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("AudioPlayer", "audio focus change: " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            player.stopPlayThread();
            player.audioFocused = false;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            player.audioFocused = true;
        }
    }
}
