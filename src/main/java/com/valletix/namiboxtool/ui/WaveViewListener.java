/*
 * Bridges WaveView callbacks to AudioRecorderActivity: dragging, data changes and window changes
 * all recompute the marks through refreshMsAndLine, and a tap starts playback there.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namiboxtool.view.WaveView;

class WaveViewListener implements WaveView.WaveListener {
    final AudioRecorderActivity activity;

    WaveViewListener(AudioRecorderActivity target) {
        this.activity = target;
    }

    @Override
    public void onDragging(WaveView waveView, int interval, int leftMS, int rightMS) {
        // While dragging, the tip is hidden and the time label is set from markTimeMs after
        // refreshMsAndLine runs, so the refresh must come first.
        this.activity.tip.setVisibility(View.GONE);
        this.activity.refreshMsAndLine(interval, leftMS, rightMS);
        this.activity.recordTimeTv.setText(this.activity.msToString(this.activity.markTimeMs));
    }

    @Override
    public void onTapSeek(WaveView waveView, int absoluteTimeMS) {
        // Playback starts from the tapped absolute time.
        this.activity.startPlay(absoluteTimeMS);
    }

    @Override
    public void onDataChanged(WaveView waveView, int interval, int leftMS, int rightMS) {
        this.activity.refreshMsAndLine(interval, leftMS, rightMS);
    }

    @Override
    public void onWindowChanged(WaveView waveView, int interval, int leftMS, int rightMS) {
        this.activity.refreshMsAndLine(interval, leftMS, rightMS);
        this.activity.recordTimeTv.setText(this.activity.msToString(this.activity.markTimeMs));
        // A window change also swaps the record controls for the confirm-cut controls; INVISIBLE
        // keeps the record layout's space.
        this.activity.recordLayout.setVisibility(View.INVISIBLE);
        this.activity.confirmCutLayout.setVisibility(View.VISIBLE);
    }
}
