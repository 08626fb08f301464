/*
 * Click handler that copies the shown alias into the edit field, hides the text view, shows the
 * field and focuses it, so editing starts from the current alias.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

/**
 * Swaps the alias text for its edit field.
 */
class AliasClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    AliasClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.aliasEdit.setText(activity.aliasText.getText());
        activity.aliasText.setVisibility(View.GONE);
        activity.aliasEdit.setVisibility(View.VISIBLE);
        activity.aliasEdit.requestFocus();
    }
}
