/*
 * Binds and clears the single header text view of a section holder, failing at bind time if the
 * header layout has no view with that id.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class MyWorkActivity$SectionViewHolder$$ViewBinder<T extends MyWorkActivity.SectionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section, "field 'sectionView'");
    target.sectionView = finder.castView(view, R.id.section, "field 'sectionView'");
  }

  @Override public void unbind(T target) {
    target.sectionView = null;
  }
}
