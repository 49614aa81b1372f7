package com.telrivel.florist.store.agricultural.ui;

import com.telrivel.florist.shop.ui.ShopDetailEditActivity;

/** 我的农资店 of a contracted shop (花友 page): the user's shop, the same screen as the Mine tab's 我的农资店. */
public class AgriculturalMainActivity extends ShopDetailEditActivity {
}
