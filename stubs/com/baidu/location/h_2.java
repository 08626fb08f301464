// Stand-in for the Baidu location SDK (not served by any registry; names as the code calls them): hands on to Android's LocationManager for the last known position and Geocoder for its place names; a failed fix only when there is no position.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class h_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d_2> listeners = new ArrayList<d_2>();
    private final Context context;
    private boolean started;

    public h_2(Context context) {
        this.context = context;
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                final b_2 location = locate();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (d_2 listener : new ArrayList<d_2>(listeners)) {
                            listener.a(location);
                        }
                    }
                });
            }
        }).start();
    }

    /** The newest last known position of the enabled providers, with the Geocoder's names where it answers. */
    private b_2 locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        if (last == null) {
            return new b_2(b_2.TYPE_CRITERIA_EXCEPTION, Double.MIN_VALUE, Double.MIN_VALUE, null, null, null);
        }
        Address address = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0);
            }
        } catch (IOException e) {
            // no geocoder answer: the position goes without names
        }
        return new b_2(b_2.TYPE_LAST_KNOWN, last.getLatitude(), last.getLongitude(),
                address == null ? null : address.getAdminArea(),
                address == null ? null : address.getLocality(),
                address == null ? null : address.getSubLocality());
    }

    public void c() {
        started = false;
    }
}
