/*
 * Pages through the dialogues with two server-given cursors, a page index and a time, both kept
 * between calls and reset to 0 by any refresh. Both pull gestures and the first load go through
 * loadDialogues, whose callback collects parsed items in onParse and hands them to the adapter in
 * onResponse. The code therefore relies on the parse step coming before the response step for the
 * same request. On a network error or a nonzero errorCode, only the spinner is stopped and the
 * shown list stays.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.ChatStateManager;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.model.DialogueModel;
import com.telrivel.florist.question.request.FullUrlRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the paid-question dialogues of the user ("payquestion/servedme", which
 * SpSubmitQuestionActivity previews), page by page; a dialogue opens its chat. Opening the list
 * clears the chat red dot. The title button opens the question pool for users who answer paid
 * questions, else the paid-question form for users who may ask them.
 */
public class DialogueListActivity extends BaseSlideActivity {
    private PullRefreshLayout refreshLayout;
    private DialogueAdapter adapter;
    /**
     * Page cursor taken from pageIndex of the last response and sent as pn on the next load-more.
     */
    private int nextPage;
    /**
     * Time cursor taken from lastTime of the last response and sent as preTime beside nextPage on
     * load-more.
     */
    private long preTime;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_title_list);
        // baseTitleBar is the field inherited from the base screen, so it is assigned here before
        // use.
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("专家咨询");
        UserModel user = UserHelper.getInstance().getUserInfo();
        // When both flags are set, canSpAnswer wins: canSpAnswer true and canSpAsk true gives the
        // pool screen and the "抢单" label. With neither flag, no button is set.
        if (user.canSpAnswer || user.canSpAsk) {
            final Class<?> target = user.canSpAnswer ? QuestionPoolActivity.class : SpSubmitQuestionActivity.class;
            baseTitleBar.setSubmitButtonText(user.canSpAnswer ? "抢单" : "提问");
            // target is final so the lambda can capture the screen chosen above.
            baseTitleBar.setSubmitOnClick(v -> startActivity(new Intent(this, target)));
        }

        refreshLayout = findViewById(R.id.listview);
        adapter = new DialogueAdapter(this);
        // A pull down refreshes from the first page, and a pull at the end asks for the page after
        // the stored cursors.
        refreshLayout.setOnVerticalRefreshListener(new IVerticalRefreshListener() {
            @Override
            public void onRefresh() {
                loadDialogues(true);
            }

            @Override
            public void onLoadMore() {
                loadDialogues(false);
            }
        });
        refreshLayout.setAdapter(adapter);
        // The red dot is cleared as soon as the list opens, before any dialogue has loaded.
        ChatStateManager.getInstance().clearNew();
        loadDialogues(true);
    }

    /** A refresh asks for the first page (pn 0, preTime 0), a load-more for the cursors given last. */
    private void loadDialogues(final boolean refresh) {
        FullUrlRequest request = new FullUrlRequest("http://t.app.example/payquestion/servedme");
        // rn is the page size, 15 dialogues per request.
        request.addParam("rn", "15");
        // For example, after a response with pageIndex 2, a load-more sends pn "2", while a
        // refresh sends "0" whatever is stored.
        request.addParam("pn", refresh ? "0" : "" + nextPage);
        request.addParam("preTime", refresh ? "0" : "" + preTime);
        requestManager.send(request, new ResponseCallback() {
            // A new list for each request, so items of two requests in flight never mix.
            ArrayList<DialogueModel> dialogues = new ArrayList<>();

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                // Without this, the spinner would keep turning after a failed request.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The cursors are copied from every response, whatever its errorCode.
                nextPage = pageIndex;
                preTime = lastTime;
                if (errorCode == 0) {
                    // refresh makes the page replace the list. !hasMore tells the adapter that
                    // this is the last page.
                    adapter.setItems(refresh, !hasMore, refreshLayout, dialogues, fromCache);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onParse(JSONObject json, boolean fromCache) throws JSONException {
                super.onParse(json, fromCache);
                // A response without "list" gives an empty page rather than an exception.
                JSONArray array = json.optJSONArray("list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    dialogues.add(new DialogueModel(array.getJSONObject(i)));
                }
            }
        });
    }
}
