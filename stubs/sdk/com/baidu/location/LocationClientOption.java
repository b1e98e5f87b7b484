/* Stand-in for the Baidu location SDK (a device service; not served by any registry): reports the location that the system property "dalnetra.location" ("latitude,longitude") gives, once started and then every scan span; nothing without it. */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    /** Reports again every millis (1000 or more) while started; once otherwise. */
    public void setScanSpan(int millis) {
        this.scanSpan = millis;
    }
}
