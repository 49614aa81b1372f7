/*
 * Lists favourite questions through a PageLoader that builds a page request from a page number and
 * turns each JSON item into a QuestionModel for the shared adapter. onRefresh is called at once so
 * the first page loads on open. Removal goes through a confirm dialog and a delete request, and
 * the adapter drops the question only once the server answers with errorCode 0.
 */
package com.telrivel.florist.user.ui;

import android.content.Context;

import com.telrivel.florist.R;
import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.DelFavoriteRequest;
import com.telrivel.florist.question.request.UserFavoriteListRequest;
import com.telrivel.florist.question.ui.PageLoader;
import com.telrivel.florist.question.widget.QuestionCardView;

import org.json.JSONObject;

/**
 * The user's favourite questions, 15 a page from the number already shown. A long press on a
 * question offers to remove it from the favourites, as the question's own menu does.
 */
public class FavoActivity extends BaseSlideActivity {

    /**
     * Shared by the page loader, which fills it, and by confirmRemove, which drops items from it.
     */
    private CardAdapter<QuestionModel> adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_list);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("我的收藏");
        baseTitleBar.hideSubmitButton();
        PullRefreshLayout listView = (PullRefreshLayout) findViewById(R.id.listview);
        baseTitleBar.setGotoTop(listView);
        adapter = new CardAdapter<QuestionModel>(this) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                return new QuestionCardView(context);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, final Object item) {
                // Set on every bind, so a recycled card's long press always refers to the question
                // it now shows, and returning true consumes the long click.
                cardView.findView(R.id.question_card_view).setOnLongClickListener(v -> {
                    confirmRemove((QuestionModel) item);
                    return true;
                });
            }
        };
        new PageLoader<QuestionModel>(this, listView, adapter) {
            @Override
            protected BaseRequest createRequest(int pn) {
                // Asks for pages of 15, using the page number the loader supplies.
                return new UserFavoriteListRequest(15, pn);
            }

            @Override
            protected QuestionModel parse(JSONObject item) {
                return new QuestionModel(item);
            }
        }.onRefresh();
    }

    private void confirmRemove(final QuestionModel question) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showDialog();
        dialog.setMessage("取消收藏这个问题？");
        dialog.setConfirmClickListener(v -> {
            // The dialog closes before the request is sent, so the list stays unchanged until the
            // answer comes.
            dialog.dismissDialog();
            DelFavoriteRequest request = new DelFavoriteRequest();
            // The question's questionId is sent under the "articleid" key.
            request.addParam("articleid", "" + question.questionId);
            requestManager.send(request, new ResponseCallback() {
                @Override
                public void onResponse(String response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    // On any other errorCode the question stays in the list.
                    if (errorCode == 0) {
                        adapter.removeItem(question);
                    }
                }
            });
        });
    }
}
