/*
 * A bottom popup where the user picks how many of one shop product to buy and then goes to
 * checkout. bindProduct stores the product and fills its image, price, stock and name into the
 * views found by initViews, so it relies on initViews having run first. The plus and minus buttons
 * and the quantity box read and write the same number, and the plus button caps it at the
 * product's stock. Tapping the bottom bar checks that number, sends a preorder request with
 * goods_id and amount, and hides the popup at once. Checkout only opens later, if the request
 * succeeds.
 */
package com.telrivel.florist.eshop.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.popup.BasePopupWindow;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.eshop.request.ShopOrderRequest;
import com.telrivel.florist.eshop.model.ProductModel;
import com.telrivel.florist.eshop.model.ShopOrderModel;
import com.telrivel.florist.eshop.ui.EntityBuyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCartPopup extends BasePopupWindow {

    private View closeButton;
    private View addButton;
    private View reduceButton;
    private ImageView productImage;
    private EditText numEdit;
    private TextView priceText;
    private TextView stockText;
    private TextView nameText;
    private View bottomLayout;
    /**
     * Last product given to bindProduct, and null until a non-null one arrives. addToCart returns
     * early while it is null, and the plus button reads its stock as the upper limit.
     */
    private ProductModel product;

    public AddCartPopup(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected boolean isFocusable() {
        return false;
    }

    // 设置数量，设置光标到行尾
    private void setNumber(int num) {
        // Anything below 2 becomes 1, so the quantity shown never drops under 1. For example,
        // reduce on 1 gives setNumber(0), which writes "1". The cursor then moves to the end so
        // further typing appends.
        if (num > 1)
            numEdit.setText(String.format("%s", num));
        else
            numEdit.setText("1");
        numEdit.setSelection(numEdit.getText().length());
    }

    // 隐藏键盘
    private void hideKeyboard(View v) {
        // A null view has no window token to hide from, so the keyboard call is skipped.
        if (v != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 获取输入框里面的数量
    private int getNumber() {
        String text = numEdit.getText().toString();
        int num = 0;
        // An empty, non-numeric or out-of-int-range entry makes parseInt throw. The exception is
        // swallowed and 0 is returned, which addToCart rejects and the plus button treats as a
        // start from 0 (it then shows 1).
        try {
            num = Integer.parseInt(text);
        } catch (Throwable e) {
        }
        return num;
    }

    // 放入购物袋
    private void addToCart() {

        if (product == null) {
            return;
        }

        // The accepted range is 1 to stock inclusive. With stock 5, "0" and "6" both show the
        // toast and send nothing, while "5" goes through.
        if (getNumber() <= 0 || getNumber() > product.stock) {
            ToastHelper.getInstance().setText("请填写合理数量").show();
            return;
        }

        // 请求服务器
        ShopOrderRequest request = new ShopOrderRequest();
        // The request sends both values as strings: the product id and the quantity read from the
        // box.
        request.addParam("goods_id", product.id + "");
        request.addParam("amount", getNumber() + "");
        // onParse stores the parsed preorder in order. onResponse reads it and
        // opens checkout only when errorCode is 0 and order was set.
        getActivity().requestManager.send(request, new ResponseCallback() {

            ShopOrderModel order;

            @Override
            public void onParse(JSONObject data, boolean cache) throws JSONException {
                super.onParse(data, cache);
                order = new ShopOrderModel(data.optJSONObject("preorder"));
            }

            @Override
            public void onResponse(String data, boolean cache) {
                super.onResponse(data, cache);
                if (errorCode == 0 && order != null) {
                    Intent intent = new Intent(getActivity(), EntityBuyActivity.class);
                    // The parsed preorder travels to EntityBuyActivity as an extra under this
                    // exact key, so the receiver must read it under the same key.
                    intent.putExtra("BUNDLE_ProductModel", order);
                    getActivity().startActivity(intent);

                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

        });
    }

    /**
     * A null product is ignored and the previous product and texts stay. The quantity box is not
     * touched here, so it keeps whatever value it last had.
     */
    public void bindProduct(ProductModel product) {
        if (product != null) {
            this.product = product;
            // 图片，默认取第一张
            if (product.images.size() > 0) {
                ImageLoader.load(productImage, product.images.get(0));
            }
            // 价格
            if (product.payType == 2) { // 现金支付
                priceText.setText(String.format("%s元", product.price));
            } else if (product.payType == 1) { // 金币支付
                priceText.setText(String.format("%s金币", product.coins));
            } else { // 现金加金币
                // Every payType other than 1 and 2 lands here. For example, price 12 and coins 300
                // display as "12元+300金币".
                priceText.setText(String.format("%s元+%s金币", product.price, product.coins));
            }
            // 库存
            stockText.setText(String.format("剩余库存%s", product.stock));

            // A null or empty name is shown as an empty label instead of the text "null".
            nameText.setText(TextUtils.isEmpty(product.name) ? "" : product.name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_add_cart_shop;
    }

    @Override
    protected void initViews() {
        productImage = (ImageView) rootView.findViewById(R.id.image);
        numEdit = (EditText) rootView.findViewById(R.id.num);
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                hideKeyboard(numEdit);
            }
        });
        addButton = rootView.findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count goes up by one unless that would pass stock. With stock 3 and a
                // current value of 3, n is 4, so the box is reset to 3 and the toast is shown.
                int n = getNumber() + 1;
                if (n <= product.stock) {
                    setNumber(n);
                } else {
                    setNumber(product.stock);
                    ToastHelper.getInstance().setText("请填写合理数量").show();
                }
            }
        });
        reduceButton = rootView.findViewById(R.id.reduce);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower check is needed here because setNumber turns 0 or less into 1.
                setNumber(getNumber() - 1);
            }
        });

        priceText = (TextView) rootView.findViewById(R.id.price);
        stockText = (TextView) rootView.findViewById(R.id.shop_remnant);
        nameText = (TextView) rootView.findViewById(R.id.name);

        bottomLayout = rootView.findViewById(R.id.shop_info_bottom_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToCart runs before hide, and its request is asynchronous, so the popup is
                // already gone when checkout opens. It also hides when validation fails and only
                // the toast is shown.
                addToCart();
                hide();
                hideKeyboard(numEdit);
            }
        });
        // A tap on the mask around the content closes the popup the same way the close button
        // does.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                hideKeyboard(numEdit);
            }
        });
        // This empty listener makes the content area clickable, so taps on its blank parts are
        // consumed there and do nothing.
        contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void refresh() {
    }

}
