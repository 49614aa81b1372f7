package com.telrivel.florist.user.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.utils.DensityUtils;

/**
 * One followed crop, shown as a button in a question card's crop header. The caller adds the
 * inner view to its own row, so the card lets go of it.
 */
public class CropButtonView extends BaseCardView {

    private TextView nameView;

    public CropButtonView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_crop_button;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) innerView;
        removeView(innerView);
    }

    /** Spaces the buttons of a row. */
    public void initStyle() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dp2px(8);
        innerView.setLayoutParams(params);
    }

    @Override
    public void setInfo(Object info) {
        nameView.setText(((CropItemModel) info).name);
    }
}
