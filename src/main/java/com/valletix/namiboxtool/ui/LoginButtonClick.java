/*
 * Debounced click listener that starts the login fragment's login when its button is pressed.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginButtonClick extends DebouncingOnClickListener {
  final LoginFragment$$ViewBinder binder;
  final LoginFragment fragment;

  LoginButtonClick(LoginFragment$$ViewBinder binder, LoginFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * The bound binder is not consulted; every accepted click runs login.
   */
  @Override public void doClick(View view) {
    fragment.login();
  }
}
