/*
 * Keeps the profile being edited, starting from the cached user_info JSON. It collects a new
 * avatar or banner file from the activity's file chooser, a system banner URL from the banner
 * list, and name and introduction texts from the text editor. Save uploads all of it in one call.
 * Changes made on pushed fragments are only stored in fields; they appear through showInfo when
 * this fragment's view is created again on return.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valletix.namibox.common.app.AbsActivity;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.PersonalInfo;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Profile editor: avatar, banner (system or own picture), name and introduction.
 */
public class UserInfoFragment extends Fragment implements AbsActivity.FileChooseCallback {
    ImageView photoView;
    ImageView bannerView;
    TextView editUserName;
    TextView editUserInfo;
    TextView userNameTip;
    TextView userInfoTip;

    /**
     * Set in onAttach and cleared in onDetach. onAttach also registers this fragment on the
     * activity, so the banner list can reach setSysBanner.
     */
    UserInfoActivity activity;
    PersonalInfo config;
    String customBanner;
    /**
     * True once a system banner was chosen; from then on customBanner wins over the cached banner
     * for display and save.
     */
    boolean isSysBanner;
    /**
     * Tells onFileChosed whether the chosen file is a banner or an avatar. modifyPhoto and
     * modifyBanner set it before opening their choosers.
     */
    private boolean pickBanner;
    private File photoFile;
    private File bannerFile;
    private String alias;
    private String introduce;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UserInfoActivity) context;
        activity.userInfoFragment = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty cache gives an empty PersonalInfo, so the name and introduction start null and
        // their tips show.
        String json = PreferenceHelper.getDefaultString(activity, "user_info", "");
        config = TextUtils.isEmpty(json) ? new PersonalInfo() : new Gson().fromJson(json, PersonalInfo.class);
        alias = config.alias;
        introduce = config.profile;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        ButterKnife.bind(this, view);
        showInfo();
        return view;
    }

    private void showInfo() {
        // Avatar order: a newly chosen file, then the cached avatar URL, then the default
        // drawable.
        if (photoFile != null) {
            Picasso.with(activity).load(photoFile).into(photoView);
        } else if (!TextUtils.isEmpty(config.avatar)) {
            Picasso.with(activity).load(CommonUtils.urlEncode(config.avatar))
                    .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(photoView);
        } else {
            photoView.setImageResource(R.drawable.default_avatar);
        }
        // Example: after setSysBanner(url), banner is url and no file is shown, since setSysBanner
        // also cleared bannerFile.
        String banner = isSysBanner ? customBanner : config.fanshow_banner;
        if (!isSysBanner && bannerFile != null) {
            Picasso.with(activity).load(bannerFile).into(bannerView);
        } else if (!TextUtils.isEmpty(banner)) {
            Picasso.with(activity).load(CommonUtils.urlEncode(banner))
                    .placeholder(R.drawable.default_banner).error(R.drawable.default_banner).into(bannerView);
        } else {
            bannerView.setImageResource(R.drawable.default_banner);
        }
        editUserName.setText(alias);
        editUserInfo.setText(introduce);
        userNameTip.setVisibility(TextUtils.isEmpty(alias) ? View.VISIBLE : View.GONE);
        userInfoTip.setVisibility(TextUtils.isEmpty(introduce) ? View.VISIBLE : View.GONE);
    }

    void modifyPhoto() {
        pickBanner = false;
        activity.openAppFileChooser(this);
    }

    void modifyBanner() {
        pickBanner = true;
        new AlertDialog.Builder(activity)
                .setItems(new String[]{getString(R.string.banner_sys), getString(R.string.banner_album)},
                        new BannerChoiceDialogListener(this))
                .create().show();
    }

    void modifyName() {
        activity.showModifyText(ModifyTextFragment.TYPE_NAME, alias);
    }

    void modifyInfo() {
        activity.showModifyText(ModifyTextFragment.TYPE_INFO, introduce);
    }

    @Override
    public void onFileChosed(File file) {
        if (pickBanner) {
            bannerFile = file;
        } else {
            photoFile = file;
        }
        // The chooser can answer while the view is gone; the file is kept and shown when
        // onCreateView runs again.
        if (getView() != null) {
            showInfo();
        }
    }

    void setSysBanner(String url) {
        isSysBanner = true;
        // Clearing bannerFile drops any album picture picked before.
        customBanner = url;
        bannerFile = null;
    }

    void setText(int type, String text) {
        // Any type other than TYPE_NAME is taken as the introduction.
        if (type == ModifyTextFragment.TYPE_NAME) {
            alias = text;
        } else {
            introduce = text;
        }
    }

    void save() {
        activity.showProgress(getString(R.string.saving));
        // Each picture part is null when nothing new was chosen. The banner file goes up only when
        // no system banner is set, whose URL is sent as text instead.
        TypedFile avatar = photoFile == null ? null : new TypedFile("image/jpeg", photoFile);
        TypedFile userBanner = isSysBanner || bannerFile == null ? null : new TypedFile("image/jpeg", bannerFile);
        // Null texts become empty strings, so both text parts are always present.
        ApiClient.createService(activity).savePersonalInfo(new TypedString(alias == null ? "" : alias),
                new TypedString(introduce == null ? "" : introduce), avatar, userBanner,
                new TypedString(isSysBanner ? customBanner : ""), new UserInfoSaveCallback(this));
    }
}
