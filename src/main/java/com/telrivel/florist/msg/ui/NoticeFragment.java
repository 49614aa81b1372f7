/*
 * Shows notice messages in a pull-to-refresh list, requested from NoticeRequest with rn set to 15
 * and a pretime value. Loads start on the first onLazyLoad call, on pull-to-refresh, on a message
 * click, or from the activity after a clear. Each parse resets the stored notice count to 0, and
 * each successful response posts a PushMsgEvent so the activity rereads its red-dot counts. The
 * empty view shows only when the list has no items and no refresh is running.
 */
package com.telrivel.florist.msg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.telrivel.florist.msg.request.NoticeRequest;
import com.telrivel.florist.msg.widget.OnMsgClickListener;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends BaseFragment implements View.OnClickListener, OnMsgClickListener {
    private MsgListAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    /**
     * Guards onLazyLoad so the automatic first load runs once.
     */
    private boolean firstLoad = true;

    /**
     * Only onRefresh acts: a pull reloads from pretime 0. Load-more and the scroll callbacks do
     * nothing.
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
    protected int getLayoutId() {
        return R.layout.notice_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PullRefreshLayout) findView(R.id.listview);
        refreshLayout.setPreLoad(10);
        adapter = new MsgListAdapter(getBaseActivity(), this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        emptyView = (RelativeLayout) findView(R.id.msg_empty);
    }

    /**
     * pretime is sent as a string parameter, and updateData receives pretime == 0 as its first
     * argument. The activity's clear action and pull-to-refresh pass 0; a message click passes
     * that message's createTime.
     */
    public void loadMessages(final long pretime) {
        BaseRequest request = new NoticeRequest();
        request.addParam("rn", "15");
        request.addParam("pretime", "" + pretime);
        getBaseActivity().requestManager.send(request, new ResponseCallback() {
            // A new list for each request: onParse fills it and onResponse hands it to the
            // adapter, so separate loads never share items.
            ArrayList<MsgModel> messages = new ArrayList<>();
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Only a load with pretime 0 stops the refresh indicator on error, matching the
                // spinner that onLazyLoad starts for that case.
                if (pretime == 0) {
                    refreshLayout.setRefreshing(false);
                }
                updateEmptyView();
            }

            @Override
            public void onResponse(String jsonStr, boolean fromCache) {
                super.onResponse(jsonStr, fromCache);
                adapter.updateData(pretime == 0, 1, refreshLayout, messages);
                // The PushMsgModel sent here is empty; the activity's handler ignores it and
                // rereads the cached counts.
                EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
                updateEmptyView();
            }

            @Override
            public void onParse(JSONObject resObj, boolean fromCache) throws JSONException {
                super.onParse(resObj, fromCache);
                // The stored notice count is zeroed as soon as a response is parsed, even when it
                // carries no "list".
                PushMsgModel.updateNoticeCount(0);
                JSONArray messageArray = resObj.optJSONArray("list");
                // A missing "list" leaves messages empty. A null entry still yields a MsgModel
                // with default fields, because MsgModel swallows the parse exception.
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
     * Shows the empty view only when the adapter holds no items and the refresh spinner is not
     * running, so it does not cover an ongoing first load.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0 && !refreshLayout.isRefreshing()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers calls from the activity before initViews has created refreshLayout.
     */
    public void scrollToTop() {
        if (refreshLayout != null) {
            refreshLayout.scrollToPosition(0);
        }
    }

    /**
     * A clicked message's createTime is used as the pretime for the next request.
     */
    @Override
    public void onMsgClick(MsgModel msgModel) {
        loadMessages(msgModel.createTime);
    }

    /**
     * Only the fast-click guard runs; a click has no further effect.
     */
    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()) return;

    }

    /**
     * Loads only once, and only if views exist. If refreshLayout is still null, firstLoad stays
     * true, so a later onLazyLoad call can still trigger the load.
     */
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
