/*
 * Retrofit callback for the video URL request. It keeps a good result in preferences and on the
 * main activity, then starts the user guide whatever the outcome.
 */
package com.valletix.namiboxtool.ui;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.model.VideoUrlResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MainVideoCallback implements Callback<VideoUrlResult> {

	final MainActivity activity;

	MainVideoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(VideoUrlResult videoUrlResult, Response response) {
		handleVideoResult(videoUrlResult, response);
	}

	/**
	 * The progress is hidden only when activity.isCached is false. Both success and failure follow
	 * this rule.
	 */
	public void handleVideoResult(VideoUrlResult videoUrlResult, Response r) {
		if (!activity.isCached)
			activity.hideProgress();
		// Only an errcode equal to "success" is cached. Any other value, or a null body, leaves
		// activity.video unchanged.
		if (videoUrlResult != null && videoUrlResult.errcode.equals("success")) {
			Gson gson = new Gson();
			String js = NBSGsonInstrumentation.toJson(gson, videoUrlResult);
			// Stored as Gson JSON under the key "new_vedio", spelled as written.
			PreferenceHelper.putDefaultString(activity, "new_vedio", js);
			activity.video = videoUrlResult;
		}
		// Runs on every response, so the guide plays even when the result was rejected.
		activity.playUserGuide();
	}

	@Override
	public void failure(RetrofitError error) {
		if (!activity.isCached)
			activity.hideProgress();
		activity.playUserGuide();
	}

}
