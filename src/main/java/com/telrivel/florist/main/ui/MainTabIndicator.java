/*
 * Draws the main screen's tab bar: four tabs plus a center button, each tab given an icon, a title
 * and a colour depending on whether it is selected. setViewPager must run before any tab click,
 * since the clicks move that pager; the hosting activity calls setSelectedTab when the page
 * changes. Red dots on two tabs come from the cached push message model and stored preference
 * flags, and clicking those tabs clears them. Index 0 is questionTab, 1 nearbyTab, 2 foundTab and
 * 3 mineTab, and the found and mine tabs send users without a shop to login.
 */
package com.telrivel.florist.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ClickUtils;

public class MainTabIndicator extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout nearbyTab;
    private RelativeLayout foundTab;
    private ImageView centerButton;
    private RelativeLayout questionTab;
    private RelativeLayout mineTab;
    private PDViewPager viewPager;
    private View mineRedDot;
    private View foundRedDot;

    public MainTabIndicator(Context context) {
        super(context);
        initViews(context);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_tab_indicator,
                this);
        nearbyTab = (RelativeLayout) findViewById(R.id.main_tab_indicator_question);
        nearbyTab.setOnClickListener(this);
        foundTab = (RelativeLayout) findViewById(R.id.main_tab_indicator_msg);
        foundTab.setOnClickListener(this);
        centerButton = (ImageView) findViewById(R.id.main_tab_indicator_center);
        centerButton.setOnClickListener(this);

        questionTab = (RelativeLayout) findViewById(R.id.main_tab_indicator_recommend);
        questionTab.setOnClickListener(this);
        mineTab = (RelativeLayout) findViewById(R.id.main_tab_indicator_mine);
        mineTab.setOnClickListener(this);
        mineRedDot = findViewById(R.id.main_tab_indicator_mine_icon);
        foundRedDot = findViewById(R.id.main_tab_indicator_found_icon);
    }

    /**
     * Assumes each tab's child 1 is the icon ImageView and child 2 is the title TextView; changing
     * that child order breaks these casts. Selected titles use the master green colour resource,
     * and the others a fixed grey.
     */
    private void updateTab(RelativeLayout tab, int icon, boolean selected, String title) {
        ((ImageView) tab.getChildAt(1)).setImageResource(icon);
        ((TextView) tab.getChildAt(2)).setText(title);
        if (selected) {
            ((TextView) tab.getChildAt(2)).setTextColor(getResources().getColor(R.color.master_green_color));
        } else {
            ((TextView) tab.getChildAt(2)).setTextColor(Color.parseColor("#ff999999"));
        }
    }

    /**
     * getContext must be a BaseActivity for this cast to succeed. MainActivity calls this method
     * on every resume.
     */
    public void refreshRedDots() {
        AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(),
                ((BaseActivity) getContext()).requestManager.getTag(), new AppPrefs.CacheCallback<PushMsgModel>() {
                    @Override
                    public void onLoaded(PushMsgModel msg) {
                        boolean hasShown = AppPreferences.getInstance().getBoolean("KEY_GUIDE_MINE_YAOQING_REDICON", false);
                        boolean artcileDiscountHasShown = AppPreferences.getInstance().getBoolean("KEY_ARTCILE_COUNT",false);
                        // The mine dot hides only when there is no push message, the invite flag
                        // was set by a mine-tab click, and no unseen event exists. For example, a
                        // new event id shows the dot again even after the tab was opened.
                        if (!msg.hasMsg() && hasShown && !isMineRedDotNeeded()) {
                            mineRedDot.setVisibility(View.GONE);
                        } else {
                            mineRedDot.setVisibility(View.VISIBLE);
                        }

                        // The found dot shows while the quan count is positive or while the
                        // KEY_ARTCILE_COUNT flag is still false, which is its default.
                        if (msg.quanCount > 0 || !artcileDiscountHasShown) {
                            foundRedDot.setVisibility(View.VISIBLE);
                        } else {
                            foundRedDot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Each tab is set on its own, so an index outside 0 to 3 leaves all four unselected.
     */
    public void setSelectedTab(int index) {
        if (index == 1) {
            updateTab(nearbyTab, R.drawable.icon_recomend_selected, true, "附近");
        } else {
            updateTab(nearbyTab, R.drawable.icon_recomend_normal, false, "附近");
        }

        if (index == 0) {
            updateTab(questionTab, R.drawable.icon_question_selected, true, "问答");
        } else {
            updateTab(questionTab, R.drawable.icon_question_normal, false, "问答");
        }
        if (index == 2) {
            updateTab(foundTab, R.drawable.icon_found_selected, true, "花友");
        } else {
            updateTab(foundTab, R.drawable.icon_found_normal, false, "花友");
        }
        if (index == 3) {//我
            updateTab(mineTab, R.drawable.icon_mine_selected, true, "我");
        } else {
            updateTab(mineTab, R.drawable.icon_mine_normal, false, "我");
        }
    }

    /**
     * Only stores the pager. The tab clicks in onClick dereference it, so it must be set first.
     */
    public void setViewPager(PDViewPager pager) {
        viewPager = pager;
    }

    /**
     * True when an event exists (id not 0) and its id differs from the one saved on the last
     * mine-tab click. For example, saved 0 with event 12 gives true, and saved 12 with event 12
     * gives false.
     */
    public boolean isMineRedDotNeeded() {
        int activityId = AppPreferences.getInstance().getInt("KEY_GUIDE_MINE_HUODONG_REDICON_ID", 0);
        return UserHelper.getInstance().getEventModel().id != 0
                && activityId != UserHelper.getInstance().getEventModel().id;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            if (v == nearbyTab) {
                viewPager.setCurrentItem(1, false);
            } else if (v == foundTab) {
                if (UserHelper.getInstance().hasShop()) {
                    viewPager.setCurrentItem(2, false);
                } else {
                    UserHelper.getInstance().startLogin();
                }
                // Hides the found dot on any click of the tab, even when login starts instead of
                // the pager switching.
                foundRedDot.setVisibility(View.GONE);
            } else if (v == questionTab) {
                viewPager.setCurrentItem(0, false);
            } else if (v == mineTab) {
                if (UserHelper.getInstance().hasShop()) {
                    // Saves the invite flag and the current event id. refreshRedDots and
                    // isMineRedDotNeeded then keep the dot hidden until a different event or a
                    // push message arrives.
                    AppPreferences.getInstance().putBoolean("KEY_GUIDE_MINE_YAOQING_REDICON", true);
                    AppPreferences.getInstance().putInt("KEY_GUIDE_MINE_HUODONG_REDICON_ID",
                            UserHelper.getInstance().getEventModel().id);
                    mineRedDot.setVisibility(View.GONE);
                    viewPager.setCurrentItem(3, false);
                } else {
                    UserHelper.getInstance().startLogin();
                }
            }
        }
    }

    /**
     * Replaces this view as the center button's listener, so onClick no longer handles that
     * button.
     */
    public void setQuickClick(View.OnClickListener click) {
        centerButton.setOnClickListener(click);
    }
}
