/*
 * Fills the target's two layout fields from the source and gives each view its own click listener,
 * built from this binder and the target; unbind clears the two fields only.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class LinkPageAudioActivity$$ViewBinder<T extends LinkPageAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the source.
    view = finder.findRequiredView(source, R.id.zuopingLayout, "field 'zuopingLayout' and method 'onClick'");
    target.zuopingLayout = finder.castView(view, R.id.zuopingLayout, "field 'zuopingLayout'");
    // Each listener is a new object holding the binder and the target.
    view.setOnClickListener(new AudioLinkWorksClick(this, target));
    view = finder.findRequiredView(source, R.id.luyinLayout, "field 'luyinLayout' and method 'onClick'");
    target.luyinLayout = finder.castView(view, R.id.luyinLayout, "field 'luyinLayout'");
    // The second layout gets AudioLinkRecordClick instead, so the two views are handled by
    // separate listener classes.
    view.setOnClickListener(new AudioLinkRecordClick(this, target));
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on the views.
    target.zuopingLayout = null;
    target.luyinLayout = null;
  }
}
