package com.telrivel.florist.user.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.user.request.PopularUsersRequest;

/**
 * The popular users, a page of the main screen: loaded, in one list, when first shown and on each
 * pull; a tap opens a user's page.
 */
public class UserPopularListFragment extends BaseFragment {

    private PullRefreshLayout listView;
    private UserListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void initViews() {
        BaseTitleBar titleBar = findView(R.id.title_bar);
        titleBar.setTitle("人气花友");
        titleBar.hideBackButton();
        titleBar.hideSubmitButton();
        listView = findView(R.id.listview);
        adapter = new UserListAdapter(getBaseActivity());
        listView.setAdapter(adapter);
        listView.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(listView);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (adapter.getItemCount() == 0) {
            loadUsers();
        }
    }

    /** The popular users come in one page. */
    private void loadUsers() {
        adapter.load(getBaseActivity().requestManager, new PopularUsersRequest(), listView);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            loadUsers();
        }

        @Override
        public void onLoadMore() {
        }
    };
}
