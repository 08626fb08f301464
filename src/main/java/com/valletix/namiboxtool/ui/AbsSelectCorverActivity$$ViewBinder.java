/*
 * Connects the cover-selection activity's fields to its views. bind looks up each of six views by
 * resource id and assigns it, and unbind sets the same six fields back to null so the activity no
 * longer holds them.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class AbsSelectCorverActivity$$ViewBinder<T extends com.valletix.namiboxtool.ui.AbsSelectCorverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and castView throws when the
    // view is not of the field's type, so the layout must keep these ids and types.
    view = finder.findRequiredView(source, R.id.textureView, "field 'textureView'");
    target.textureView = finder.castView(view, R.id.textureView, "field 'textureView'");
    view = finder.findRequiredView(source, R.id.video_frame, "field 'videoFrame'");
    target.videoFrame = finder.castView(view, R.id.video_frame, "field 'videoFrame'");
    view = finder.findRequiredView(source, R.id.mediaController, "field 'mediaController'");
    target.mediaController = finder.castView(view, R.id.mediaController, "field 'mediaController'");
    // The playView id fills the field named autoRelativeLayout; the id and field names differ.
    view = finder.findRequiredView(source, R.id.playView, "field 'autoRelativeLayout'");
    target.autoRelativeLayout = finder.castView(view, R.id.playView, "field 'autoRelativeLayout'");
    view = finder.findRequiredView(source, R.id.chooserbar, "field 'chooserbar'");
    target.chooserbar = finder.castView(view, R.id.chooserbar, "field 'chooserbar'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
  }

  @Override public void unbind(T target) {
    target.textureView = null;
    target.videoFrame = null;
    target.mediaController = null;
    target.autoRelativeLayout = null;
    target.chooserbar = null;
    target.toolBar = null;
  }
}
