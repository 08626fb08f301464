/*
 * Wires RecordActivity to its layout. Each listed id is looked up as a required view; ids backing
 * fields are cast and assigned, and ids backing methods get a click listener that holds this
 * binder and the target activity. bind must run before the activity touches any of these fields,
 * which ButterKnife.bind in onCreate ensures. unbind clears the view fields again.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for each lookup, since every id is handled completely before moving on
    // to the next.
    View view;
    // findRequiredView throws, naming the description text, when the id is absent from the layout.
    // Every id here must therefore exist in activity_record.
    view = finder.findRequiredView(source, R.id.record_btn, "method 'recordCurrentPage'");
    view.setOnClickListener(new RecordPageClickListener(this, target));
    // page_image is both the pageImageView field and the target of taps that toggle the idle
    // controls. The same view is cast and also given a listener.
    view = finder.findRequiredView(source, R.id.page_image, "field 'pageImageView' and method 'toggleIdle'");
    // castView checks the view against the field's type and reports the field name if they do not
    // match.
    target.pageImageView = finder.castView(view, R.id.page_image, "field 'pageImageView'");
    view.setOnClickListener(new RecordToggleIdleClick(this, target));
    view = finder.findRequiredView(source, R.id.stop_listen_btn, "method 'stopListening'");
    view.setOnClickListener(new StopListeningClickListener(this, target));
    view = finder.findRequiredView(source, R.id.stop_record_btn, "method 'stopRecording'");
    view.setOnClickListener(new StopRecordingClickListener(this, target));
    view = finder.findRequiredView(source, R.id.listen_btn, "method 'listenCurrentPage'");
    view.setOnClickListener(new ListenPageClickListener(this, target));
    view = finder.findRequiredView(source, R.id.next_btn, "method 'pageNext'");
    view.setOnClickListener(new PageNextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.prev_btn, "method 'pagePrev'");
    view.setOnClickListener(new PagePrevClickListener(this, target));
    view = finder.findRequiredView(source, R.id.delete_btn, "method 'deleteCurrentPage'");
    view.setOnClickListener(new DeletePageClickListener(this, target));
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submit'");
    view.setOnClickListener(new SubmitClickListener(this, target));
    // From here on, the ids only fill fields for text, layout and progress views and set no
    // listeners.
    view = finder.findRequiredView(source, R.id.countdown_text, "field 'countdownText'");
    target.countdownText = finder.castView(view, R.id.countdown_text, "field 'countdownText'");
    view = finder.findRequiredView(source, R.id.page_text, "field 'pageText'");
    target.pageText = finder.castView(view, R.id.page_text, "field 'pageText'");
    view = finder.findRequiredView(source, R.id.record_time_text, "field 'recordTimeText'");
    target.recordTimeText = finder.castView(view, R.id.record_time_text, "field 'recordTimeText'");
    view = finder.findRequiredView(source, R.id.idle_layout, "field 'idleLayout'");
    target.idleLayout = finder.castView(view, R.id.idle_layout, "field 'idleLayout'");
    view = finder.findRequiredView(source, R.id.recording_layout, "field 'recordingLayout'");
    target.recordingLayout = finder.castView(view, R.id.recording_layout, "field 'recordingLayout'");
    view = finder.findRequiredView(source, R.id.listening_layout, "field 'listeningLayout'");
    target.listeningLayout = finder.castView(view, R.id.listening_layout, "field 'listeningLayout'");
    view = finder.findRequiredView(source, R.id.section_progress, "field 'sectionProgressBar'");
    target.sectionProgressBar = finder.castView(view, R.id.section_progress, "field 'sectionProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.pageImageView = null;
    target.countdownText = null;
    target.pageText = null;
    target.recordTimeText = null;
    target.idleLayout = null;
    target.recordingLayout = null;
    target.listeningLayout = null;
    target.sectionProgressBar = null;
  }
}
