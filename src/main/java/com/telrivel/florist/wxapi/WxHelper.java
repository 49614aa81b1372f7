// SKELETON issue 9
package com.telrivel.florist.wxapi;

/** Hands red packets to WeChat. */
public class WxHelper {

    public static void openHongbao(String id) {
    }
}
