/* Stand-in for the Baidu location SDK (a device service; not served by any registry): reports the location that the system property "dalnetra.location" ("latitude,longitude") gives, once started and then every scan span; nothing without it. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
