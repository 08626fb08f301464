/*
 * Dialog button listener that hands any press, whatever the button, to
 * CommitFragment.onDialogConfirmed.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class CommitConfirmListener implements DialogInterface.OnClickListener {
    final CommitFragment fragment;

    CommitConfirmListener(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onDialogConfirmed();
    }
}
