/*
 * Hides the soft keyboard for the view that just lost focus. Gaining focus does nothing, so the
 * keyboard is left to the system.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namibox.common.util.CommonUtils;

/**
 * Hides the keyboard when the introduction loses focus.
 */
class IntroduceFocusListener implements View.OnFocusChangeListener {
    final PersonInfoActivity activity;

    IntroduceFocusListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            CommonUtils.hideSoftKeyboard(activity, v);
        }
    }
}
