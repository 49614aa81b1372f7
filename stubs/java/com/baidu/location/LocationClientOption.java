/*
 * Stand-in for the Baidu location SDK's options, which can't be had here (see LocationClient).
 */
package com.baidu.location;

/** How a LocationClient locates. The stand-in heeds only whether the address is wanted. */
public class LocationClientOption {

    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
