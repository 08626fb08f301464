/*
 * Binds the required phone and password views into the target's fields and attaches
 * LoginRegisterClick to regBtn and LoginButtonClick to submit_btn, each built from this binder and
 * the target.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_id, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone_id, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.pwd, "field 'passwordView'");
    // The two buttons are only looked up to receive listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.regBtn, "method 'reg'");
    view.setOnClickListener(new LoginRegisterClick(this, target));
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'login'");
    view.setOnClickListener(new LoginButtonClick(this, target));
  }

  /**
   * Only the two input fields are cleared, since the buttons were never stored on the target.
   */
  @Override
  public void unbind(T target) {
    target.phoneView = null;
    target.passwordView = null;
  }
}
