// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): no location service is reached, so each start reports a failed fix.
package com.baidu.location;

public class b_2 {
    public static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final int locType;

    b_2(int locType) {
        this.locType = locType;
    }

    public double b() {
        return Double.MIN_VALUE;
    }

    public double c() {
        return Double.MIN_VALUE;
    }

    public int f() {
        return locType;
    }

    public String j() {
        return null;
    }

    public String k() {
        return null;
    }

    public String l() {
        return null;
    }
}
