package com.valletix.namibox.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * Background music players keyed by the local file they play, so several tracks can run at once
 * and each can be stopped or have its volume changed by name.
 */
public class MediaPlayerPool {
    private final HashMap<String, MediaPlayer> players = new HashMap<>();

    /**
     * Plays the file in a loop from position (ms), reusing the player already open for it.
     */
    public void play(String name, int position, float volume) {
        MediaPlayer player = players.get(name);
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(name);
                player.setLooping(true);
                player.prepare();
                players.put(name, player);
            }
            player.setVolume(volume, volume);
            player.seekTo(position);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null && !players.containsKey(name)) {
                player.release();
            }
        }
    }

    public void stop(String name) {
        MediaPlayer player = players.remove(name);
        if (player != null) {
            player.release();
        }
    }

    public void setVolume(String name, float volume) {
        MediaPlayer player = players.get(name);
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void releaseAll() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }
}
