/*
 * Hosts three message tabs (reply, trends and notice) as fragments in a view pager, with a
 * title-bar action that clears the current tab's messages on the server. Per-tab views are kept in
 * parallel lists indexed by page position 0 to 2, and currentPage holds the selected index. Red
 * dots reflect cached push counts, which are reread on every resume and whenever a PushMsgEvent
 * arrives. The first reread after start can also jump to the first tab with unread messages. The
 * broadcast receiver and the EventBus subscription are registered in onCreate and released in
 * onDestroy.
 */
package com.telrivel.florist.msg.ui;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.msg.event.PushMsgEvent;
import com.telrivel.florist.msg.request.ClearMsgRequest;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.push.ui.MsgCountPushReceiver;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private PDViewPager viewPager;
    /**
     * fragments, tabTexts, redDots and tabIcons share one order (0 reply, 1 trends, 2 notice);
     * onPageSelected indexes them by page position.
     */
    private List<Fragment> fragments;
    private List<TextView> tabTexts;
    private List<ImageView> redDots;
    private TextView replyTv, trendsTv, noticeTv;
    private ImageView replyRed, trendsRed, noticeRed;
    private View replyLayout, trendsLayout, noticeLayout;
    private View replyIcon, trendsIcon, noticeIcon;
    private List<View> tabIcons;

    private ReplyFragment replyFragment;
    private MsgFragment trendsFragment;
    private NoticeFragment noticeFragment;
    private ConfirmDialog dialog;
    /**
     * Changed only in onPageSelected, and read by clearMessages to choose which type to clear.
     */
    private int currentPage = 0;
    private MsgCountPushReceiver pushReceiver = new MsgCountPushReceiver();
    /**
     * Starts true and is cleared the first time selectDefaultTab runs, so the automatic jump to an
     * unread tab happens at most once per activity instance.
     */
    private boolean autoSelect = true;

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // One dialog instance is reused for every clear confirmation; its confirm listener is
        // replaced each time the button is tapped.
        dialog = new ConfirmDialog(this);
        setContentView(R.layout.activity_news_list);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        titleBar.setTitle("消息");
        titleBar.showSubmitButton();
        titleBar.setSubmitButtonText("清空");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast-click guard so a double tap does not open the dialog twice.
                if (ClickUtils.isFastClick()) return;
                dialog.showDialog();
                dialog.setMessage("确认清除所有消息吗？").setCancelText("取消").setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        clearMessages(dialog);
                    }
                });
            }
        });

        viewPager = (PDViewPager) findViewById(R.id.news_viewPager);
        replyLayout = findViewById(R.id.reply_layout);
        trendsLayout = findViewById(R.id.trends_layout);
        noticeLayout = findViewById(R.id.notice_layout);
        // Must run before the adapter is built, because it fills the fragments list the adapter
        // pages over.
        initTabs();

        MsgPagerAdapter adapter = new MsgPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        // The listener is attached after setCurrentItem(0), so the initial page sends no callback
        // and relies on currentPage starting at 0.
        viewPager.setOnPageChangeListener(this);

        replyLayout.setOnClickListener(this);
        trendsLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    /**
     * Maps the page index to the server's clear type: page 0 to 1, 1 to 2, 2 to 3. For example,
     * clearing on the notice tab (page 2) sends type 3; an unexpected page leaves type 0.
     */
    private void clearMessages(final ConfirmDialog confirmDialog) {
        confirmDialog.dismissDialog();
        int type = 0;
        switch (currentPage) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
        }
        // Copied into a final local so the callback sees the page as it was when the request was
        // sent.
        final int page = currentPage;
        ClearMsgRequest request = new ClearMsgRequest(type);
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                confirmDialog.dismissDialog();
                super.onError(error);
            }

            @Override
            public void onResponse(String jsonStr, boolean fromCache) {
                super.onResponse(jsonStr, fromCache);
                confirmDialog.dismissDialog();
                // Any errorCode other than 0 skips the reload and the toast.
                if (errorCode != 0) return;
                // The tab that was cleared is reloaded, whichever tab is shown when the answer comes.
                switch (page) {
                    case 0:
                        // Reloading with pretime 0 refetches the first page of the cleared list.
                        replyFragment.loadMessages(0);
                        break;
                    case 1:
                        trendsFragment.loadMessages(0);
                        break;
                    case 2:
                        noticeFragment.loadMessages(0);
                        break;
                }
                ToastHelper.getInstance().setText("清空成功!").setShortDuration().show();
            }
        });
    }

    /**
     * Creates the three fragments and collects each tab's text, red dot and underline icon into
     * the shared lists, always in reply, trends, notice order.
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        redDots = new ArrayList<>();
        tabTexts = new ArrayList<>();
        tabIcons = new ArrayList<>();

        replyFragment = new ReplyFragment();
        trendsFragment = new MsgFragment();
        noticeFragment = new NoticeFragment();
        fragments.add(replyFragment);
        fragments.add(trendsFragment);
        fragments.add(noticeFragment);

        replyTv = (TextView) findViewById(R.id.reply_tv);
        trendsTv = (TextView) findViewById(R.id.trends_tv);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        tabTexts.add(replyTv);
        tabTexts.add(trendsTv);
        tabTexts.add(noticeTv);

        replyRed = (ImageView) findViewById(R.id.reply_red);
        trendsRed = (ImageView) findViewById(R.id.trends_red);
        noticeRed = (ImageView) findViewById(R.id.notice_red);
        redDots.add(replyRed);
        redDots.add(trendsRed);
        redDots.add(noticeRed);

        replyIcon = findViewById(R.id.reply_im);
        trendsIcon = findViewById(R.id.trends_im);
        noticeIcon = findViewById(R.id.notice_im);
        tabIcons.add(replyIcon);
        tabIcons.add(trendsIcon);
        tabIcons.add(noticeIcon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with default selection allowed, but autoSelect limits the tab jump
        // to the first time.
        loadPushCount(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the push-count refresh broadcast for as long as the activity exists; the
        // matching unregister is in onDestroy.
        IntentFilter filter = new IntentFilter("PUSH_MSGCOUNT_REFRSH_UI_ACTION");
        registerReceiver(pushReceiver, filter);
        // Registration is what lets msgCleanEvent receive PushMsgEvents; it must be undone in
        // onDestroy, or the bus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void loadPushCount(final boolean selectDefault) {
        // Loads the cached PushMsgModel stored under "KEY_PUSH_MSG", with an empty model as the
        // default, and shows each red dot only when its count is above zero.
        AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(), requestManager.getTag(), new AppPrefs.CacheCallback<PushMsgModel>() {
            @Override
            public void onLoaded(PushMsgModel msgModel) {
                replyRed.setVisibility(msgModel.replyCount > 0 ? View.VISIBLE : View.GONE);
                trendsRed.setVisibility(msgModel.trendsCount > 0 ? View.VISIBLE : View.GONE);
                noticeRed.setVisibility(msgModel.noticeCount > 0 ? View.VISIBLE : View.GONE);
                if (selectDefault) selectDefaultTab(msgModel);
            }
        });
    }

    /**
     * Picks the first tab with unread messages, checking reply, then trends, then notice. For
     * example, reply 0, trends 2 and notice 5 selects trends. performClick goes through onClick,
     * so it behaves like a user tap. If all counts are 0, no tab is selected, but autoSelect is
     * still cleared.
     */
    private void selectDefaultTab(PushMsgModel msgModel) {
        if (!autoSelect) return;
        autoSelect = false;
        if (msgModel.replyCount > 0) {
            replyLayout.performClick();
        } else if (msgModel.trendsCount > 0) {
            trendsLayout.performClick();
        } else if (msgModel.noticeCount > 0) {
            noticeLayout.performClick();
        }
    }

    @Subscribe
    public void msgCleanEvent(PushMsgEvent pushMsgEvent) {
        loadPushCount(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the new tab (#333333, icon shown) and dims the one at currentPage (#838383,
        // icon hidden), then records the new position.
        tabTexts.get(position).setTextColor(Color.parseColor("#333333"));
        tabIcons.get(position).setVisibility(View.VISIBLE);
        tabTexts.get(currentPage).setTextColor(Color.parseColor("#838383"));
        tabIcons.get(currentPage).setVisibility(View.INVISIBLE);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tapping the tab that is already selected does extra work: the reply and notice tabs scroll
     * to the top, and the trends tab reloads. setCurrentItem then switches pages, or does nothing
     * if the page is unchanged.
     */
    @Override
    public void onClick(View v) {
        if (replyLayout == v) {
            if (viewPager.getCurrentItem() == 0) {
                replyFragment.scrollToTop();
            }
            viewPager.setCurrentItem(0);
        } else if (trendsLayout == v) {
            if (viewPager.getCurrentItem() == 1) {
                trendsFragment.reload();
            }
            viewPager.setCurrentItem(1);
        } else if (noticeLayout == v) {
            if (viewPager.getCurrentItem() == 2) {
                noticeFragment.scrollToTop();
            }
            viewPager.setCurrentItem(2);
        }
    }
}
