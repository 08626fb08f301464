package com.valletix.namibox.common.app;

class ActivityShareForwarder implements AbsActivity.LocationCallback {
    final WebViewFragment fragment;

    ActivityShareForwarder(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocated(String title, String subtitle, String picture, String redirectUrl, String shareUrl) {
        fragment.onLocated(title, subtitle, picture, redirectUrl, shareUrl);
    }
}
