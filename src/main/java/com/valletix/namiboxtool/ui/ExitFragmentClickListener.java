/*
 * Dialog button that finishes the activity hosting the given cut-video fragment. This relies on
 * getActivity, so the fragment must still be attached.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class ExitFragmentClickListener implements DialogInterface.OnClickListener {

    final BaseCutVideoFragment fragment;

    ExitFragmentClickListener(BaseCutVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
