/*
 * Binds four views of a ModifyTextFragment layout into its fields and clears them again. bind
 * looks up each id in the given source and casts it to the field's type, and unbind nulls the same
 * four fields so the fragment stops holding them.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valletix.namiboxtool.R;

public class ModifyTextFragment$$ViewBinder<T extends ModifyTextFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error; castView likewise reports a type mismatch with the same text.
    view = finder.findRequiredView(source, R.id.edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tipsTextView'");
    target.tipsTextView = finder.castView(view, R.id.tips, "field 'tipsTextView'");
    view = finder.findRequiredView(source, R.id.sample_text, "field 'sampleTextView'");
    target.sampleTextView = finder.castView(view, R.id.sample_text, "field 'sampleTextView'");
    view = finder.findRequiredView(source, R.id.sample, "field 'sampleView'");
    target.sampleView = finder.castView(view, R.id.sample, "field 'sampleView'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.tipsTextView = null;
    target.sampleTextView = null;
    target.sampleView = null;
  }
}
