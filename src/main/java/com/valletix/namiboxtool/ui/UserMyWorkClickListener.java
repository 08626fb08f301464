/*
 * Debounced click binding for the user fragment. Each accepted click calls myWork, and the Butter
 * Knife base class filters rapid repeats.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserMyWorkClickListener extends DebouncingOnClickListener {
  final UserFragment$$ViewBinder binder;
  final UserFragment fragment;

  UserMyWorkClickListener(UserFragment$$ViewBinder binder, UserFragment fragment) {
      super();
      this.binder = binder;
      this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
      this.fragment.myWork();
  }
}
