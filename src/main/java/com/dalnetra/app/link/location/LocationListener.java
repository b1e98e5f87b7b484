package com.dalnetra.app.link.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Observable;

/**
 * Hears the location source and tells its observers (LocationObserver) each new location, with the
 * user and client it is reported for.
 */
public class LocationListener extends Observable implements BDLocationListener {
    private final String userId;
    private final String clientId;
    private String province;
    private String city;
    private String area;
    private double latitude;
    private double longitude;

    public LocationListener(String userId, String clientId) {
        this.userId = userId;
        this.clientId = clientId;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        setChanged();
        notifyObservers(location);
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
