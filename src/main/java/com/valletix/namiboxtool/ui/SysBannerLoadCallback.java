/*
 * Fills the banner fragment from a banner request. A returned list is stored on the fragment and
 * shown through a new BannerAdapter. A null list or a failure reveals the empty view instead.
 * Either way, the progress indicator is hidden first.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import java.util.List;

import com.valletix.namiboxtool.model.Banner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SysBannerLoadCallback implements Callback<List<Banner>> {
  final SysBannerFragment fragment;

  SysBannerLoadCallback(SysBannerFragment fragment) {
      this.fragment = fragment;
  }

  @Override
  public void success(List<Banner> banners, Response response) {
      this.onBannersLoaded(banners, response);
  }

  public void onBannersLoaded(List<Banner> banners, Response response) {
      // Skips every view change when the reply arrives after the fragment's root view is gone or
      // the fragment is no longer added.
      if(this.fragment.rootView != null && this.fragment.isAdded()) {
          this.fragment.progress.setVisibility(View.GONE);
          if(banners == null) {
              this.fragment.emptyView.setVisibility(View.VISIBLE);
          } else {
              // An empty but non-null list also takes this branch, so it gets an adapter rather
              // than the empty view.
              this.fragment.banners = banners;
              this.fragment.recyclerView.setAdapter(this.fragment.new BannerAdapter());
          }
      }

  }

  @Override
  public void failure(RetrofitError error) {
      if(this.fragment.rootView != null && this.fragment.isAdded()) {
          this.fragment.progress.setVisibility(View.GONE);
          this.fragment.emptyView.setVisibility(View.VISIBLE);
      }

  }
}
