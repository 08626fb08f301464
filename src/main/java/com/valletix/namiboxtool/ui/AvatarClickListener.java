package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.view.View;

/**
 * Avatar click: on the profile editor it asks for a picture source; on the profile page it opens
 * the editor with the current info (request code 3).
 */
class AvatarClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;
    final MeFragment fragment;
    final Intent intent;

    AvatarClickListener(PersonInfoActivity activity) {
        this.activity = activity;
        this.fragment = null;
        this.intent = null;
    }

    AvatarClickListener(MeFragment fragment, Intent intent) {
        this.activity = null;
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.showPictureSourceDialog();
            return;
        }
        intent.setClass(fragment.getActivity(), PersonInfoActivity.class);
        if (fragment.loginInfo != null) {
            intent.putExtra("avatar", fragment.loginInfo.avatar);
            intent.putExtra("alias", fragment.loginInfo.alias);
            intent.putExtra("profile", fragment.loginInfo.profile);
        }
        fragment.startActivityForResult(intent, 3);
    }
}
