/*
 * Shows the signed-in user's profile (avatar, blurred banner, three counters and name) from a JSON
 * string cached in default preferences under "user_info". Each refresh first renders that cache,
 * then asks the API for personal info through a callback that holds this fragment. Opening the
 * user info screen uses request code 10000, and a successful result triggers another refresh.
 * Logout clears the stored user id, the cached JSON and the web cookies before calling the API.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namibox.common.view.BounceView;
import com.valletix.namiboxtool.AppUrls;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.PersonalInfo;
import com.valletix.namiboxtool.util.AppHelper;
import com.squareup.picasso.Picasso;

public class UserFragment extends MainActivity.MainActivityFragment {
    @Bind(R.id.bounceview)
    BounceView bounceView;
    @Bind(R.id.photo_view)
    ImageView photoView;
    @Bind(R.id.background_image)
    ImageView bannerView;
    @Bind(R.id.num1)
    TextView num1;
    @Bind(R.id.num2)
    TextView num2;
    @Bind(R.id.num3)
    TextView num3;
    @Bind(R.id.name_view)
    TextView nameView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must run before photoView is used below, since the fields stay null until
        // ButterKnife assigns them.
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserInfo();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bounce view drives the banner animation. Starting a bounce animates bannerView for
        // the given duration, cancelling passes -1 instead, and reset also restores the header to
        // its original height.
        bounceView.setBounceCallback(new BounceView.BounceCallback() {
            @Override
            public void startBounceAnim(long duration) {
                animBounce(bannerView, duration);
            }

            @Override
            public void cancelBounceAnim() {
                animBounce(bannerView, -1);
            }

            @Override
            public void resetAnim() {
                cancelBounceAnim();
                // Changing the height on the layout params has no visible effect until
                // requestLayout runs.
                bounceView.getHeaderLayoutParams().height = bounceView.originHeight;
                bounceView.requestLayout();
            }
        });
        refresh();
    }

    private void refresh() {
        showUserInfo();
        // The cached info is drawn first so the screen is filled at once; UserFragmentInfoCallback
        // receives the server reply.
        ApiClient.createService(activity.getApplicationContext()).getPersonalInfo(new UserFragmentInfoCallback(this));
    }

    final void showUserInfo() {
        String json = PreferenceHelper.getDefaultString(activity, "user_info", "");
        // An empty string, whether the default or the value logout stores, leaves all views
        // untouched.
        if(!TextUtils.isEmpty(json)) {
            PersonalInfo info = new Gson().fromJson(json, PersonalInfo.class);
            // A missing avatar or banner URL shows the default drawable. Otherwise Picasso loads
            // the encoded URL with that same drawable as placeholder and on error, and
            // BlurTransformation blurs the banner.
            if(TextUtils.isEmpty(info.avatar)) {
                photoView.setImageResource(R.drawable.default_avatar);
            } else {
                Picasso.with(activity).load(CommonUtils.urlEncode(info.avatar))
                        .error(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar)
                        .into(photoView);
            }
            if (TextUtils.isEmpty(info.fanshow_banner)) {
                bannerView.setImageResource(R.drawable.default_banner);
            } else {
                Picasso.with(activity).load(CommonUtils.urlEncode(info.fanshow_banner))
                        .transform(new BlurTransformation(this))
                        .error(R.drawable.default_banner)
                        .placeholder(R.drawable.default_banner)
                        .into(bannerView);
            }
            num1.setText(getString(R.string.num1, info.online));
            num2.setText(getString(R.string.num2, info.auditing));
            num3.setText(getString(R.string.num3, info.funs));
            nameView.setText(info.alias);
        }
    }

    void openUserInfo() {
        // 10000 must match the request code checked in onActivityResult.
        startActivityForResult(new Intent(activity, UserInfoActivity.class), 10000);
    }

    @OnClick(R.id.my_work)
    void myWork() {
        startActivity(new Intent(activity, MyWorkActivity.class));
    }

    @OnClick(R.id.user_info)
    void userInfo() {
        openUserInfo();
    }

    @OnClick(R.id.sys_info)
    void sysInfo() {
        if(activity!=null) {
            activity.openView(AppUrls.sysInfoUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the user info screen refreshes; any other request or result is
        // passed to the superclass.
        if(requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.logout)
    void logout() {
        activity.showProgress(getString(R.string.logouting));
        // Local state is cleared before the request is sent, so the stored id, the cached profile
        // and the cookies are gone whatever the API returns.
        CommonUtils.setUserId(activity, -1);
        PreferenceHelper.putDefaultString(activity, "user_info", "");
        AppHelper.clearWebCookies(activity);
        ApiClient.createService(activity.getApplicationContext()).logout(new LogoutCallback(this));
    }
}
