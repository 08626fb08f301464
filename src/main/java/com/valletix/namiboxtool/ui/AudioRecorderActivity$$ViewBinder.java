/*
 * Binds the recorder screen. Each required view is looked up by id in the given source, the ones
 * the activity keeps are cast into its fields, and six views get click listeners built from this
 * binder and the target. unbind clears the eight fields again.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

/**
 * The type parameter lets the binder serve the activity or any subclass of it.
 */
public class AudioRecorderActivity$$ViewBinder<T extends AudioRecorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The record button is both stored in a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.record_btn, "field 'recordButton' and method 'onClick'");
    target.recordButton = finder.castView(view, R.id.record_btn, "field 'recordButton'");
    view.setOnClickListener(new AudioRecorderRecordClickListener(this, target));
    // These five views only get listeners and are not kept in fields; the activity's onClick
    // branches on their ids.
    view = finder.findRequiredView(source, R.id.rerecord, "method 'onClick'");
    view.setOnClickListener(new AudioRecorderRerecordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.confirm_cut, "method 'onClick'");
    view.setOnClickListener(new AudioRecorderConfirmCutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.cancel_cut, "method 'onClick'");
    view.setOnClickListener(new AudioRecorderCancelCutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    view.setOnClickListener(new AudioRecorderSaveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new AudioRecorderBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.record_wave, "field 'recordWaveView'");
    target.recordWaveView = finder.castView(view, R.id.record_wave, "field 'recordWaveView'");
    view = finder.findRequiredView(source, R.id.wave, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.wave, "field 'waveView'");
    view = finder.findRequiredView(source, R.id.record_time, "field 'recordTimeTv'");
    target.recordTimeTv = finder.castView(view, R.id.record_time, "field 'recordTimeTv'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    view = finder.findRequiredView(source, R.id.record_layout, "field 'recordLayout'");
    target.recordLayout = finder.castView(view, R.id.record_layout, "field 'recordLayout'");
    view = finder.findRequiredView(source, R.id.confirm_cut_layout, "field 'confirmCutLayout'");
    target.confirmCutLayout = finder.castView(view, R.id.confirm_cut_layout, "field 'confirmCutLayout'");
    // The play button's click listener is set by the activity itself in onCreate, not here.
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.play_btn, "field 'playButton'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.recordButton = null;
    target.recordWaveView = null;
    target.waveView = null;
    target.recordTimeTv = null;
    target.tip = null;
    target.recordLayout = null;
    target.confirmCutLayout = null;
    target.playButton = null;
  }
}
