/*
 * Binds a SectionViewHolder's single sectionView field to the view with id section in source, and
 * fails if that id is absent. unbind clears the field again.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class BaseWorkFragment$SectionViewHolder$$ViewBinder<T extends BaseWorkFragment.SectionViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section, "field 'sectionView'");
    target.sectionView = finder.castView(view, R.id.section, "field 'sectionView'");
  }

  @Override public void unbind(T target) {
    target.sectionView = null;
  }
}
