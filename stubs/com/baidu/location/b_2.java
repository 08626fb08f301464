// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): hands on to Android's LocationManager for the last known position and Geocoder for its place names; a failed fix only when there is no position.
package com.baidu.location;

public class b_2 {
    public static final int TYPE_LAST_KNOWN = 61;
    public static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    b_2(int locType, double latitude, double longitude, String province, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public int f() {
        return locType;
    }

    public String j() {
        return city;
    }

    public String k() {
        return district;
    }

    public String l() {
        return province;
    }
}
