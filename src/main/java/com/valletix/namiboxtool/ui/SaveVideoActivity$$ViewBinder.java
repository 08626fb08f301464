/*
 * Connects SaveVideoActivity's view fields and click handling to its inflated layout. bind looks
 * up each id with findRequiredView and casts it into the matching field. On cover, category_text,
 * save and commit it also sets a debouncing listener that forwards to the activity's onClick.
 * unbind clears the same six fields.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class SaveVideoActivity$$ViewBinder<T extends SaveVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Reused for each lookup; every listener is set on the view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'coverView' and method 'onClick'");
    target.coverView = finder.castView(view, R.id.cover, "field 'coverView'");
    view.setOnClickListener(new SaveVideoCoverClick(this, target));
    view = finder.findRequiredView(source, R.id.category_text, "field 'categoryText' and method 'onClick'");
    target.categoryText = finder.castView(view, R.id.category_text, "field 'categoryText'");
    view.setOnClickListener(new SaveVideoCategoryTextClick(this, target));
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    view.setOnClickListener(new SaveVideoSaveClick(this, target));
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    view.setOnClickListener(new SaveVideoCommitClick(this, target));
    view = finder.findRequiredView(source, R.id.title_edit, "field 'titleEdit'");
    target.titleEdit = finder.castView(view, R.id.title_edit, "field 'titleEdit'");
    view = finder.findRequiredView(source, R.id.introduce_edit, "field 'introduceEdit'");
    target.introduceEdit = finder.castView(view, R.id.introduce_edit, "field 'introduceEdit'");
    // categoryLayout is typed as a plain View, so no cast is needed.
    target.categoryLayout = finder.findRequiredView(source, R.id.category_layout, "field 'categoryLayout'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'categoryList'");
    target.categoryList = finder.castView(view, R.id.category_list, "field 'categoryList'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.coverView = null;
    target.categoryText = null;
    target.titleEdit = null;
    target.introduceEdit = null;
    target.categoryLayout = null;
    target.categoryList = null;
  }
}
