// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): hands on to Android's LocationManager for the last known position and Geocoder for its place names; a failed fix only when there is no position.
package com.baidu.location;

public interface d_2 {
    void a(b_2 location);
}
