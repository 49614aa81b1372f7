package com.telrivel.florist.eshop.model;

import java.io.Serializable;

/** One prize of a lucky draw, handed to the result screen. */
public class LuckResultModel implements Serializable {
    public String title = "";
    public ShopOrderModel order;
    public boolean bigPrize;
}
