/*
 * Binds the commit screen's toolbar, book image, title, subtitle and introduction field to the
 * target's fields, and hooks the commit button to a debounced click listener. unbind clears the
 * five fields but leaves the button's listener in place, since the button itself is not stored.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class CommitFragment$$ViewBinder<T extends com.valletix.namiboxtool.ui.CommitFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws if its id is missing from the source, and castView throws on a
    // type mismatch.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.book_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.book_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.book_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.book_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.book_subtitle, "field 'subtitleView'");
    target.subtitleView = finder.castView(view, R.id.book_subtitle, "field 'subtitleView'");
    view = finder.findRequiredView(source, R.id.edit_introduce, "field 'introduceEdit'");
    target.introduceEdit = finder.castView(view, R.id.edit_introduce, "field 'introduceEdit'");
    // The button is looked up only to attach the listener, which receives both this binder and the
    // target.
    view = finder.findRequiredView(source, R.id.commit_btn, "method 'commit'");
    view.setOnClickListener(new CommitDebouncingClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imageView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.introduceEdit = null;
  }
}
