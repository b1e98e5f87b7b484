/* Stand-in for the Baidu location SDK (a device service; not served by any registry): reports the location that the system property "dalnetra.location" ("latitude,longitude") gives, once started and then every scan span; nothing without it. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
