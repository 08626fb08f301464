/*
 * Butterknife view binder for UserInfoFragment. bind looks up six required views and casts them
 * into the fragment's fields, then attaches a click listener to five more views, each listener
 * holding both this binder and the fragment. findRequiredView throws when an id is missing from
 * source, and the quoted field or method name goes into that error. unbind clears the six view
 * fields only.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.photo_view, "field 'photoView'");
		target.photoView = finder.castView(view, R.id.photo_view, "field 'photoView'");
		view = finder.findRequiredView(source, R.id.banner_pic, "field 'bannerView'");
		target.bannerView = finder.castView(view, R.id.banner_pic, "field 'bannerView'");
		view = finder.findRequiredView(source, R.id.edit_user_name, "field 'editUserName'");
		target.editUserName = finder.castView(view, R.id.edit_user_name, "field 'editUserName'");
		view = finder.findRequiredView(source, R.id.edit_user_info, "field 'editUserInfo'");
		target.editUserInfo = finder.castView(view, R.id.edit_user_info, "field 'editUserInfo'");
		view = finder.findRequiredView(source, R.id.user_name_tip, "field 'userNameTip'");
		target.userNameTip = finder.castView(view, R.id.user_name_tip, "field 'userNameTip'");
		view = finder.findRequiredView(source, R.id.user_info_tip, "field 'userInfoTip'");
		target.userInfoTip = finder.castView(view, R.id.user_info_tip, "field 'userInfoTip'");
		// From here the views are not stored in fields; each only gets a click listener, and the
		// quoted method name appears in the error if the view is missing.
		view = finder.findRequiredView(source, R.id.photo, "method 'modifyPhoto'");
		view.setOnClickListener(new UserInfoPhotoClickListener(this, target));
		view = finder.findRequiredView(source, R.id.banner, "method 'modifyBanner'");
		view.setOnClickListener(new UserInfoBannerClickListener(this, target));
		view = finder.findRequiredView(source, R.id.user_name, "method 'modifyName'");
		view.setOnClickListener(new UserInfoNameClickListener(this, target));
		view = finder.findRequiredView(source, R.id.user_info, "method 'modifyInfo'");
		view.setOnClickListener(new UserInfoModifyClickListener(this, target));
		view = finder.findRequiredView(source, R.id.save, "method 'save'");
		view.setOnClickListener(new UserInfoSaveClickListener(this, target));
	}

	/**
	 * Nulling the fields stops the fragment from holding views after unbinding; listeners set in
	 * bind stay on their views.
	 */
	@Override public void unbind(T target) {
		target.photoView = null;
		target.bannerView = null;
		target.editUserName = null;
		target.editUserInfo = null;
		target.userNameTip = null;
		target.userInfoTip = null;
	}
}
