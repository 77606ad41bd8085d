/*
 * Stand-in for the AMap location SDK's AMapLocation: a copy of an Android GPS fix. A bare fix has
 * no address parts, so they are empty and getAddress() gives the coordinates as text (the app's
 * reverse geocode replaces it).
 */
package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    /** 1: a satellite (GPS) fix, the only source this stand-in uses. */
    public int getLocationType() {
        return 1;
    }

    public String getAddress() {
        return String.format(Locale.US, "%.6f,%.6f", getLatitude(), getLongitude());
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
