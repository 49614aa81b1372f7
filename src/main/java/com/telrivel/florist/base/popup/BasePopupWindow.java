package com.telrivel.florist.base.popup;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseActivity;

/**
 * A popup window over the whole screen: a dim maskView (id bg) and contentRoot (id content),
 * into which the subclass layout is inflated as rootView. The views are made on the first
 * showPopup(), then initViews binds them; refresh() runs on every show.
 */
public abstract class BasePopupWindow {

    protected View rootView;
    protected View maskView;
    protected View contentRoot;
    private final BaseActivity activity;
    private PopupWindow window;

    public BasePopupWindow(BaseActivity activity) {
        this.activity = activity;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** Whether the window takes key focus (BACK then closes it). */
    protected boolean isFocusable() {
        return true;
    }

    public void refresh() {
    }

    public void showPopup() {
        if (window == null) {
            View frame = LayoutInflater.from(activity).inflate(R.layout.popup_window_base, null);
            maskView = frame.findViewById(R.id.bg);
            contentRoot = frame.findViewById(R.id.content);
            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), (ViewGroup) contentRoot, false);
            ((ViewGroup) contentRoot).addView(rootView);
            window = new PopupWindow(frame, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, isFocusable());
            initViews();
        }
        refresh();
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void hide() {
        window.dismiss();
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
