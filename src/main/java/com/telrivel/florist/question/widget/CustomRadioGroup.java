/*
 * Builds one styled TextView per string and lays the labels out in a row; the labels take no
 * clicks here. clearItems empties the row and setItems appends to it, so a caller that refills the
 * row calls clearItems first.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

/** A row of labels, such as crop names, each in the tag style of QuestionBiaoCardView. */
public class CustomRadioGroup extends LinearLayout {

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearItems() {
        removeAllViews();
    }

    public void setItems(ArrayList<String> items) {
        // Appends; earlier labels stay unless clearItems ran first, so two calls show both lists.
        for (String item : items) {
            TextView label = new TextView(getContext());
            label.setText(item);
            label.setBackgroundResource(R.drawable.biao_shape_tv);
            label.setTextColor(getResources().getColor(R.color.master_text_color_2));
            // 8dp at the sides and 2dp at the top and bottom, converted to pixels for the screen
            // density.
            label.setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(2), DensityUtils.dp2px(8), DensityUtils.dp2px(2));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 6dp gap follows each label, the last one included.
            params.rightMargin = DensityUtils.dp2px(6);
            addView(label, params);
        }
    }
}
