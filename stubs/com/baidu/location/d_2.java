// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): no location service is reached, so each start reports a failed fix.
package com.baidu.location;

public interface d_2 {
    void a(b_2 location);
}
