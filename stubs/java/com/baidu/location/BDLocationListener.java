/*
 * Stand-in for the Baidu location SDK's listener, which can't be had here (see LocationClient).
 */
package com.baidu.location;

/** Receives the fixes of a LocationClient it is registered with. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
