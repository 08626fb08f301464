/*
 * Fills seven view fields of an ItemViewHolder from the row view passed as source: icon, title,
 * state, introduce, delete, info and rating bar. unbind sets each of them back to null.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class BaseWorkFragment$ItemViewHolder$$ViewBinder<T extends BaseWorkFragment.ItemViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. An id absent from source makes findRequiredView fail with the
    // quoted field name, and castView converts the found View to the field's declared type.
    view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.state, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.state, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduceView'");
    target.introduceView = finder.castView(view, R.id.introduce, "field 'introduceView'");
    view = finder.findRequiredView(source, R.id.delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.delete, "field 'deleteView'");
    view = finder.findRequiredView(source, R.id.info, "field 'infoView'");
    target.infoView = finder.castView(view, R.id.info, "field 'infoView'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingbar, "field 'ratingBar'");
  }

  /**
   * Clears every field that bind set, so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.titleView = null;
    target.stateView = null;
    target.introduceView = null;
    target.deleteView = null;
    target.infoView = null;
    target.ratingBar = null;
  }
}
