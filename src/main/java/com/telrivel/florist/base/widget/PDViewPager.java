package com.telrivel.florist.base.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * The app's ViewPager. Swiping can be turned off, leaving setCurrentItem to change the page, and
 * pages can fade into each other while paging; the adapter reports each page's object for that.
 */
public class PDViewPager extends ViewPager {

    /** How one page gives way to the next. Standard slides, as ViewPager does. */
    public enum TransitionEffect {
        Standard
    }

    private final SparseArray<Object> pageObjects = new SparseArray<>();
    private boolean pagingEnabled = true;
    private boolean fadeEnabled;

    public PDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Standard, the one effect there is, is ViewPager's own slide: nothing to set up. */
    public void setTransitionEffect(TransitionEffect effect) {
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /** Called by the adapter for the object it made for a page. */
    public void setObjectForPosition(Object object, int position) {
        pageObjects.put(position, object);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (fadeEnabled) {
            fade(pageObjects.get(position), 1 - offset);
            fade(pageObjects.get(position + 1), offset);
        }
    }

    private void fade(Object page, float alpha) {
        if (page instanceof Fragment && ((Fragment) page).getView() != null) {
            ((Fragment) page).getView().setAlpha(alpha);
        }
    }
}
