package com.valletix.namibox.common.app;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.audio.AudioPlayer;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayAudioActivityTest extends ServerTestBase {
    static final String WORK = StandInServer.HOST + "/static/works/1.json";

    /** Passes the player's reports on to the screen and keeps the played positions. */
    static class Recorder implements AudioPlayer.PlayerListener {
        final PlayAudioActivity activity;
        final List<Integer> times = new CopyOnWriteArrayList<>();
        int completed;

        Recorder(PlayAudioActivity activity) {
            this.activity = activity;
            activity.getAudioPlayer().setListener(this);
        }

        public void playError(String error) { activity.playError(error); }
        public void playStateChange(int state) { activity.playStateChange(state); }
        public void playUpdate(int t, int total) { times.add(t); activity.playUpdate(t, total); }
        public void bufferUpdate(int progress) { activity.bufferUpdate(progress); }
        public void playComplete() { completed++; activity.playComplete(); }
    }

    static PlayAudioActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayAudioActivity.class).putExtra("json_url", url);
        return Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
    }

    @Test
    public void loadsPlaysSeeksAndPraisesWork() {
        login("demo", "demo123");
        PlayAudioActivity activity = open(WORK);
        Recorder recorder = new Recorder(activity);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> recorder.completed == 1);
        assertTrue(texts(root).containsAll(List.of("小熊过河", "小演示", "朗读作品", "4.5分")));
        assertTrue(recorder.times.get(recorder.times.size() - 1) > 800);
        recorder.times.clear();
        View bar = activity.findViewById(R.id.mSeekBar);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        waitFor(() -> recorder.completed == 2);
        assertTrue(recorder.times.get(0) >= 400);
        activity.findViewById(R.id.praiseLayout).performClick();
        waitFor(() -> "1".equals(activity.praise.getText().toString()));
    }
}
