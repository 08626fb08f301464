/*
 * Butterknife binder for VideoWayActivity that attaches a click listener to the record, phone and
 * cancel views, each holding this binder and the activity; unbind has nothing to clear because no
 * view fields are bound.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

public class VideoWayActivity$$ViewBinder<T extends VideoWayActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fromRecord, "method 'onClick'");
		view.setOnClickListener(new VideoWayFromRecordClickListener(this, target));
		view = finder.findRequiredView(source, R.id.fromPhone, "method 'onClick'");
		view.setOnClickListener(new VideoWayFromPhoneClickListener(this, target));
		view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
		view.setOnClickListener(new VideoWayCancelClickListener(this, target));
	}

	@Override public void unbind(T target) {
	}
}
