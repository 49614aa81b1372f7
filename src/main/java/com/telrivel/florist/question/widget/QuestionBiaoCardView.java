/*
 * Shows one label chip for either a CropItemModel or a QuestionTagModel and sizes the card from
 * the label's length. setInfo keeps exactly one of the two models, clears the other and picks the
 * chip colors. applyPadding then sets the padding and fixes the inner width from getMyWidth, so it
 * should run after setInfo to measure the model that is bound.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.model.QuestionTagModel;
import com.telrivel.florist.utils.DensityUtils;

public class QuestionBiaoCardView extends BaseCardView implements View.OnClickListener {
    private QuestionTagModel tagModel;
    private CropItemModel cropModel;
    private TextView titleView;

    public QuestionBiaoCardView(Context context) {
        super(context);
    }

    public QuestionBiaoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionBiaoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Estimates the width as character count times the h5 text size, plus 20 dp, truncated to int,
     * plus the inner view's left and right padding. For example, a 4-character name with a 30 px
     * text size, 20 dp as 40 px and a left padding of 28 px gives 4 × 30 + 40 = 160, then 188.
     * With no model bound, only 20 dp plus padding remains.
     */
    private int getMyWidth() {
        int w;
        if (tagModel != null) {
            String title = tagModel.text;
            w = (int) (title.length() * getResources().getDimension(R.dimen.textsize_h5) + DensityUtils.dp2px(20.0F)) + innerView.getPaddingRight() + innerView.getPaddingLeft();
        } else if (cropModel != null) {
            String title = cropModel.name;
            w = (int) (title.length() * getResources().getDimension(R.dimen.textsize_h5) + DensityUtils.dp2px(20.0F)) + innerView.getPaddingRight() + innerView.getPaddingLeft();
        } else {
            w = DensityUtils.dp2px(20.0F) + innerView.getPaddingRight() + innerView.getPaddingLeft();
        }
        return w;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.biao_item_title);
        titleView.setOnClickListener(this);
    }

    public void applyPadding(boolean applyTop, boolean applyBottom) {
        // applyTop wins when both flags are true. Every branch uses a 17 dp top padding and
        // differs only in the left or right inset. Padding is set before measuring so that
        // getMyWidth includes it.
        if (applyTop) {
            innerView.setPadding(DensityUtils.dp2px(14.0F), DensityUtils.dp2px(17.0F), 0, 0);
        } else if (applyBottom) {
            innerView.setPadding(DensityUtils.dp2px(0.0F), DensityUtils.dp2px(17.0F), DensityUtils.dp2px(14.0F), 0);
        } else {
            innerView.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(17.0F), 0, 0);
        }
        setInnerViewForRecyclerViewWidth(getMyWidth());
    }

    @Override
    public int getLayoutId() {
        return R.layout.biao_cardview;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setInfo(Object model) {
        if (model instanceof CropItemModel) {
            cropModel = (CropItemModel) model;
            tagModel = null;

            titleView.setBackgroundResource(R.drawable.biao_shape_tv);
            titleView.setTextColor(getResources().getColor(R.color.master_text_color_2));
            titleView.setText(cropModel.name);
        } else if (model instanceof QuestionTagModel) {
            tagModel = (QuestionTagModel) model;
            cropModel = null;
            // A tag with isEnd set gets the white chip with blue text. Other tags and every crop
            // get the default chip and text color.
            if (tagModel.isEnd) {
                titleView.setBackgroundResource(R.drawable.biao_shape_whitetv);
                titleView.setTextColor(getResources().getColor(R.color.master_text_color_blue));
            } else {
                titleView.setBackgroundResource(R.drawable.biao_shape_tv);
                titleView.setTextColor(getResources().getColor(R.color.master_text_color_2));
            }
            titleView.setText(tagModel.text);
        }
    }
}
