package com.telrivel.florist.base.baidumap;

/** The latest location fix of the device: district and coordinates (0 until a fix arrives). */
public class BaiduLocation {
    private static final BaiduLocation instance = new BaiduLocation();

    public String district;
    public double lat;
    public double lon;

    public static BaiduLocation getInstance() {
        return instance;
    }
}
