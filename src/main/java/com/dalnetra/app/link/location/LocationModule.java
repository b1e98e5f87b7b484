package com.dalnetra.app.link.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts the location source once and reports the user's location (LocationObserver sends it to
 * the server).
 */
public class LocationModule {
    private static LocationClient client;

    public static synchronized void start(Context context, String userId, String clientId) {
        if (client != null) {
            client.stop();
        }
        LocationListener listener = new LocationListener(userId, clientId);
        listener.addObserver(new LocationObserver());
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(listener);
        client.start();
    }
}
