/*
 * Shows a paged list of questions whose source is picked by the integer `type` and user id `uid`
 * taken from the intent extras. `initViews` wires the title bar, the pull-to-refresh list and the
 * edit flow bar, then loads the first page. Both pull-to-refresh and load-more go through
 * `loadList`, which builds one request per type and pages either by the number of items already
 * shown or by the server's `pretime` cursor kept in `preTime`. Parsed questions are collected
 * inside each callback and handed to the adapter when the response arrives. EventBus handlers,
 * registered in `onCreate` and unregistered in `onDestroy`, keep listed questions in step with
 * updates, removals and replies made on other screens.
 */
package com.telrivel.florist.question.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.baidumap.BaiduLocation;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.event.RemoveQuestionEvent;
import com.telrivel.florist.question.event.SubmitReplyEvent;
import com.telrivel.florist.question.event.SubmitUpdateReplyEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.ExpertQuestionListRequest;
import com.telrivel.florist.question.request.FollowedQuestionListRequest;
import com.telrivel.florist.question.request.InterestedRequest;
import com.telrivel.florist.question.request.LocationRequest;
import com.telrivel.florist.question.request.QuanziRequest;
import com.telrivel.florist.question.request.UserGoodListRequest;
import com.telrivel.florist.question.request.VisitedRequest;
import com.telrivel.florist.question.widget.QuestionCardView;
import com.telrivel.florist.question.widget.QuestionEditFlowBar;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListActivity extends BaseSlideActivity implements QuestionEditFlowBar.FlowBarCallback {

    private QuestionEditFlowBar flowBar;
    private PullRefreshLayout refreshLayout;
    private QuestionListAdapter adapter;
    private BaseTitleBar titleBar;
    /**
     * User whose questions are listed for types 0 to 4; in type 0 it is compared with the
     * logged-in user's uid to choose between two titles.
     */
    private int uid;
    /**
     * Picks the request built in `loadList`; anything outside 0 to 9 closes the screen. It stays 0
     * when the intent has no extras.
     */
    private int type;
    /**
     * Cursor read from the last parsed response. Types 5 to 8 send it as `precreatetime` on
     * load-more. It is overwritten on every parse, so it follows the most recent page.
     */
    private long preTime;


    /**
     * Only refresh and load-more act; both reload through `loadList` with page size 15.
     */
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
            loadList(15, true);
        }

        @Override
        public void onLoadMore() {
            loadList(15, false);
        }
    };

    /**
     * `startTime` is an item offset for types 0 to 4 and 9, and a time cursor for types 5 to 8. In
     * both cases 0 means "first page", which the callback later uses to tell a refresh from a
     * load-more.
     */
    private void loadList(final int pageSize, final boolean refresh) {

        BaseRequest request = null;
        long startTime = 0;
        switch (type) {
            case 0:
                UserModel user = UserHelper.getInstance().getUserInfo();
                titleBar.setTitle(user.uid == uid ? "我的提问" : "他的提问");

                // Offset paging: after two pages of 15 the next load-more asks for offset 30.
                startTime = refresh ? 0 : adapter.getItemCount();
                request = new ExpertQuestionListRequest(pageSize, startTime, uid);

                break;

            case 1:
                titleBar.setTitle("");

                startTime = refresh ? 0 : adapter.getItemCount();
                request = new UserGoodListRequest(pageSize, startTime, 0, uid);
                break;

            case 2:

                titleBar.setTitle("");

                startTime = refresh ? 0 : adapter.getItemCount();
                request = new UserGoodListRequest(pageSize, startTime, 1, uid);
                break;

            case 3:
                titleBar.setTitle("热门问题");

                startTime = refresh ? 0 : adapter.getItemCount();
                request = new UserGoodListRequest(pageSize, startTime, 1, uid);
                break;

            case 4:
                titleBar.setTitle("我的提问");

                startTime = refresh ? 0 : adapter.getItemCount();
                request = new ExpertQuestionListRequest(pageSize, startTime, uid);
                break;
            case 5:
                //附近提问
                titleBar.setTitle("附近问题");

                // Cursor paging: load-more resends the `pretime` from the previous response
                // instead of an item count.
                startTime = refresh ? 0 : preTime;
                request = new LocationRequest();
                request.addParam("district", BaiduLocation.getInstance().district);
                request.addParam("lat", BaiduLocation.getInstance().lat + "");
                request.addParam("lon", BaiduLocation.getInstance().lon + "");
                // These cursor requests ignore pageSize and hard-code rn as 15.
                request.addParam("rn", "15");
                request.addParam("precreatetime", startTime + "");
                break;
            case 6:
                //问答浏览记录
                titleBar.setTitle("问答浏览记录");
                startTime = refresh ? 0 : preTime;
                request = new VisitedRequest();
                request.addParam("rn", "15");
                request.addParam("precreatetime", startTime + "");
                break;
            case 7:
                //关注花卉的问题
                titleBar.setTitle("关注花卉的问题");
                startTime = refresh ? 0 : preTime;
                request = new InterestedRequest();
                request.addParam("rn", "15");
                request.addParam("precreatetime", startTime + "");
                break;
            case 8:
                titleBar.setTitle("粉丝的提问");
                startTime = refresh ? 0 : preTime;
                request = new QuanziRequest();
                request.addParam("rn", "15");
                request.addParam("precreatetime", startTime + "");
                break;
            case 9:
                titleBar.setTitle("我关注的问题");
                startTime = refresh ? 0 : adapter.getItemCount();
                request = new FollowedQuestionListRequest(pageSize, startTime);
                break;
            // An unknown type closes the activity and sends no request.
            default:
                finish();
                return;
        }
        // Copied into a final local so the anonymous callback can read it; a value of 0 marks the
        // load as a refresh.
        final long finalStartTime = startTime;
        requestManager.send(request, new ResponseCallback() {

            // Filled by `onParse`; `onResponse` hands whatever it holds to the adapter. Each
            // request gets its own list, so pages don't mix.
            ArrayList<QuestionModel> questions = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);

                // Only a failed refresh stops the pull spinner; a failed load-more leaves it as it
                // is.
                if (finalStartTime == 0)
                    refreshLayout.setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                // The first argument tells the adapter whether this was a first-page load; 15
                // matches the page size requested.
                adapter.updateData(finalStartTime == 0, 15, refreshLayout, questions);
                hideLoading();
            }

            @Override
            public void onParse(JSONObject jo, boolean fromCache) throws JSONException {
                super.onParse(jo, fromCache);

                // The cursor is updated before the list is checked, so even an empty page moves
                // it. `optLong` yields 0 when the key is absent, which makes the next load-more
                // look like a first-page request.
                preTime = jo.optLong("pretime");
                JSONArray array = jo.optJSONArray("list");
                // Without a `list` array the callback keeps an empty list, and `onResponse` still
                // passes it to the adapter.
                if (array == null) return;
                for (int i = 0; i < array.length(); i++) {
                    QuestionModel question = new QuestionModel((JSONObject) array.get(i));
                    questions.add(question);
                }
            }
        });
    }

    /**
     * Builds the views, then shows the loading indicator before the first load; both callbacks in
     * `loadList` hide it again.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_question_user_list);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        // Links the title bar's go-to-top action to this list.
        titleBar.setGotoTop(refreshLayout);
        adapter = new QuestionListAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setTitle("");
        titleBar.hideSubmitButton();
        flowBar = (QuestionEditFlowBar) findViewById(R.id.question_flow_bar);
        // This activity receives the flow bar's actions: copy does nothing and delete asks the
        // card itself to delete its question.
        flowBar.setCallBack(this);
        showLoading();
        loadList(15, true);
    }

    @Override
    public void onCopy(QuestionCardView v) {

    }

    /**
     * Missing extras leave `uid` and `type` at 0, which selects the type-0 list for uid 0.
     */
    @Override
    protected void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uid = extras.getInt("BUNDLE_UID");
            type = extras.getInt("BUNDLE_TYPE");
        }
    }

    @Override
    public void onDelete(QuestionCardView v) {
        v.deleteQuestion();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in `onDestroy`, which runs before
        // `super.onDestroy` so no events reach a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces the matching adapter item with the updated question.
     */
    @Subscribe
    public void updateQuestionModel(UpdateQuestionEvent event) {
        adapter.updateItem(event.question);
    }

    @Subscribe
    public void removeQuestionModel(RemoveQuestionEvent event) {
        adapter.removeItem(event.question);
    }

    @Subscribe
    public void onSubmitUpdateReply(SubmitUpdateReplyEvent event) {
        // Finds the listed question this reply belongs to by matching question ids.
        QuestionModel question = adapter.findItem(new CardAdapter.CardFilter<QuestionModel>() {
            @Override
            public boolean match(int position, QuestionModel item) {
                return (item instanceof QuestionModel) && item.questionId == event.reply.questionId;
            }
        });
        // Replies to questions that aren't listed here are ignored.
        if (question != null) {
            question.reply = event.reply;
            // The event is posted to every subscriber, this activity included;
            // `updateQuestionModel` then refreshes the card here.
            EventBus.getDefault().post(new UpdateQuestionEvent(question));
        }
    }

    @Subscribe
    public void onSubmitReply(SubmitReplyEvent event) {
        QuestionModel question = adapter.findItem(new CardAdapter.CardFilter<QuestionModel>() {
            @Override
            public boolean match(int position, QuestionModel item) {
                return (item instanceof QuestionModel) && item.questionId == event.reply.questionId;
            }
        });

        if (question != null) {
            // A new reply also clears `feedback`, unlike an edited reply in `onSubmitUpdateReply`.
            question.feedback = false;
            question.reply = event.reply;
            EventBus.getDefault().post(new UpdateQuestionEvent(question));
        }
    }
}
