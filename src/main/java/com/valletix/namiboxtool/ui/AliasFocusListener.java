package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namibox.common.util.CommonUtils;

/**
 * When the alias edit field loses focus its text goes back into the alias text view.
 */
class AliasFocusListener implements View.OnFocusChangeListener {
    final PersonInfoActivity activity;

    AliasFocusListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.aliasText.setText(activity.aliasEdit.getText());
            activity.aliasEdit.setVisibility(View.GONE);
            activity.aliasText.setVisibility(View.VISIBLE);
            CommonUtils.hideSoftKeyboard(activity, v);
        }
    }
}
