package com.telrivel.florist.user.ui;

import android.content.Context;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.DelFavoriteRequest;
import com.telrivel.florist.question.request.UserFavoriteListRequest;
import com.telrivel.florist.question.widget.QuestionCardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourite questions, 15 a page from the number already shown. A long press on a
 * question offers to remove it from the favourites, as the question's own menu does.
 */
public class FavoActivity extends BaseSlideActivity {

    private PullRefreshLayout listView;
    private CardAdapter<QuestionModel> adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_list);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("我的收藏");
        baseTitleBar.hideSubmitButton();
        listView = (PullRefreshLayout) findViewById(R.id.listview);
        adapter = new CardAdapter<QuestionModel>(this) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                return new QuestionCardView(context);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, final Object item) {
                cardView.findView(R.id.question_card_view).setOnLongClickListener(v -> {
                    confirmRemove((QuestionModel) item);
                    return true;
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setOnVerticalRefreshListener(refreshListener);
        baseTitleBar.setGotoTop(listView);
        loadQuestions(true);
    }

    private void loadQuestions(final boolean refresh) {
        UserFavoriteListRequest request = new UserFavoriteListRequest(15, refresh ? 0 : adapter.getItemCount());
        requestManager.send(request, new ResponseCallback() {
            ArrayList<QuestionModel> questions = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                listView.setRefreshing(false);
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    questions.add(new QuestionModel(list.optJSONObject(i)));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                adapter.updateData(refresh, 15, listView, questions);
            }
        });
    }

    private void confirmRemove(final QuestionModel question) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showDialog();
        dialog.setMessage("取消收藏这个问题？");
        dialog.setConfirmClickListener(v -> {
            dialog.dismissDialog();
            DelFavoriteRequest request = new DelFavoriteRequest();
            request.addParam("articleid", "" + question.questionId);
            requestManager.send(request, new ResponseCallback() {
                @Override
                public void onResponse(String response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    if (errorCode == 0) {
                        adapter.removeItem(question);
                    }
                }
            });
        });
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            loadQuestions(true);
        }

        @Override
        public void onLoadMore() {
            loadQuestions(false);
        }
    };
}
