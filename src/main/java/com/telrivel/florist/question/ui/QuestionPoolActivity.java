/*
 * Lists paid questions in a pool, one tab for each crop in the logged-in user's profile; the
 * selected tab's crop key filters the request. `refreshUserCrops` rebuilds the tabs from
 * `UserHelper`, lays them out and selects the first tab. It runs from `initViews` and again on
 * each `LoginRefreshEvent`. `selectTab` reloads from the first page, and load-more resends the
 * page index and time cursor from the last response. The title button opens crop selection and the
 * address text opens address selection. A `GrabQuestionEvent` removes the grabbed question from
 * the list.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.baidumap.SelectAddressActivity;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.event.GrabQuestionEvent;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.FullUrlRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.ui.UserCropActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPoolActivity extends BaseActivity {

    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    /**
     * A copy of the tab container's layout params. It is edited once the container's width is
     * known, to set its gravity.
     */
    private FrameLayout.LayoutParams containerParams;
    private PullRefreshLayout refreshLayout;
    private ArrayList<TextView> tabViews = new ArrayList<>();
    private QuestionPoolAdapter adapter;
    private TextView addressText;

    /**
     * Paging state copied from the last response. It is sent only on load-more; a refresh omits
     * both values.
     */
    private int nextPage = 0;
    private long preTime = 0;
    /**
     * Index shared by `crops` and `tabViews`; tab i stands for crop i.
     */
    private int currentTab = 0;
    /**
     * Both widths are in pixels. `contentWidth` keeps its old value (0 at first) until the layout
     * listener in `refreshUserCrops` measures the tabs.
     */
    private int screenWidth = 0;
    private int contentWidth = 0;
    private ArrayList<CropItemModel> crops = new ArrayList<>();

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onPullStateChanged(boolean pulled) {

        }

        @Override
        public void onRefresh() {
            loadQuestions(true);
        }

        @Override
        public void onLoadMore() {
            loadQuestions(false);
        }
    };

    /**
     * Records the tab, reloads its first page, scrolls the tab strip and restyles every tab.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        loadQuestions(true);

        if (contentWidth > screenWidth) {
            // This only happens when the tabs overflow the screen. Tabs after index 2 scroll the
            // strip fully right; the first three scroll it fully left. Each scroll is posted, so
            // it runs after the current call returns.
            if (tab > 2) {
                requestManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        tabScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            } else {
                requestManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        tabScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    }
                });
            }
        }

        int length = tabViews.size();
        // The selected tab gets the highlighted colour and background and the others the plain
        // ones, so one tab at a time looks selected.
        for (int i = 0; i < length; i++) {
            if (tab == i) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.master_text_color_1));
                tabViews.get(i).setBackgroundResource(R.drawable.biao_pool_shape_tv);
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.master_white_color));
                tabViews.get(i).setBackgroundResource(R.drawable.biao_pool_unshape_tv);
            }
        }
    }

    private void loadQuestions(final boolean refresh) {
        // Without crops there is no cat to ask for, so the list stays empty.
        if (crops.isEmpty()) {
            refreshLayout.setRefreshing(false);
            adapter.clearItems();
            return;
        }
        FullUrlRequest request = new FullUrlRequest("http://t.service.example/payquestion/list");
        request.addParam("rn", "15");
        // A refresh shows the spinner and asks for the first page. A load-more sends `pn` and
        // `preTime`: if the previous response set pageIndex 1, the next request carries pn=1.
        if (refresh) {
            refreshLayout.setRefreshing(true);
        } else {
            request.addParam("pn", nextPage + "");
            request.addParam("preTime", preTime + "");
        }
        // The crop key of the current tab decides which questions the server returns.
        request.addParam("cat", crops.get(currentTab).key);
        requestManager.send(request, new ResponseCallback() {
            ArrayList<QuestionModel> questions = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The callback's page index and time are stored before `errorCode` is checked, so
                // an error response still moves the paging state.
                nextPage = pageIndex;
                preTime = lastTime;
                if (errorCode == 0) {
                    // `!hasMore` tells the adapter the list has ended; `refresh` says whether to
                    // replace or extend it.
                    adapter.setItems(refresh, !hasMore, refreshLayout, questions, fromCache);
                } else {
                    // A nonzero error code empties the list and stops the spinner.
                    refreshLayout.setRefreshing(false);
                    adapter.clearItems();
                }
            }

            @Override
            public void onParse(JSONObject jo, boolean fromCache) throws JSONException {
                super.onParse(jo, fromCache);
                JSONArray array = jo.optJSONArray("list");
                // A response without `list` yields zero questions instead of an exception.
                int length = array == null ? 0 : array.length();
                for (int i = 0; i < length; i++) {
                    QuestionModel question = new QuestionModel(array.getJSONObject(i));
                    questions.add(question);
                }
            }
        });
    }

    /**
     * Rebuilds the address label, crop list and tabs from the current user profile, then selects
     * the first tab.
     */
    private void refreshUserCrops() {
        UserModel model = UserHelper.getInstance().getUserInfo();
        addressText.setText(model.address);
        List<CropItemModel> userCrops = model.crops;
        crops.clear();
        // Old tabs are removed from both the container and `tabViews` so indices keep matching
        // `crops`.
        tabContainer.removeAllViews();
        tabViews.clear();
        if (userCrops.size() > 0) {
            crops.addAll(userCrops);
        }

        int size = crops.size();
        for (int i = 0; i < size; i++) {
            final TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.pool_biao_cardview, null);
            tab.setTextColor(getResources().getColor(R.color.master_white_color));
            tab.setBackgroundResource(R.drawable.biao_pool_unshape_tv);
            // Copied into a final local so each click listener selects its own tab index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tab.setText(crops.get(i).name);
            tabContainer.addView(tab);
            tabViews.add(tab);
        }

        // Measures the tab strip after layout. The listener removes itself, so it runs once per
        // rebuild.
        tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contentWidth = tabContainer.getWidth();

                //如果内容宽度比屏幕还要宽,容器的Gravity应该是左对齐
                if (contentWidth > screenWidth) {
                    containerParams.gravity = Gravity.LEFT;
                    containerParams.gravity |= Gravity.CENTER_VERTICAL;
                    tabContainer.setLayoutParams(containerParams);
                } else {
                    // `Gravity.CENTER` already includes vertical centring, so the following OR
                    // changes nothing in this branch.
                    containerParams.gravity = Gravity.CENTER;
                    containerParams.gravity |= Gravity.CENTER_VERTICAL;
                    tabContainer.setLayoutParams(containerParams);
                }
            }
        });
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Selecting tab 0 starts the first load; with no crops `loadQuestions` just clears the
        // list.
        selectTab(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_question_pool);
        // The title bar comes from this layout, matching `isTitleBarEnabled` returning false.
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("抢单");
        baseTitleBar.setBackButtonText("取消");
        baseTitleBar.setSubmitButtonText("切换花卉");
        // Opens crop selection; the tabs here are rebuilt only by `refreshUserCrops`.
        baseTitleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionPoolActivity.this, UserCropActivity.class);
                startActivity(intent);
            }
        });

        addressText = (TextView) findViewById(R.id.pool_address_text);
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionPoolActivity.this, SelectAddressActivity.class);
                startActivity(intent);
            }
        });

        tabScrollView = (HorizontalScrollView) findViewById(R.id.question_pool_hs);
        tabContainer = (LinearLayout) findViewById(R.id.layout_lv);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);

        // A copy is made so gravity can be changed and set back on the container.
        containerParams = new FrameLayout.LayoutParams(tabContainer.getLayoutParams());

        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        adapter = new QuestionPoolAdapter(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        baseTitleBar.setGotoTop(refreshLayout);

        refreshUserCrops();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Removes the grabbed question from the list by matching its id; an event without a question
     * matches nothing.
     */
    @Subscribe
    public void onUpdateList(final GrabQuestionEvent event) {
        adapter.updateItems(new CardAdapter.CardFilter<QuestionModel>() {
            @Override
            public boolean match(int position, QuestionModel item) {
                return event.question != null && event.question.questionId == item.questionId;
            }

            @Override
            public void apply(int position, QuestionModel item) {
                super.apply(position, item);
                adapter.removeItem(item);
            }
        });
    }

    /**
     * A login refresh reloads the crops, address and tabs from the user profile.
     */
    @Subscribe
    public void onLoginRefreshEvent(LoginRefreshEvent event) {
        refreshUserCrops();
    }
}
