/* Stand-in for the Baidu location SDK (a device service; not served by any registry): reports the location that the system property "dalnetra.location" ("latitude,longitude") gives, once started; nothing without it. */
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
    }
}
