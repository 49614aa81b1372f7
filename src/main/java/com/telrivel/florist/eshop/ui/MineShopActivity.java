package com.telrivel.florist.eshop.ui;

/**
 * The shop home that a shop notification opens (PushManager: any open type other than an order's
 * delivery or refusal): the points shop, its goods and the user's points.
 */
public class MineShopActivity extends NewShopActivity {
}
