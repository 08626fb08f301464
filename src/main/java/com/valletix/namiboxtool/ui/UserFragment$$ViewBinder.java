/*
 * Wires a UserFragment to its layout. Seven views are looked up and cast into the fragment's
 * fields, and four more views get click listeners that forward to the fragment's myWork, userInfo,
 * sysInfo and logout methods. Every lookup is required, so a layout missing any of these ids fails
 * at bind time with a message naming the field or method. unbind clears only the seven fields,
 * because the clickable views are never stored on the fragment.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.valletix.namiboxtool.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bounceview, "field 'bounceView'");
    target.bounceView = finder.castView(view, R.id.bounceview, "field 'bounceView'");
    view = finder.findRequiredView(source, R.id.photo_view, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.photo_view, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.background_image, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.background_image, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.num1, "field 'num1'");
    target.num1 = finder.castView(view, R.id.num1, "field 'num1'");
    view = finder.findRequiredView(source, R.id.num2, "field 'num2'");
    target.num2 = finder.castView(view, R.id.num2, "field 'num2'");
    view = finder.findRequiredView(source, R.id.num3, "field 'num3'");
    target.num3 = finder.castView(view, R.id.num3, "field 'num3'");
    view = finder.findRequiredView(source, R.id.name_view, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name_view, "field 'nameView'");
    // These four views are looked up only to attach listeners; the local variable is reused, and
    // this binder keeps no reference to them afterwards.
    view = finder.findRequiredView(source, R.id.my_work, "method 'myWork'");
    // Each listener is debounced, so a rapid second tap on any of these buttons is dropped until
    // the main thread has processed the first.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myWork();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info, "method 'userInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.userInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.sys_info, "method 'sysInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sysInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.logout();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.bounceView = null;
    target.photoView = null;
    target.bannerView = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.nameView = null;
  }
}
