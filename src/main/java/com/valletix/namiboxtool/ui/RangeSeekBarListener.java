/*
 * Relays drags and taps on an integer RangeSeekBar to the owning fragment's media controller and
 * keeps the fragment's time range display in step. While a thumb moves, only the start or end
 * position is set; on release the controller sets the bound and seeks; a tap on the track seeks
 * and plays.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namiboxtool.view.RangeSeekBar;

class RangeSeekBarListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
  final BaseCutVideoFragment fragment;

  RangeSeekBarListener(BaseCutVideoFragment fragment) {
      this.fragment = fragment;
  }

  @Override
  public void onTrackTapped(RangeSeekBar<?> bar, Integer value) {
      this.fragment.mediaController.seekAndPlay(value);
  }

  @Override
  public void onMinValueChanged(RangeSeekBar<?> bar, Integer value) {
      this.fragment.mediaController.setStartPosition(value);
      // Each thumb callback passes the other bound from the fragment's startTime or endTime, so
      // updateTimeRange always receives both ends.
      this.fragment.updateTimeRange(value.intValue(), this.fragment.endTime);
  }

  @Override
  public void onMaxValueChanged(RangeSeekBar<?> bar, Integer value) {
      this.fragment.mediaController.setEndPosition(value);
      this.fragment.updateTimeRange(this.fragment.startTime, value.intValue());
  }

  @Override
  public void onMaxValueReleased(RangeSeekBar<?> bar, Integer value) {
      this.fragment.mediaController.setEndWithSeek(value);
      this.fragment.updateTimeRange(this.fragment.startTime, value.intValue());
  }

  @Override
  public void onMinValueReleased(RangeSeekBar<?> bar, Integer value) {
      this.fragment.mediaController.setStartWithSeek(value);
      this.fragment.updateTimeRange(value.intValue(), this.fragment.endTime);
  }
}
