// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): no location service is reached, so each start reports a failed fix.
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
