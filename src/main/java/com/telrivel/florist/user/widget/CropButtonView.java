// SKELETON issue 5
package com.telrivel.florist.user.widget;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;

/** One followed crop, shown as a button in a question card's crop header. */
public class CropButtonView extends BaseCardView {

    public CropButtonView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    public void initStyle() {
    }

    @Override
    public void setInfo(Object info) {
    }
}
