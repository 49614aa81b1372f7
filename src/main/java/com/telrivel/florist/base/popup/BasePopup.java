package com.telrivel.florist.base.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telrivel.florist.base.ui.BaseActivity;

/**
 * A popup drawn over the whole screen as a view in the activity's content. Its view is made on
 * the first showPopup(), because subclasses read their constructor's fields in initView.
 * dismiss() closes it through the hide() hook; BACK dismisses it when it is cancelable, and the
 * activity refreshes it on resume.
 */
public abstract class BasePopup {

    /** The popup's view, inflated by initView. */
    protected View rootView;
    private final BaseActivity activity;
    private boolean showing;
    private boolean animating;

    public BasePopup(BaseActivity activity) {
        this.activity = activity;
    }

    /** Inflates the layout into rootView. */
    protected abstract void initView(Context context);

    /** Shows rootView; subclasses animate it in. */
    protected void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    /** Hides rootView; subclasses animate it out first. */
    protected void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void showPopup() {
        if (rootView == null) {
            initView(activity);
            activity.<ViewGroup>findViewById(android.R.id.content).addView(rootView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addPopup(this);
        }
        showing = true;
        show();
    }

    public void dismiss() {
        showing = false;
        hide();
        onDismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    /** Redraws the popup from its state; called when the activity resumes. */
    public void refresh() {
    }

    /** Called after dismiss() has started hiding the popup. */
    public void onDismiss() {
    }

    /** Whether BACK dismisses the popup. */
    public boolean isCancelable() {
        return true;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isAnimating() {
        return animating;
    }
}
