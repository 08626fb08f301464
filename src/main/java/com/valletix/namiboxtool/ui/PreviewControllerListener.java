/*
 * Feeds preview playback events from PreviewMediaController into BaseCutVideoFragment's range seek
 * bar and selected time range.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namiboxtool.view.PreviewMediaController;

class PreviewControllerListener implements PreviewMediaController.ProgressListener {
    final BaseCutVideoFragment owner;

    PreviewControllerListener(BaseCutVideoFragment target) {
        this.owner = target;
    }

    @Override
    public void onProgress(int position, int duration) {
        // Progress is ignored until the seek bar exists and the duration is positive.
        if (owner.rangeSeekBar != null && duration > 0) {
            owner.rangeSeekBar.setPlayPositionValue(position);
            owner.rangeSeekBar.setPlaying(true);
        }
    }

    @Override
    public void onPaused() {
        if (owner.rangeSeekBar != null) {
            // Pausing only clears the playing flag; the marker keeps its last position.
            owner.rangeSeekBar.setPlaying(false);
        }
    }

    @Override
    public void onDurationChanged(int duration) {
        // A new duration resets the selection to the whole clip, 0 to duration, before the seek
        // bar is rebuilt.
        owner.scrollOffset = duration;
        owner.updateTimeRange(0, duration);
        owner.initRangeSeekBar();
    }
}
