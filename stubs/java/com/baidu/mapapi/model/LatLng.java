/*
 * Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi), which can't be had here.
 */
package com.baidu.mapapi.model;

/** A point on the earth, in degrees. */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
