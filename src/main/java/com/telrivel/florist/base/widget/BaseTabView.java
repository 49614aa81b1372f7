/*
 * Holds a sideways-scrolling strip of adapter views with a fade view pinned over each end.
 * Subclasses give the fixed height and the fades' drawables and widths. setAdapter builds the tabs
 * and rebuilds them on every data change, and selectTab marks one tab and centres it.
 */
package com.telrivel.florist.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A strip of tabs, the views of its adapter, that scrolls sideways under a fade at each end.
 * Subclasses give its height and the fades.
 */
public abstract class BaseTabView extends FrameLayout {

    private final HorizontalScrollView scroller;
    private final LinearLayout strip;
    private BaseAdapter adapter;

    public BaseTabView(Context context) {
        this(context, null);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        // The strip wraps its tabs' width so it can grow wider than the scroller and be scrolled.
        scroller.addView(strip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(scroller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The fades are added after the scroller, so the FrameLayout draws them over the tabs.
        // These abstract calls run inside this constructor, before the subclass's own fields are
        // set, so their results must not depend on those fields.
        addFade(getLeftFadeBgResId(), getLeftFadeWidth(), Gravity.LEFT);
        addFade(getRightFadeBgResId(), getRightFadeWidth(), Gravity.RIGHT);
    }

    private void addFade(int backgroundResId, int width, int gravity) {
        View fade = new View(getContext());
        fade.setBackgroundResource(backgroundResId);
        addView(fade, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent asks for, the height is always exactly getMyHeight pixels; the width
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMyHeight(), MeasureSpec.EXACTLY));
    }

    /** Shows a tab for each item, made again whenever the adapter's data changes. */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fillTabs();
            }
        });
        fillTabs();
    }

    private void fillTabs() {
        // Every tab is recreated with no view to reuse, so selection states are lost; call
        // selectTab again after a data change.
        strip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            strip.addView(adapter.getView(i, null, strip));
        }
    }

    /** Marks the tab at index as selected and scrolls it to the middle. */
    public void selectTab(int index) {
        // An index outside the tabs deselects every tab and leaves the scroll position alone.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == index);
        }
        View tab = strip.getChildAt(index);
        if (tab != null) {
            // Aligns the tab's centre with this view's centre: width 400 and a tab at left 500,
            // width 100, scrolls to 500 - 150 = 350, putting the tab at 150..250 on screen. Values
            // past either end are clamped by the scroll view.
            scroller.smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    protected abstract int getLeftFadeBgResId();

    protected abstract int getLeftFadeWidth();

    /**
     * The exact pixel height used in onMeasure.
     */
    protected abstract int getMyHeight();

    protected abstract int getRightFadeBgResId();

    protected abstract int getRightFadeWidth();
}
