/*
 * Shows the circle's topics followed by its latest posts, loads older posts as the list scrolls,
 * and publishes what is typed in the box. initViews builds the views and the adapter, then starts
 * a refresh. Subclasses that override onRefresh, onLoadMore or createSubmitRequest therefore have
 * them used from within super.initViews. A successful submit clears the box and refreshes the
 * whole list.
 */
package com.telrivel.florist.quan.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.quan.model.QuanModel;
import com.telrivel.florist.quan.request.LatestRequest;
import com.telrivel.florist.quan.request.PublishSubmitRequest;
import com.telrivel.florist.quan.request.TopicRequest;
import com.telrivel.florist.utils.ClickUtils;

import static com.telrivel.florist.quan.ui.QuanListAdapter.PAGE_SIZE;

/**
 * 田园圈: the circle's topics above its latest posts, older posts as the list scrolls, and a box
 * that publishes a post. The other screens of the circle are this list with other pages and
 * another use of the box.
 */
public class QuanListActivity extends BaseSlideActivity implements IVerticalRefreshListener {

    protected BaseTitleBar titleBar;
    protected PullRefreshLayout refreshLayout;
    protected QuanListAdapter adapter;
    private EditText input;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quan_list);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("田园圈");
        input = (EditText) findViewById(R.id.quan_input);
        findViewById(R.id.quan_send).setOnClickListener(v -> submit());
        refreshLayout = (PullRefreshLayout) findViewById(R.id.quan_list);
        adapter = new QuanListAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(this);
        refresh();
    }

    protected void refresh() {
        // The refresh indicator is turned on here because onRefresh is called directly, not by a
        // pull.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // true replaces the list. Only a refresh passes a second request, the first page of latest
        // posts, while loading more passes null there.
        adapter.load(requestManager, new TopicRequest(PAGE_SIZE), true, refreshLayout, new LatestRequest(PAGE_SIZE));
    }

    @Override
    public void onLoadMore() {
        // Loading more passes the createTime of the last row held; that row must be a post, since
        // it is cast to QuanModel.
        QuanModel last = (QuanModel) adapter.getItem(adapter.getItemCount() - 1);
        adapter.load(requestManager, new LatestRequest(PAGE_SIZE, last.createTime), false, refreshLayout, null);
    }

    /** The request that sends what was typed in the box, under "content". */
    protected BaseRequest createSubmitRequest() {
        return new PublishSubmitRequest();
    }

    private void submit() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Trimmed, so a box holding only spaces counts as empty and sends nothing.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().setText("请输入内容").show();
            return;
        }
        // Whatever request a subclass supplies gets the same content parameter, so only the
        // request changes.
        BaseRequest request = createSubmitRequest();
        request.addParam("content", content);
        hideInputMethod();
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                // The box is cleared only on success, so a failed send keeps the typed text.
                input.setText("");
                refresh();
            }
        });
    }
}
