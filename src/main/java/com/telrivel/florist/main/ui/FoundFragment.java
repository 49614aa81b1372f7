/*
 * Builds a tab page of entry points that open other screens, with a message-count badge and two
 * sections that only contracted users see. initViews binds each entry view and registers this
 * fragment as the click listener for each one. onLazyLoad decides which contracted sections
 * appear, may show a one-time guide hint over them, and reads the cached push message model to set
 * the badge. onClick compares the clicked view against the stored fields, drops rapid repeat
 * clicks, and sends users without a shop to login before shop-related screens; two entries switch
 * the hosting activity's main pager instead of starting an activity.
 */
package com.telrivel.florist.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.article.ui.ArticleActivity;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.guide.GuideHint;
import com.telrivel.florist.base.widget.guide.GuideTask;
import com.telrivel.florist.eshop.ui.NewShopActivity;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.quan.ui.QuanListActivity;
import com.telrivel.florist.store.agricultural.ui.AgriculturalMainActivity;
import com.telrivel.florist.store.expert.ui.StoreMainActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.ui.NongChaChaActivity;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.utils.ClickUtils;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onClick compares each entry view below by identity, so these fields must hold the same
     * objects that received this listener.
     */
    private View tianyuanquanEntry;
    /**
     * Badge for the cached count; it is hidden when that count is zero or less.
     */
    private TextView tianyuanquanMsgCount;
    private View zhenweiEntry;
    private View storeEntry;
    private View userPopularEntry;
    private View qualityEntry;
    private TextView storeIndexText;
    private View storeIndexLine;
    private TextView agriculturalText;
    private View agriculturalLine;
    private View artcileEntry;
    private ImageView artcileRedImage;

    @Override
    protected int getLayoutId() {
        return R.layout.found_fragment;
    }

    @Override
    protected void initViews() {
        BaseTitleBar titleBar = (BaseTitleBar) findView(R.id.title_bar);
        titleBar.setActivity(getActivity());
        titleBar.setTitle("花友");
        titleBar.hideSubmitButton();
        titleBar.hideBackButton();

        tianyuanquanEntry = findView(R.id.found_tianyuanquan);
        tianyuanquanEntry.setOnClickListener(this);
        tianyuanquanMsgCount =  (TextView) findView(R.id.found_tianyuanquan_msg_count);
        zhenweiEntry = findView(R.id.found_zhenwei);
        zhenweiEntry.setOnClickListener(this);
        storeIndexText = (TextView) findView(R.id.found_store_index);
        storeIndexLine = findView(R.id.found_store_index_line);
        storeIndexText.setOnClickListener(this);
        storeEntry = findView(R.id.found_store);
        storeEntry.setOnClickListener(this);
        userPopularEntry = findView(R.id.found_user_popular);
        userPopularEntry.setOnClickListener(this);
        qualityEntry = findView(R.id.found_quality);
        qualityEntry.setOnClickListener(this);
        artcileEntry = findView(R.id.artcile_text_layout);
        artcileRedImage = (ImageView)findView(R.id.artcile_red_image);
        artcileEntry.setOnClickListener(this);
        agriculturalText = (TextView) findView(R.id.found_agricultural_text);
        agriculturalLine = findView(R.id.agr_line_view);
        agriculturalText.setOnClickListener(this);
        // Shows the guide keyed KEY_ARTCILE_COUNT over the red-dot image. The article click
        // dismisses it under the same key.
        getBaseActivity().showGuide("KEY_ARTCILE_COUNT", artcileRedImage);
    }

    /**
     * Fills the page state when its data loads: section visibility and guides come first, then the
     * badge count.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        updateTeyueGuides();
        refreshQuanCount();
    }

    /**
     * Loads the PushMsgModel cached under KEY_PUSH_MSG, with a fresh model as the default, and
     * updates the badge in the callback. The request manager tag ties the load to the hosting
     * activity. MainActivity exposes this fragment through getFoundFragment, so this method can be
     * called from there too. For example, a count of 3 shows 3, and a count of 0 or below hides
     * the badge.
     */
    public void refreshQuanCount() {
        AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(),
                getBaseActivity().requestManager.getTag(),
                new AppPrefs.CacheCallback<PushMsgModel>() {
                    @Override
                    public void onLoaded(PushMsgModel msg) {
                        if (msg.quanCount <= 0) {
                            tianyuanquanMsgCount.setVisibility(View.GONE);
                        } else {
                            tianyuanquanMsgCount.setVisibility(View.VISIBLE);
                            // String concatenation turns the count into text, because setText with
                            // a bare int would look it up as a string resource id.
                            tianyuanquanMsgCount.setText("" + msg.quanCount);
                        }
                    }
                });

    }

    /**
     * Does nothing unless the user has a shop, so a user without one keeps the layout's default
     * visibility for both contracted sections.
     */
    private void updateTeyueGuides() {
        if (UserHelper.getInstance().hasShop()) {
            UserModel userModel = UserHelper.getInstance().getUserInfo();
            // The guide shows only while its preference flag is still true, which is the default.
            // The flag is set to false on dismissal, so a dismissed guide does not come back.
            if (userModel.isContractedShop() && AppPreferences.getInstance().getBoolean("KEY_GUIDE_TEYUE_NONGZIDIAN", true)) {
                GuideTask task = new GuideTask() {
                    @Override
                    protected GuideHint createHint() {
                        return new GuideHint(agriculturalText, "这里有钱途");
                    }

                    @Override
                    public void onDismiss(boolean clickContent) {
                        super.onDismiss(clickContent);
                        // The flag is cleared on dismiss, not on show, so a guide that is never
                        // dismissed shows again on the next load.
                        AppPreferences.getInstance().putBoolean("KEY_GUIDE_TEYUE_NONGZIDIAN", false);
                    }
                };
                task.show(getBaseActivity());
            }
            // The section and its divider line follow isContractedShop, whether or not the guide
            // was shown.
            agriculturalText.setVisibility(userModel.isContractedShop() ? View.VISIBLE : View.GONE);
            agriculturalLine.setVisibility(userModel.isContractedShop() ? View.VISIBLE : View.GONE);

            if (userModel.isContractedExpert() && AppPreferences.getInstance().getBoolean("KEY_GUIDE_TEYUE_ZHUANJIA", true)) {
                GuideTask task = new GuideTask() {
                    @Override
                    protected GuideHint createHint() {
                        return new GuideHint(storeIndexText, "这里有钱途");
                    }

                    @Override
                    public void onDismiss(boolean clickContent) {
                        super.onDismiss(clickContent);
                        AppPreferences.getInstance().putBoolean("KEY_GUIDE_TEYUE_ZHUANJIA", false);
                    }
                };
                task.show(getBaseActivity());
            }
            // Same rule for the expert section, driven by isContractedExpert.
            storeIndexText.setVisibility(userModel.isContractedExpert() ? View.VISIBLE : View.GONE);
            storeIndexLine.setVisibility(userModel.isContractedExpert() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * userPopularEntry and qualityEntry switch the main pager to items 4 and 5 without animation,
     * instead of starting an activity.
     */
    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils rules too fast are dropped entirely, so one tap cannot open the
        // same screen twice.
        if (!ClickUtils.isFastClick()) {
            if (v == tianyuanquanEntry) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuanListActivity.class);
                getActivity().startActivity(intent);
            } else if (v == zhenweiEntry) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NongChaChaActivity.class);
                getActivity().startActivity(intent);
            } else if (v == storeEntry) {
                // Shop-related screens require hasShop. Without a shop, login starts and nothing
                // else happens.
                if (!UserHelper.getInstance().hasShop()) {
                    UserHelper.getInstance().startLogin();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), NewShopActivity.class);
                getBaseActivity().startActivity(intent);
            } else if (v == storeIndexText) {
                if (!UserHelper.getInstance().hasShop()) {
                    UserHelper.getInstance().startLogin();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), StoreMainActivity.class);
                getBaseActivity().startActivity(intent);
            } else if (v == agriculturalText) {
                if (!UserHelper.getInstance().hasShop()) {
                    UserHelper.getInstance().startLogin();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), AgriculturalMainActivity.class);
                getBaseActivity().startActivity(intent);
            } else if (v == userPopularEntry) {
                ((PDViewPager) getBaseActivity().findViewById(R.id.main_pager)).setCurrentItem(4, false);
            } else if (v == qualityEntry) {
                ((PDViewPager) getBaseActivity().findViewById(R.id.main_pager)).setCurrentItem(5, false);
            }else if(v == artcileEntry){
                // Dismisses the guide shown in initViews, under the same key, before opening the
                // article screen.
                getBaseActivity().dismissGuide("KEY_ARTCILE_COUNT",artcileRedImage);
                Intent intent = new Intent(getBaseActivity(), ArticleActivity.class);
                getBaseActivity().startActivity(intent);
            }
        }
    }
}
