/*
 * Shows a paged list of users. initViews relies on parseIntent having filled type and uid, since
 * the title and every request read them. It wires a PageLoader to a UserListAdapter and starts the
 * first load at once. The loader asks createRequest for each page and turns each JSON item into a
 * UserModel.
 */
package com.telrivel.florist.user.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.ui.PageLoader;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.FansListRequest;
import com.telrivel.florist.user.request.FollowedListRequest;

import org.json.JSONObject;

/**
 * A user's fans (BUNDLE_TYPE 0) or followed users (1) of the user BUNDLE_UID, 15 a page from the
 * number already shown; a tap opens a user's page.
 */
public class UserListActivity extends BaseSlideActivity {

    protected int uid;
    private int type;

    @Override
    protected void parseIntent() {
        // A missing extra gives 0 for both, so the default is the fans list of uid 0.
        uid = getIntent().getIntExtra("BUNDLE_UID", 0);
        type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_list);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        // Any type other than 1 is treated as the fans list.
        baseTitleBar.setTitle(type == 1 ? "关注" : "粉丝");
        baseTitleBar.hideSubmitButton();
        PullRefreshLayout listView = (PullRefreshLayout) findViewById(R.id.listview);
        baseTitleBar.setGotoTop(listView);
        // The loader's createRequest defers to the activity's protected one, so a subclass can
        // change the request by overriding it. onRefresh loads the first page right away.
        new PageLoader<UserModel>(this, listView, new UserListAdapter(this)) {
            @Override
            protected BaseRequest createRequest(int pn) {
                return UserListActivity.this.createRequest(pn);
            }

            @Override
            protected UserModel parse(JSONObject item) {
                return new UserModel(item);
            }
        }.onRefresh();
    }

    /** The request for a page of 15 users from offset pn. */
    protected BaseRequest createRequest(int pn) {
        return type == 1 ? new FollowedListRequest(15, pn, uid) : new FansListRequest(15, pn, uid);
    }
}
