/*
 * A confirmation popup for a missed shop sign-in. setData stores the missed date, the streak
 * length after the make-up and missedCount, then updates the texts. When missedCount is above 0,
 * confirming signs in that date through ShopLoginDayActivity; when it is 0, confirming opens
 * NewShopActivity so a card can be bought. updateText also runs from initViews, so data set before
 * the views exist still shows up.
 */
package com.telrivel.florist.eshop.widget;

import android.content.Intent;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.popup.SimplePopupWindow;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.eshop.ui.NewShopActivity;
import com.telrivel.florist.eshop.ui.ShopLoginDayActivity;

public class ShopSignInPopup extends SimplePopupWindow {

    public TextView alertText;
    private TextView cancelButton;
    private TextView okButton;

    private String date;// 最近漏签的日期
    private int continuousDays;// 补签后连续登录的天数
    private int missedCount;// 为0时提示没有补签卡

    public ShopSignInPopup(BaseActivity activity) {
        super(activity);
    }

    private void updateText() {
        // The views are null until initViews runs, so setData can come first and its texts are
        // applied then.
        if (alertText == null) {
            return;
        }
        if (missedCount > 0) {
            alertText.setText("您最近漏签的日期：" + date + "\n补签后，连续登录的天数为" + continuousDays + "天");
            okButton.setText("确认");
            cancelButton.setText("取消");
        } else {
            alertText.setText("您暂时没有补签卡,点击\n去购买");
            okButton.setText("去购买");
            cancelButton.setText("算了");
        }
    }

    public void setData(String date, int continuousDays, int missedCount) {
        this.date = date;
        this.continuousDays = continuousDays;
        this.missedCount = missedCount;
        updateText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_shop;
    }

    @Override
    protected void initViews() {
        alertText = (TextView) rootView.findViewById(R.id.alert);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel);
        okButton = (TextView) rootView.findViewById(R.id.ok);
        cancelButton.setOnClickListener(v -> hide());
        // With a make-up card the missed day is signed; without one the shop sells the card.
        okButton.setOnClickListener(v -> {
            hide();
            // This branch casts the host activity to ShopLoginDayActivity, so the popup must be
            // shown from that activity whenever missedCount is above 0.
            if (missedCount > 0) {
                ((ShopLoginDayActivity) getActivity()).signIn(date);
            } else {
                getActivity().startActivity(new Intent(getActivity(), NewShopActivity.class));
            }
        });
        // Applies any data that setData stored before the views were found.
        updateText();
    }

    @Override
    public void refresh() {
    }
}
