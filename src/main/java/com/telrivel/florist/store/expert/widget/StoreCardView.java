/*
 * Renders one of several store record types as a title and content pair and routes its taps.
 * setInfo keeps the bound object, picks the text by its runtime type, and shows the cart bar only
 * for a bare order line. onClick later reads that same stored object: a product card opens the
 * product page, and a cart button becomes a new amount passed to the hosting StoreMainActivity.
 * initViews must run before setInfo, because setInfo writes into the views that initViews finds.
 */
package com.telrivel.florist.store.expert.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.store.expert.holder.AddressHolder;
import com.telrivel.florist.store.expert.holder.DeliveryHolder;
import com.telrivel.florist.store.expert.holder.KeyValuePair;
import com.telrivel.florist.store.expert.holder.OrderDetailHolder;
import com.telrivel.florist.store.expert.holder.OrderHolder;
import com.telrivel.florist.store.expert.holder.ReadyMoneyHolder;
import com.telrivel.florist.store.expert.model.AddressModel;
import com.telrivel.florist.store.expert.model.DeliveryModel;
import com.telrivel.florist.store.expert.model.MoneyDetailModel;
import com.telrivel.florist.store.expert.model.OrdelDetailsModel;
import com.telrivel.florist.store.expert.model.OrdersModel;
import com.telrivel.florist.store.expert.model.ProductModel;
import com.telrivel.florist.store.expert.ui.ProductDetailActivity;
import com.telrivel.florist.store.expert.ui.StoreMainActivity;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.TimeUtils;

/**
 * A card of the expert store, a title above a text: a product of the market (a tap opens it), a
 * cart line with buttons that change its amount or delete it, the wallet's cash or one of its
 * entries, or a part of an order (its summary, a line, the address, the delivery, a key and value);
 * the check search shows its results as keys and values.
 */
public class StoreCardView extends BaseCardView implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    /**
     * This row holds the reduce, add and delete buttons, and it is visible only while the bound
     * object is an OrdelDetailsModel itself.
     */
    private View cartBar;
    /**
     * Holds the last object given to setInfo, and onClick decides what a tap does from its type.
     */
    private Object info;

    public StoreCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_store;
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.store_card_title);
        contentView = findView(R.id.store_card_content);
        cartBar = findView(R.id.store_card_cart);
        // A tap anywhere on the card body reaches onClick as innerView, and only product cards act
        // on it.
        innerView.setOnClickListener(this);
        findView(R.id.store_cart_reduce).setOnClickListener(this);
        findView(R.id.store_cart_add).setOnClickListener(this);
        findView(R.id.store_cart_delete).setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        this.info = info;
        // An OrderDetailHolder shows the same line text but no cart bar, so cart button clicks
        // only ever arrive with a bare OrdelDetailsModel in info.
        cartBar.setVisibility(info instanceof OrdelDetailsModel ? VISIBLE : GONE);
        if (info instanceof ProductModel) {
            ProductModel product = (ProductModel) info;
            show(product.name, "¥" + product.price);
        } else if (info instanceof OrdelDetailsModel || info instanceof OrderDetailHolder) {
            // Both forms reduce to the same order line so that one text layout serves them, and
            // the holder is unwrapped through its orderDetail field.
            OrdelDetailsModel line = info instanceof OrderDetailHolder ? ((OrderDetailHolder) info).orderDetail : (OrdelDetailsModel) info;
            // The content reads as unit price times amount equals total, with each value as string
            // concatenation renders it.
            show(line.goods.name, "¥" + line.price + " × " + line.amount + " = ¥" + line.money);
        } else if (info instanceof ReadyMoneyHolder) {
            show("可提现金额", "¥" + ((ReadyMoneyHolder) info).readyMoney.money);
        } else if (info instanceof MoneyDetailModel) {
            MoneyDetailModel detail = (MoneyDetailModel) info;
            // Shows the entry's money and its formatted creation time, two spaces apart.
            show(detail.intro, detail.money + "  " + TimeUtils.formatTime(detail.ctime));
        } else if (info instanceof OrderHolder) {
            OrdersModel order = ((OrderHolder) info).order;
            show("订单号 " + order.code, "合计¥" + order.money);
        } else if (info instanceof AddressHolder) {
            AddressModel address = ((AddressHolder) info).address;
            show(address.contact + " " + address.tel, address.fullAddr);
        } else if (info instanceof DeliveryHolder) {
            DeliveryModel delivery = ((DeliveryHolder) info).delivery;
            show("配送", "共" + delivery.quantity + "件 运费¥" + delivery.fee);
        } else if (info instanceof KeyValuePair) {
            show(((KeyValuePair) info).key, ((KeyValuePair) info).value);
        }
    }

    private void show(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isFastClick returns true the tap is dropped, for the body and the cart
        // buttons alike.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == innerView) {
            if (info instanceof ProductModel) {
                // The product's id goes under BUNDLE_PID for ProductDetailActivity to read.
                getContext().startActivity(new Intent(getContext(), ProductDetailActivity.class)
                        .putExtra("BUNDLE_PID", ((ProductModel) info).id));
            }
            // Returning here keeps a body tap from falling through to the cart handling below,
            // even on non-product cards.
            return;
        }
        // Only the cart buttons get here, and they are visible only for a bare order line, which
        // is what makes this cast hold.
        OrdelDetailsModel line = (OrdelDetailsModel) info;
        // Add sends the amount plus one, reduce sends it minus one and delete sends zero, so a
        // line of 3 gives 4, 2 or 0. The value goes with the line to the hosting
        // StoreMainActivity's changeCart, so cart buttons work only inside that activity.
        int amount = v.getId() == R.id.store_cart_add ? line.amount + 1 : v.getId() == R.id.store_cart_reduce ? line.amount - 1 : 0;
        ((StoreMainActivity) getBaseActivity()).changeCart(line, amount);
    }
}
