/*
 * Click handler that calls the fragment's logout with its current activity, which is null once the
 * fragment is detached.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

class MeLogoutClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeLogoutClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logout(fragment.getActivity());
    }
}
