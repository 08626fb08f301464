/*
 * Debounced click listener that starts the login fragment's registration flow by calling reg.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginRegisterClick extends DebouncingOnClickListener {
  final LoginFragment$$ViewBinder binder;
  final LoginFragment fragment;

  LoginRegisterClick(LoginFragment$$ViewBinder binder, LoginFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * Each click the debouncing base accepts goes straight to reg, whatever the view.
   */
  @Override public void doClick(View view) {
    fragment.reg();
  }
}
