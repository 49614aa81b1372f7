/*
 * Stand-in for the Baidu location SDK's fix, which can't be had here (see LocationClient).
 */
package com.baidu.location;

/** One fix: coordinates and, when the address was asked for, the district. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String district;

    BDLocation(double latitude, double longitude, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null unless the option asked for the address and the setting names a district. */
    public String getDistrict() {
        return district;
    }
}
