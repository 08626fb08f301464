/*
 * Retrofit callback for the stats request. On a non-null body it caches the body as JSON in the
 * default preferences and shows the three counts on the main fragment. A null body or a failed
 * call shows a toast instead.
 */
package com.valletix.namiboxtool.ui;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.StatsInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MainInfoCallback implements Callback<StatsInfo> {

	final MainFragment fragment;

	MainInfoCallback(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(StatsInfo info, Response response) {
		handleMainInfo(info, response);
	}

	/**
	 * Both paths return early unless the fragment is added and its activity field is set, since
	 * getString and toast need them.
	 */
	public void handleMainInfo(StatsInfo info, Response response) {
		if (fragment.activity == null || !fragment.isAdded())
			return;
		if (info != null) {
			// The JSON is saved under "main_info" before the counts are shown, so the cache holds
			// the latest stats received.
			Gson gson = new Gson();
			String js = NBSGsonInstrumentation.toJson(gson, info);
			PreferenceHelper.putDefaultString(fragment.activity, "main_info", js);
			fragment.showStats(info.stat_makers, info.stat_works, info.stat_readers);
		} else {
			// A successful call with a null body gets the same toast as a network failure.
			fragment.activity.toast(fragment.getString(R.string.get_info_fail));
		}
	}

	@Override
	public void failure(RetrofitError error) {
		if (fragment.activity == null || !fragment.isAdded())
			return;
		fragment.activity.toast(fragment.getString(R.string.get_info_fail));
	}
}
