package com.telrivel.florist.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseTitleBar;

/**
 * The title bar of a user's page, over the user card: transparent with no title while the card
 * is at the top, it fades in as the card scrolls away.
 */
public class NewUserInfoTitleBar extends BaseTitleBar {

    public NewUserInfoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollProgress(0);
    }

    /** The page's data has arrived: the share button shows. */
    public void onDataLoaded() {
        setMenuIcon(R.drawable.icon_share);
        showMenuButton();
    }

    /** 0 hidden, 1 fully shown: the bar's background and title. */
    public void setScrollProgress(float progress) {
        getChildAt(0).getBackground().mutate().setAlpha((int) (progress * 255));
        findViewById(R.id.title_bar_title).setAlpha(progress);
    }
}
