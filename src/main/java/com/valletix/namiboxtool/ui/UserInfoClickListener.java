/*
 * Debounced click binding for the user fragment. Each click the Butter Knife base class accepts
 * calls userInfo, and the clicked view is ignored.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserInfoClickListener extends DebouncingOnClickListener {
  final UserFragment$$ViewBinder binder;
  final UserFragment fragment;

  UserInfoClickListener(UserFragment$$ViewBinder binder, UserFragment fragment) {
      super();
      this.binder = binder;
      this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
      this.fragment.userInfo();
  }
}
