package com.telrivel.florist.base.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.lang.ref.WeakReference;

/**
 * Receives the location fixes for an owner that it holds weakly: each fix is kept in
 * BaiduLocation, where the screens read it, then handed to the owner while it lives.
 */
public abstract class PDLocationListener<T> implements BDLocationListener {
    private final WeakReference<T> owner;

    public PDLocationListener(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    /** Called with each fix while the owner lives. */
    public abstract void onLocationReceived(WeakReference<T> ref, BDLocation location);

    @Override
    public void onReceiveLocation(BDLocation location) {
        BaiduLocation fix = BaiduLocation.getInstance();
        fix.district = location.getDistrict();
        fix.lat = location.getLatitude();
        fix.lon = location.getLongitude();
        if (owner.get() != null) {
            onLocationReceived(owner, location);
        }
    }
}
