/*
 * Builds the top bar from its own layout and exposes setters for the back button, title, submit
 * button and menu button. Back finishes the activity given to setActivity, or else the view's own
 * context; setBackOnClick replaces that. The submit button shows when its text is set, and
 * refreshView hides it again while the text is empty. setGotoTop makes a tap on the bar itself
 * scroll a list to its top.
 */
package com.telrivel.florist.base.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;

/**
 * The bar at the top of a screen (R.id.title_bar): back button, title, submit button and menu
 * button. Back finishes the bound activity, or the hosting one when none is bound.
 */
public class BaseTitleBar extends FrameLayout {

    private final TextView backButton;
    private final TextView titleText;
    private final TextView submitButton;
    private final ImageView menuButton;
    /**
     * Null until setActivity is called; the back button then falls back to the view's context,
     * which must be an Activity.
     */
    private Activity activity;

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this);
        backButton = findViewById(R.id.title_bar_back);
        titleText = findViewById(R.id.title_bar_title);
        submitButton = findViewById(R.id.title_bar_submit);
        menuButton = findViewById(R.id.title_bar_menu);
        // activity is read at click time, so setActivity may be called after the bar is built.
        backButton.setOnClickListener(v -> (activity != null ? activity : (Activity) getContext()).finish());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackButtonText(String text) {
        backButton.setText(text);
    }

    /**
     * Replaces the default finish-on-back listener entirely.
     */
    public void setBackOnClick(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void setSubmitButtonText(String text) {
        submitButton.setText(text);
        submitButton.setVisibility(VISIBLE);
    }

    public void setSubmitOnClick(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    public void showSubmitButton() {
        submitButton.setVisibility(VISIBLE);
    }

    public void hideSubmitButton() {
        submitButton.setVisibility(GONE);
    }

    public void showMenuButton() {
        menuButton.setVisibility(VISIBLE);
    }

    public void setMenuIcon(int drawableRes) {
        menuButton.setImageResource(drawableRes);
    }

    public void setTitleMenuBtnOnClick(View.OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    /** A tap on the bar scrolls the list back to its top. */
    public void setGotoTop(final PullRefreshLayout list) {
        // The listener is on the bar itself, so taps on the buttons, which have their own
        // listeners, do not reach it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.scrollToPosition(0);
            }
        });
    }

    /** Shows the submit button only while it has a text. */
    public void refreshView() {
        // For example, after setSubmitButtonText("") the button is visible with no text;
        // refreshView then hides it.
        submitButton.setVisibility(TextUtils.isEmpty(submitButton.getText()) ? GONE : VISIBLE);
    }
}
