/* Stand-in for the Baidu location SDK (a device service; not served by any registry): reports the location that the system property "dalnetra.location" ("latitude,longitude") gives, once started and then every scan span; nothing without it. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private int scanSpan;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.scanSpan;
    }

    /** Reports the set location to the listeners after the caller's current work on the main thread, and again
     *  every scan span (of 1000 ms or more) until stopped. */
    public void start() {
        handler.removeCallbacksAndMessages(null);
        started = true;
        String setting = System.getProperty("dalnetra.location");
        if (setting == null || !setting.contains(",")) {
            return;
        }
        String[] latLng = setting.split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                    if (scanSpan >= 1000) {
                        handler.postDelayed(this, scanSpan);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
