/*
 * Shows one user's profile: a list whose first row can be a profile card, followed by that user's
 * trend entries, loaded 15 at a time. initViews sets up the zoom refresh layout and the title bar,
 * then starts the first load. Refresh, load-more and a matching LoginRefreshEvent all go through
 * loadData. Its callback parses the user and the trends into a list, stores the paging cursor and
 * hands the list to the adapter. Pull and scroll callbacks read the card at position 0 to drive
 * its header metrics, the avatar scale and the title bar's fade.
 */
package com.telrivel.florist.user.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.IRefreshLayoutHeaderListener;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.ZoomRefreshLayout;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.share.ShareData;
import com.telrivel.florist.share.ShareDialog;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.TrendsModel;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.ExpertInfo2Request;
import com.telrivel.florist.user.widget.NewUserCardView;
import com.telrivel.florist.user.widget.NewUserInfoTitleBar;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;
import com.telrivel.florist.utils.StatUtils;
import com.telrivel.florist.utils.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花匠详情
 *
 */
public class NewUserInfoActivity extends BaseActivity implements View.OnClickListener, IRefreshLayoutHeaderListener {
    private NewUserInfoAdapter adapter;
    /**
     * Read from BUNDLE_UID in parseIntent and sent as uid on every request; it stays 0 when the
     * intent has no extras.
     */
    private int userId;
    private NewUserInfoTitleBar titleBar;

    private ZoomRefreshLayout refreshLayout;
    /**
     * One instance serves every share click. A click overwrites title, content, image and link,
     * but sets description only when the intro is non-empty, so an earlier description can remain.
     */
    ShareData shareData;

    /**
     * pageNumber and preCreateTime are the cursor for the next load-more. Both start at 0 and are
     * copied from the callback's pageIndex and lastTime.
     */
    private int pageNumber;
    public boolean hasMore = true;
    private long preCreateTime = 0;

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_new_uesr_info);

        titleBar = (NewUserInfoTitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);

        refreshLayout = (ZoomRefreshLayout) findViewById(R.id.user_recycleView);
        // With a 1920 px screen height this is (int)(1920 * 1784 / 1920) * 3 = 1784 * 3 = 5352 px.
        // The int cast applies before the multiplication by 3.
        int maxScroll = (int) ((float) (DensityUtils.getScreenHeight()) * 1784 / 1920) * 3;
        refreshLayout.setMaxScroll(maxScroll);
        refreshLayout.setMaxScrollRefresh(DensityUtils.dp2px(60f));
        // Registers this activity for onPull, which feeds updateCardScroll.
        refreshLayout.setHeaderListener(this);

        adapter = new NewUserInfoAdapter(this);

        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(refreshLayout);


        shareData = new ShareData();

        // The loading view stays until the first response or error hides it.
        showLoading();
        loadData(true);
    }

    /**
     * Called by the refresh layout while the header is pulled; it forwards the distance and offset
     * to the profile card.
     */
    @Override
    public void onPull(float pullDistance, int offset) {
        updateCardScroll(pullDistance, offset);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getInt("BUNDLE_UID");
        }
    }

    /**
     * Maps pull-to-refresh to a first-page load and reaching the end to a next-page load. Each
     * scroll step recomputes the title fade.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
        }

        @Override
        public void onLoadMore() {
            loadData(false);
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            updateTitleScale();
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
        }

        @Override
        public void onPullStateChanged(boolean pulled) {
        }
    };

    /**
     * A refresh always resets the paging cursor. Load-more sends the pageNumber and preCreateTime
     * saved from the last successful response. Each call builds its own items list, so responses
     * never share results.
     */
    private void loadData(final boolean refresh) {
        BaseRequest request;
        if (refresh) {
            request = new ExpertInfo2Request();
            request.addParam("uid", userId + "");
            request.addParam("rn", "15");
            request.addParam("pn", "0");
            request.addParam("precreatetime", "0");
        } else {
            request = new ExpertInfo2Request(userId);
            request.addParam("uid", userId + "");
            request.addParam("rn", "15");
            request.addParam("pn", pageNumber + "");
            request.addParam("precreatetime", preCreateTime + "");
        }
        requestManager.send(request, new ResponseCallback(false) {
            UserModel user;
            ArrayList<Object> items = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                // An error hides the loading view and stops the refresh spinner, then the base
                // class handles the error.
                NewUserInfoActivity.this.hideLoading();
                refreshLayout.setRefreshing(false);
                super.onError(error);
            }

            @Override
            public void onResponse(String msg, boolean cache) {
                // errorCode 0 means success. Any other code only stops the spinner, so the list
                // and the cursor stay as they were.
                if (errorCode == 0) {
                    // 分页参数由回调解析结果提供
                    NewUserInfoActivity.this.preCreateTime = lastTime;
                    // Only a successful response updates the paging fields.
                    NewUserInfoActivity.this.pageNumber = pageIndex;
                    NewUserInfoActivity.this.hasMore = hasMore;
                    adapter.setItems(refresh, !hasMore, refreshLayout, items, cache);
                    titleBar.onDataLoaded();
                    // user is null when the page holds no userinfo: the user already shown stays.
                    if (user != null) {
                        titleBar.setTitle(user.nickname);
                        titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeated taps on the share button are ignored.
                                if (!ClickUtils.isFastClick()) {
                                    StatUtils.onEvent("SHARE_EXPERT");
                                    // The share text is built at click time, so it uses the user
                                    // from the latest successful load that held one.
                                    shareData.title = String.format("我是%s", user.nickname);
                                    if (!TextUtils.isEmpty(user.intro)) {
                                        shareData.description = String.format("%s", user.intro);
                                    }
                                    shareData.content = String.format("我是%s", user.nickname);
                                    // With a likeCount of 0 or below, the sentence leaves out the
                                    // count.
                                    if (user.likeCount > 0) {
                                        shareData.content += ",我在花匠的回答已经获得了" + user.likeCount + "赞,快来加我为好友吧!";
                                    } else {
                                        shareData.content += ",我在花匠的回答已经获得了,快来加我为好友吧!";
                                    }
                                    shareData.imageUrl = user.avatar;
                                    // The share link carries the user's uid as a query parameter.
                                    shareData.setUrl("http://test.example/question/page?uid=" + user.uid);
                                    ShareDialog dialog = new ShareDialog(NewUserInfoActivity.this, shareData);
                                    dialog.show();
                                }
                            }
                        });
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
                // This runs on both branches, so the loading view is hidden once any response
                // arrives.
                NewUserInfoActivity.this.hideLoading();
            }

            // Fills user and items, which onResponse of the same callback then reads.
            @Override
            public void onParse(JSONObject response, boolean cache) throws JSONException {
                super.onParse(response, cache);
                JSONObject userinfo = response.optJSONObject("userinfo");
                user = userinfo == null ? null : new UserModel(userinfo);
                // A userinfo object with uid 0 or below is still kept as user, so the title is
                // set. It is not added as a row, so position 0 then holds a trend rather than the
                // card.
                if (user != null && user.uid > 0) {
                    items.add(user);
                }
                JSONArray trends = response.optJSONArray("trends");
                // A missing trends array adds no rows. getJSONObject throws JSONException if an
                // element is not an object, and that ends the parse.
                for (int i = 0; trends != null && i < trends.length(); i++) {
                    TrendsModel trendsModel = new TrendsModel(trends.getJSONObject(i));
                    items.add(trendsModel);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy are paired, so the bus stops
        // delivering events once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLoginRefreshEvent(LoginRefreshEvent event) {
        // Reloads from the first page only when UserHelper reports this userId as the current
        // shop; other profiles ignore the event.
        if (UserHelper.getInstance().isCurrentShop(userId)) {
            loadData(true);
        }
    }

    private void updateCardScroll(float pullDistance, int offset) {
        // Only position 0 can be the profile card, and only when the list holds a user; null means
        // it is scrolled out or not yet bound.
        NewUserCardView item = (NewUserCardView) refreshLayout.getItemView(0);
        if (item != null && adapter.getItem(0) instanceof UserModel) {
            // The pull distance is normalised by the max scroll. For example, 2676 px of a 5352 px
            // limit gives 0.5.
            item.setHeaderMetrics(pullDistance / refreshLayout.getMaxScroll(), offset);
        }
    }

    /**
     * alpha is how far the card's inner view has moved up, divided by the name view's top within
     * it less the title bar height. Example: name top 300 and title bar 100 give 200; an inner top
     * of -50 gives 0.25, so the title progress is 0.25 and the avatar scales to 0.75. The clamps
     * keep alpha within 0 to 1, so a downward pull gives 0 and scrolling past the offset gives 1.
     */
    private void updateTitleScale() {
        NewUserCardView item = (NewUserCardView) refreshLayout.getItemView(0);
        if (item != null && adapter.getItem(0) instanceof UserModel) {
            float alphaOffset = ViewUtils.getRelativeTop(item.getInnerView(), item.nameView) - titleBar.getHeight();
            float alpha = -ViewUtils.getTop(item.getInnerView()) / alphaOffset;
            alpha = alpha > 1 ? 1 : alpha;
            alpha = alpha < 0 ? 0 : alpha;
            titleBar.setScrollProgress(alpha);
            item.avatarView.setScaleX(1 - alpha);
            item.avatarView.setScaleY(1 - alpha);
        } else {
            // Once the card is off screen, or when there is none, the title bar is shown fully.
            titleBar.setScrollProgress(1);
        }
    }
}
