/*
 * Builds a PageLoader over a QuestionListAdapter whose request class is picked by type, then
 * starts it with reload. Each constructor gets the same page size of 15 and the offset from the
 * loader, in the argument order that constructor takes. The loader is not kept in a field; the
 * layout holds it as its refresh listener.
 */
package com.telrivel.florist.question.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.ExpertReplyListRequest;
import com.telrivel.florist.question.request.FollowReplyListRequest;
import com.telrivel.florist.question.request.UserHotReplyListRequest;
import com.telrivel.florist.question.request.UserReplyListRequest;

import org.json.JSONObject;

/**
 * Replies with their questions, by BUNDLE_TYPE: 0 the signed-in user's, 1 those of the user
 * BUNDLE_UID, 2 that user's hot replies, 3 the replies the user follows.
 */
public class ReplyListOfUserActivity extends BaseSlideActivity {

    /**
     * Indexed by type, so type must be 0 to 3 for the title lookup.
     */
    private static final int[] TITLES = {R.string.my_reply, R.string.user_answers, R.string.user_hot_answers, R.string.my_follow_reply};

    private int uid;
    private int type;

    @Override
    protected void parseIntent() {
        // Both extras default to 0: no uid, and the signed-in user's own replies.
        uid = getIntent().getIntExtra("BUNDLE_UID", 0);
        type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_title_list);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(TITLES[type]));
        PullRefreshLayout refreshLayout = findViewById(R.id.listview);
        // Lets the title bar scroll this list back to its top.
        titleBar.setGotoTop(refreshLayout);
        new PageLoader<QuestionModel>(this, refreshLayout, new QuestionListAdapter(this)) {
            @Override
            protected BaseRequest createRequest(int pn) {
                switch (type) {
                    case 1:
                        // This constructor takes the page size before the offset; the other three
                        // take the offset first.
                        return new ExpertReplyListRequest(15, pn, uid);
                    case 2:
                        return new UserHotReplyListRequest(pn, 15, uid);
                    case 3:
                        return new FollowReplyListRequest(pn, 15);
                    // Any type other than 1, 2 or 3, including 0, asks for the signed-in user's
                    // replies.
                    default:
                        return new UserReplyListRequest(pn, 15);
                }
            }

            @Override
            protected QuestionModel parse(JSONObject item) {
                return new QuestionModel(item);
            }
        }.reload();
    }
}
