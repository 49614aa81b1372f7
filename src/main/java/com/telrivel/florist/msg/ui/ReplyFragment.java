/*
 * Shows reply messages in a pull-to-refresh list, using the same layout as the notice list and
 * requesting from ReplyRequest with rn set to 15 and a pretime value. The first load runs on the
 * first onLazyLoad call. Later loads come from pull-to-refresh, a message click, the activity
 * after a clear, or a tap on the already selected reply tab, which scrolls to the top instead.
 * Parsing a response zeroes the stored reply count, and a successful response posts a PushMsgEvent
 * so the host activity rereads its red-dot counts. The empty view appears only when there are no
 * items and no refresh is in progress.
 */
package com.telrivel.florist.msg.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.msg.event.PushMsgEvent;
import com.telrivel.florist.msg.model.MsgModel;
import com.telrivel.florist.msg.request.ReplyRequest;
import com.telrivel.florist.msg.widget.OnMsgClickListener;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyFragment extends BaseFragment implements View.OnClickListener, OnMsgClickListener {
    private MsgListAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    /**
     * Stays true until onLazyLoad has started the first load with a created refreshLayout.
     */
    private boolean firstLoad = true;

    /**
     * Only the pull-to-refresh callback does anything, reloading from pretime 0; loading more and
     * scroll events are not handled.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            loadMessages(0);
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onPullStateChanged(boolean pulled) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Shares notice_fragment with NoticeFragment, so the listview and msg_empty IDs below come
        // from that layout.
        return R.layout.notice_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PullRefreshLayout) findView(R.id.listview);
        refreshLayout.setPreLoad(10);
        adapter = new MsgListAdapter(getBaseActivity(), this);
        // All four view fields are set here, and loadMessages and updateEmptyView assume they
        // exist, so those methods depend on this having run.
        emptyView = (RelativeLayout) findView(R.id.msg_empty);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
    }

    /**
     * Sends rn = 15 and pretime as strings; pretime 0 marks a fresh load, both for updateData's
     * first argument and for the error handling below. A message click passes that message's
     * createTime.
     */
    public void loadMessages(final long pretime) {
        BaseRequest request = new ReplyRequest();
        request.addParam("rn", "15");
        request.addParam("pretime", "" + pretime);
        getBaseActivity().requestManager.send(request, new ResponseCallback() {
            // A separate list for each request, filled in onParse and passed to the adapter in
            // onResponse.
            ArrayList<MsgModel> messages = new ArrayList<>();
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // On error, the refresh indicator is turned off only for a pretime 0 load, the
                // case where onLazyLoad or a pull turned it on.
                if (pretime == 0) {
                    refreshLayout.setRefreshing(false);
                }
                updateEmptyView();
            }

            @Override
            public void onResponse(String jsonStr, boolean fromCache) {
                super.onResponse(jsonStr, fromCache);
                adapter.updateData(pretime == 0, 1, refreshLayout, messages);
                // The posted model carries no counts; MsgListActivity.msgCleanEvent reloads counts
                // from the cache instead.
                EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
                updateEmptyView();
            }

            @Override
            public void onParse(JSONObject resObj, boolean fromCache) throws JSONException {
                super.onParse(resObj, fromCache);
                // The cached reply count drops to 0 on every parsed response, before any items are
                // read.
                PushMsgModel.updateReplyCount(0);
                JSONArray messageArray = resObj.optJSONArray("list");
                // Without a "list" array, nothing is added and the adapter gets an empty list.
                // Null entries still become default-valued MsgModels.
                if (messageArray != null) {
                    for (int i = 0; i < messageArray.length(); i++) {
                        MsgModel msgModel = new MsgModel(messageArray.optJSONObject(i));
                        messages.add(msgModel);
                    }
                }
            }
        });
    }

    /**
     * The empty view shows only when the adapter has no items and the list is not refreshing.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0 && !refreshLayout.isRefreshing()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call from the activity before this fragment's views exist, because it then does
     * nothing.
     */
    public void scrollToTop() {
        if (refreshLayout != null) {
            refreshLayout.scrollToPosition(0);
        }
    }

    /**
     * Loading continues from the clicked message, using its createTime as the pretime.
     */
    @Override
    public void onMsgClick(MsgModel msgModel) {
        loadMessages(msgModel.createTime);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens after the fast-click guard.
        if(ClickUtils.isFastClick()) return;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (firstLoad && refreshLayout != null) {
            firstLoad = false;
            refreshLayout.setRefreshing(true);
            loadMessages(0);
        }
    }
}
