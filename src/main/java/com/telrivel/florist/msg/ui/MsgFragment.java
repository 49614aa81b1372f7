/*
 * Shows the message list in a pull-to-refresh view and fetches it page by page with
 * DynamicRequest. initViews wires up the adapter and refresh listener. onLazyLoad starts the first
 * fetch, and pull-to-refresh or reload fetches the first page again. A tap on a card's load-more
 * footer reaches onMsgClick, which fetches the page before that message's createTime. Each
 * response is parsed in onParse and handed to the adapter in onResponse, and the empty view is
 * checked again after every success or error.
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
import com.telrivel.florist.msg.request.DynamicRequest;
import com.telrivel.florist.msg.widget.OnMsgClickListener;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment implements View.OnClickListener , OnMsgClickListener{
    private PullRefreshLayout refreshLayout;
    private MsgListAdapter adapter;
    private boolean firstLoad = true;
    private RelativeLayout emptyView;

    /**
     * Only onRefresh acts: a pull fetches the first page (time 0). The other callbacks are empty.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {

        }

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
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Shows the placeholder only when the adapter has no rows and no refresh is running, so it
     * stays hidden during a first load. For example, a failed first load turns the spinner off in
     * onError, and then, with 0 rows, the placeholder appears.
     */
    private void updateEmptyView(){
        if(adapter.getItemCount() == 0 && !refreshLayout.isRefreshing()){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_fragment;
    }

    /**
     * time is the paging cursor: 0 asks for the newest page, and any other value (a message's
     * createTime) asks for the messages before it. Requests 15 items per page and sends time as a
     * decimal string in pretime.
     */
    public void loadMessages(final long time){
        BaseRequest request = new DynamicRequest();
        request.addParam("rn", "15");
        request.addParam("pretime", time + "");
        getBaseActivity().requestManager.send(request, new ResponseCallback() {

            // Filled by onParse and handed to the adapter in onResponse. Each request gets
            // its own list, so pages never mix.
            ArrayList<MsgModel> messages = new ArrayList<>();

            @Override
            public void onResponse(String json, boolean fromCache) {
                super.onResponse(json, fromCache);
                // The first argument is true only for a time-0 load. If onParse found no list,
                // this still runs with an empty list.
                adapter.updateData(time == 0, 1, refreshLayout, messages);

                // Posted after every successful load, following the updateTrendsCount(0) call in
                // onParse.
                EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));

                updateEmptyView();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Only first-page loads are started with the spinner on (onLazyLoad, reload,
                // pull-to-refresh), so only they switch it off here.
                if(time == 0){
                    refreshLayout.setRefreshing(false);
                }
                updateEmptyView();
            }

            @Override
            public void onParse(JSONObject jsonObject, boolean fromCache) throws JSONException {
                super.onParse(jsonObject, fromCache);
                PushMsgModel.updateTrendsCount(0);

                // A missing or non-array list field is skipped, which leaves messages empty
                // instead of failing the parse.
                JSONArray msgs = jsonObject.optJSONArray("list");
                if(null != msgs){
                    for (int i = 0 ;i < msgs.length();i++){
                        JSONObject item = msgs.optJSONObject(i);
                        MsgModel model = new MsgModel(item);
                        messages.add(model);
                    }
                }
            }
        });
    }


    @Override
    protected void initViews(){
        super.initViews();

        // refreshLayout must be assigned here before onLazyLoad, reload or updateEmptyView can use
        // it.
        refreshLayout = findView(R.id.listview);
        refreshLayout.setPreLoad(10);

        // The fragment is the adapter's OnMsgClickListener, which is how onMsgClick receives the
        // message to page from.
        adapter = new MsgListAdapter(getBaseActivity(), this);
        emptyView = findView(R.id.msg_empty);

        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Runs once, and only after initViews has set refreshLayout. A call made earlier leaves
        // firstLoad true, so a later onLazyLoad still fetches.
        if (firstLoad && null != refreshLayout) {
            firstLoad = false;
            refreshLayout.setRefreshing(true);
            loadMessages(0);
        }
    }

    /**
     * The null check makes this do nothing if it is called before initViews has created the
     * layout.
     */
    public void reload(){
        if(refreshLayout != null){
            refreshLayout.autoRefresh(0);
        }
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
    }

    @Override
    public void onMsgClick(MsgModel item) {
        // Passes the tapped message's createTime as pretime. Unlike first-page loads, these loads
        // never turn the spinner on.
        loadMessages(item.createTime);
    }
}
