package com.valletix.namiboxtool.ui;

import com.valletix.namiboxtool.view.RangeSeekBar;

class RangeSeekBarListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
  final CutVideoFragment2 fragment;

  RangeSeekBarListener(CutVideoFragment2 fragment) {
      this.fragment = fragment;
  }

  /**
   * Dragging the progress thumb seeks the player to the given position.
   */
  @Override
  public void onProgress(RangeSeekBar<?> bar, Integer value) {
      this.fragment.videoView.seekTo(value);
  }

  /**
   * Each boundary change updates the player and then the time label. The start changes while the
   * current endTime is kept, and the end changes while startTime is kept.
   */
  @Override
  public void onStartPosition(RangeSeekBar<?> bar, Integer value) {
      this.fragment.videoView.setStartPosition(value);
      this.fragment.updateTimeRange(value.intValue(), this.fragment.endTime);
  }

  @Override
  public void onEndPosition(RangeSeekBar<?> bar, Integer value) {
      this.fragment.videoView.setEndPosition(value);
      this.fragment.updateTimeRange(this.fragment.startTime, value.intValue());
  }

  @Override
  public void onEndSeek(RangeSeekBar<?> bar, Integer value) {
      this.fragment.videoView.setEndWithSeek(value);
      this.fragment.updateTimeRange(this.fragment.startTime, value.intValue());
  }

  @Override
  public void onStartSeek(RangeSeekBar<?> bar, Integer value) {
      this.fragment.videoView.setStartWithSeek(value);
      this.fragment.updateTimeRange(value.intValue(), this.fragment.endTime);
  }
}
