/*
 * Fills a SysBannerFragment.VH holder with its banner, check and title views, and nulls the three
 * fields on unbind.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valletix.namiboxtool.R;

public class SysBannerFragment$VH$$ViewBinder<T extends SysBannerFragment.VH> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner, "field 'bannerView'");
    // checkView is stored as a plain View, so no cast is made, unlike the banner and title fields.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkView'");
    target.checkView = view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
  }

  @Override
  public void unbind(T target) {
    target.bannerView = null;
    target.checkView = null;
    target.titleView = null;
  }
}
