/*
 * Applies a fetched subtype list to the video activity, saves it joined under the "video_subtype"
 * default preference and marks the activity as cached. On failure, the category layout is hidden
 * and progress stopped only while nothing is cached.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namibox.common.util.PreferenceHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveVideoCachedSubtypeCallback implements Callback<String[]> {
  final SaveVideoActivity activity;

  SaveVideoCachedSubtypeCallback(SaveVideoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void success(String[] subtypes, Response response) {
      this.onSubtypesLoaded(subtypes, response);
  }

  public void onSubtypesLoaded(String[] subtypes, Response response) {
      this.activity.setSubtype(subtypes);
      String joined = this.activity.stringsToString(subtypes);
      PreferenceHelper.putDefaultString(this.activity, "video_subtype", joined);
      // Setting isCached after a success keeps a later failure from hiding categories that are
      // already shown.
      this.activity.isCached = true;
  }

  @Override
  public void failure(RetrofitError error) {
      if(!this.activity.isCached) {
          this.activity.categoryLayout.setVisibility(View.GONE);
          this.activity.hideProgress();
      }

  }
}
