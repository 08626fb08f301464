/*
 * Binds LinkPageVideoActivity's views by id. Three views are stored in fields, and six views get
 * click listeners built from this binder and the target. Every lookup uses findRequiredView, so a
 * missing id fails with the given description. unbind() clears only the fields, and the listeners
 * stay on the views.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class LinkPageVideoActivity$$ViewBinder<T extends LinkPageVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zuopingLayout, "field 'zuopingLayout' and method 'onClick'");
    target.zuopingLayout = finder.castView(view, R.id.zuopingLayout, "field 'zuopingLayout'");
    view.setOnClickListener(new VideoLinkWorksClick(this, target));
    view = finder.findRequiredView(source, R.id.luyinLayout, "field 'luyinLayout' and method 'onClick'");
    target.luyinLayout = finder.castView(view, R.id.luyinLayout, "field 'luyinLayout'");
    view.setOnClickListener(new VideoLinkRecordClick(this, target));
    view = finder.findRequiredView(source, R.id.wayLayout, "field 'wayLayout' and method 'onClick'");
    // Kept as a plain View, so no cast is needed.
    target.wayLayout = view;
    view.setOnClickListener(new VideoLinkWayLayoutClick(this, target));
    // fromRecord, fromPhone and cancel are looked up only to get their listeners and are stored in
    // no field.
    view = finder.findRequiredView(source, R.id.fromRecord, "method 'onClick'");
    view.setOnClickListener(new VideoLinkFromRecordClick(this, target));
    view = finder.findRequiredView(source, R.id.fromPhone, "method 'onClick'");
    view.setOnClickListener(new VideoLinkFromPhoneClick(this, target));
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new VideoLinkCancelClick(this, target));
  }

  @Override
  public void unbind(T target) {
    target.zuopingLayout = null;
    target.luyinLayout = null;
    target.wayLayout = null;
  }
}
