// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): hands on to Android's LocationManager for the last known position and Geocoder for its place names; a failed fix only when there is no position.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public void a(LocationMode mode) {
    }

    public void a(String coorType) {
    }

    public void a(boolean flag) {
    }

    public void b(boolean flag) {
    }

    public void c(boolean flag) {
    }

    public void d(boolean flag) {
    }
}
