// SKELETON issue 6
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/** A row of labels, such as crop names. */
public class CustomRadioGroup extends LinearLayout {

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearItems() {
    }

    public void setItems(ArrayList<String> items) {
    }
}
