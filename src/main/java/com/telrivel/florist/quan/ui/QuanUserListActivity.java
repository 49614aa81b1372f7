/*
 * Fills the inherited list with one user's posts. A refresh asks for the first PAGE_SIZE posts,
 * and each load-more asks for the page after those already shown, both through the shared adapter
 * with no follow-up request.
 */
package com.telrivel.florist.quan.ui;

import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.quan.request.UserTopicRequest;

import static com.telrivel.florist.quan.ui.QuanListAdapter.PAGE_SIZE;

/** One user's posts in the farm circle (extra BUNDLE_UID): the latest, then older pages. */
public class QuanUserListActivity extends QuanListActivity {

    private int uid;

    @Override
    protected void parseIntent() {
        uid = getIntent().getIntExtra("BUNDLE_UID", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.quan_input_bar).setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        adapter.load(requestManager, new UserTopicRequest(PAGE_SIZE, uid), true, refreshLayout, null);
    }

    @Override
    public void onLoadMore() {
        // The page index is the number of items shown divided by PAGE_SIZE, so with 30 posts on
        // screen it asks for page 2.
        adapter.load(requestManager, new UserTopicRequest(PAGE_SIZE, adapter.getItemCount() / PAGE_SIZE, uid), false, refreshLayout, null);
    }
}
