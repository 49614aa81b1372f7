/*
 * Stand-in for the Baidu map SDK's DistanceUtil (com.baidu.mapapi), which can't be had here. It
 * computes the real great-circle distance (haversine formula on a sphere of the earth's mean
 * radius).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Distances between points. */
public class DistanceUtil {

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    /** The great-circle distance in metres; NaN if a coordinate is NaN. */
    public static double getDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLon = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
