/*
 * Parses the personal info reply with Gson into LoginCmd. On success it stores the result and its
 * alias and avatar on the fragment, then updates the name text and the avatar image. A parse
 * failure, a non-"0" errcode or a network failure each show a short toast instead. Replies that
 * arrive after the fragment has detached are dropped.
 */
package com.valletix.namiboxtool.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.cmd.LoginCmd;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Fills the profile page from the personal info answer (errcode "0" is success).
 */
class PersonalInfoCallback extends AjaxCallBack<String> {
    final MeFragment fragment;

    PersonalInfoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        // Without an attached activity there is no context for toasts or Picasso, so the reply is
        // ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        LoginCmd info = null;
        try {
            info = new Gson().fromJson(body, LoginCmd.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is treated like an empty reply and leads to the generic network error
            // toast.
            info = null;
        }
        if (info == null || !"0".equals(info.errcode)) {
            // A parsed reply with a server error shows the server's errmsg. Only an unparseable
            // reply falls back to the network error text.
            String msg = info == null ? fragment.getString(R.string.network_load_error) : info.errmsg;
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The fragment keeps the whole reply and its alias and avatar for its later use.
        fragment.loginInfo = info;
        fragment.userName = info.alias;
        fragment.userAvatarUrl = info.avatar;
        fragment.nameText.setText(info.alias);
        // An empty avatar url loads nothing, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(info.avatar)) {
            Picasso.with(fragment.getActivity()).load(info.avatar).into(fragment.avatarView);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.network_load_error, Toast.LENGTH_SHORT).show();
        }
    }
}
