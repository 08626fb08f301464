/*
 * Applies a subtype list from a request to the audio activity and stores it, joined by
 * stringsToString, under the default preference "audio_subtype". A failed request always hides the
 * category layout and stops progress, with no check of cached state.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namibox.common.util.PreferenceHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveAudioSubtypeCallback implements Callback<String[]> {
  final SaveAudioActivity activity;

  SaveAudioSubtypeCallback(SaveAudioActivity activity) {
      this.activity = activity;
  }

  @Override
  public void success(String[] subtypes, Response response) {
      this.onSubtypesLoaded(subtypes, response);
  }

  public void onSubtypesLoaded(String[] subtypes, Response response) {
      this.activity.setSubtype(subtypes);
      String joined = this.activity.stringsToString(subtypes);
      PreferenceHelper.putDefaultString(this.activity, "audio_subtype", joined);
  }

  @Override
  public void failure(RetrofitError error) {
      this.activity.categoryLayout.setVisibility(View.GONE);
      this.activity.hideProgress();
  }
}
