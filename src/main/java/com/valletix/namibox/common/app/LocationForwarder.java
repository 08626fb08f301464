package com.valletix.namibox.common.app;

class LocationForwarder implements AbsActivity.LocationCallback {
    final WebViewFragment fragment;

    LocationForwarder(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocated(String title, String subtitle, String picture, String redirectUrl, String shareUrl) {
        fragment.onLocated(title, subtitle, picture, redirectUrl, shareUrl);
    }
}
