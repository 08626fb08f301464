// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): no location service is reached, so each start reports a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d_2> listeners = new ArrayList<d_2>();
    private boolean started;

    public h_2(Context context) {
    }

    public void b(d_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void a(LocationClientOption option) {
    }

    public void b() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                b_2 location = new b_2(b_2.TYPE_CRITERIA_EXCEPTION);
                for (d_2 listener : new ArrayList<d_2>(listeners)) {
                    listener.a(location);
                }
            }
        });
    }

    public void c() {
        started = false;
    }
}
