/*
 * Plain click listener, not debounced, that reports the click to event tracing and opens the user
 * info screen through UserFragment.openUserInfo.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class UserFragmentClickListener implements View.OnClickListener {

    final UserFragment fragment;

    UserFragmentClickListener(UserFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.openUserInfo();
    }
}
