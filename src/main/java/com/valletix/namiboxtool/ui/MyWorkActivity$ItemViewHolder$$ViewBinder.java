/*
 * Fills the seven views of one work row holder from the inflated row and releases them again. Each
 * field is looked up by id as a required view, so a row layout lacking any of these ids fails at
 * bind time; unbind nulls all seven.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class MyWorkActivity$ItemViewHolder$$ViewBinder<T extends MyWorkActivity.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from the holder's constructor with the row view as source, so every field is set
   * before that constructor attaches its click listeners to the row and the delete view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
   * Nulls the same seven fields bind set, in the same order.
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
