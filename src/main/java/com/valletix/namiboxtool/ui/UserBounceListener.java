/*
 * BounceView listener for UserFragment whose onBounce ignores the offset, so bouncing triggers
 * nothing.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namibox.common.view.BounceView;

class UserBounceListener implements BounceView.BounceListener {
    final UserFragment fragment;

    UserBounceListener(UserFragment frag) {
        fragment = frag;
    }

    @Override
    public void onBounce(float dy) {
    }
}
