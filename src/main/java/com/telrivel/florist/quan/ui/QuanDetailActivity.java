/*
 * Reuses the circle list for a single post. The post from the intent becomes the adapter's head,
 * pages of comments replace the topics and latest posts, and the box sends a comment instead of a
 * post. Every comment-list and submit request carries the post's id as qid through withPost. An
 * administrator also gets a delete button, which removes the post by the same id and closes the
 * screen.
 */
package com.telrivel.florist.quan.ui;

import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.quan.model.QuanModel;
import com.telrivel.florist.quan.request.CommentListRequest;
import com.telrivel.florist.quan.request.CommentSubmitRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.DeleteQuanRequest;
import com.telrivel.florist.utils.ClickUtils;

import static com.telrivel.florist.quan.ui.QuanListAdapter.PAGE_SIZE;

/**
 * A post of the farm circle (extras BUNDLE_ID and the post, BUNDLE_QUAN): the post above its
 * comments page by page, and a box that comments on it; an administrator may delete the post.
 */
public class QuanDetailActivity extends QuanListActivity {

    private int quanId;
    private QuanModel post;

    @Override
    protected void parseIntent() {
        quanId = getIntent().getIntExtra("BUNDLE_ID", 0);
        post = getIntent().getParcelableExtra("BUNDLE_QUAN");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // super.initViews builds the adapter and already starts the first load through this
        // class's onRefresh, so the head is set while comments load.
        adapter.head = post;
        titleBar.setTitle("详情");
        if (UserHelper.getInstance().getUserInfo().isAdmin) {
            titleBar.setSubmitButtonText("删除");
            titleBar.setSubmitOnClick(v -> deletePost());
        }
    }

    @Override
    public void onRefresh() {
        loadComments(0, true);
    }

    @Override
    public void onLoadMore() {
        // Integer division of the rows held by PAGE_SIZE gives the next page, counting from 0 as
        // onRefresh does; e.g. with a PAGE_SIZE of 20, 40 rows ask for page 2.
        loadComments(adapter.getItemCount() / PAGE_SIZE, false);
    }

    private void loadComments(long pn, boolean refresh) {
        adapter.load(requestManager, withPost(new CommentListRequest(PAGE_SIZE, pn)), refresh, refreshLayout, null);
    }

    @Override
    protected BaseRequest createSubmitRequest() {
        return withPost(new CommentSubmitRequest());
    }

    private BaseRequest withPost(BaseRequest request) {
        request.addParam("qid", quanId + "");
        return request;
    }

    private void deletePost() {
        // A quick second tap is ignored so the delete is not sent twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        DeleteQuanRequest request = new DeleteQuanRequest();
        request.addParam("id", quanId + "");
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                ToastHelper.getInstance().setText("删除成功").show();
                finish();
            }
        });
    }
}
