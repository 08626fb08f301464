/*
 * Passes a located place, province to district plus coordinates as strings, back to the
 * WebViewFragment, which sends it on to the page.
 */
package com.valletix.namibox.common.app;

class LocationForwarder implements AbsActivity.LocationCallback {
    final WebViewFragment fragment;

    LocationForwarder(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocated(String province, String city, String district, String latitude, String longitude) {
        fragment.onLocated(province, city, district, latitude, longitude);
    }
}
