/*
 * Location listener that takes latitude, longitude, province, city and district from a fix and
 * hands them to the activity's location callback. It then stops the location client.
 */
package com.valletix.namibox.common.app;

import com.baidu.location.b_2;
import com.baidu.location.d_2;
import com.valletix.namibox.common.util.LogUtils;

class LocationReceiver implements d_2 {
    final AbsActivity activity;

    LocationReceiver(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 location) {
        LogUtils.logDebug("AbsActivity", "onReceiveLocation: " + location.f());
        String latitude = String.valueOf(location.b());
        String longitude = String.valueOf(location.c());
        String city = location.j();
        String district = location.k();
        String province = location.l();
        // The callback is optional. Without it the fix is only logged, and the client is still
        // stopped.
        if (activity.locationCallback != null)
            activity.locationCallback.onLocated(province, city, district, latitude, longitude);
        //停止定位
        if (activity.mLocationClient != null) {
            activity.mLocationClient.c();
        }
    }
}
