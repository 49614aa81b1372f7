/*
 * Loads QuestionQualityModel items by offset and count, with the fragment acting as the
 * PageIndexListener for every card. initViews builds the list and asks for the first 15 items;
 * refresh repeats that, and load-more uses the adapter's item count as the next offset. Each
 * request parses into its own list, which reaches the adapter only when errorCode is 0.
 * onIndexChanged may start a guide anchored on a card's avatar, and CommentCountEvent updates
 * comment counts on matching replies.
 */
package com.telrivel.florist.question.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.widget.guide.GuideHint;
import com.telrivel.florist.base.widget.guide.GuideTask;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.event.CommentCountEvent;
import com.telrivel.florist.question.model.QuestionQualityModel;
import com.telrivel.florist.question.request.ReplyFavoriteListRequest;
import com.telrivel.florist.question.widget.QuestionQualityCardView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Question list paged by offset and count, showing QuestionQualityModel items from a
 * ReplyFavoriteListRequest. It also shows a one-time guide on a question card.
 */
public class QuestionRelatedFragment extends BaseFragment implements PageIndexListener {
    PullRefreshLayout listView;
    private QuestionQualityAdapter adapter;
    /** Set once a guide task has started, so that later index changes start no other. */
    private boolean guideStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_related;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (PullRefreshLayout) findView(R.id.listview);
        adapter = new QuestionQualityAdapter(getBaseActivity(), this);
        listView.setAdapter(adapter);
        listView.setOnVerticalRefreshListener(refreshListener);

        // The first load starts straight from initViews; offset 0 marks it as the first page both
        // in updateData and in onError.
        loadQuestions(0,15);
    }
    private void loadQuestions(final int offset, final int count) {
        // The request takes count before offset, the reverse of this method's parameter order.
        ReplyFavoriteListRequest request = new ReplyFavoriteListRequest(count, offset);

        getBaseActivity().requestManager.send(request, new ResponseCallback() {
            // The callback is built for each call, so each loadQuestions call starts from an empty
            // list.
            ArrayList<QuestionQualityModel> items = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (offset == 0)
                    listView.setRefreshing(false);
            }

            @Override
            public void onResponse(String data, boolean isCache) {
                // On an error code the parsed items are dropped and the adapter keeps what it had.
                if (errorCode == 0)
                    adapter.updateData(offset == 0, count, listView, items);
            }

            @Override
            public void onParse(JSONObject result, boolean isCache) throws JSONException {
                super.onParse(result, isCache);

                JSONArray array = result.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        QuestionQualityModel item = new QuestionQualityModel(array.optJSONObject(i));
                        items.add(item);
                    }
                }
            }
        });
    }
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            loadQuestions(0, 15);
        }

        @Override
        public void onLoadMore() {
            // Load-more offsets by the items already shown, so the offset is 15 after the first
            // full page and 30 after the second.
            loadQuestions(adapter.getItemCount(), 15);
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
        }

        @Override
        public void onPullStateChanged(boolean pulled) {

        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so comment count events reach only a fragment that
        // has not been destroyed.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onIndexChanged(int currentIndex) {
        // Runs until the guide has been dismissed once, and starts one guide per page. The flag
        // is written on every dismissal, whether or not the guide completed.
        if (!guideStarted && !AppPreferences.getInstance().getBoolean("KEY_GUIDE_MAIN_QUESTION_GUANZHU_CONFIG", false)) {
            guideStarted = true;
            // the guide points at a question card, falling back to the first item
            final int index = adapter.getItem(currentIndex).itemType == QuestionQualityModel.TYPE_QUESTION ? currentIndex : 0;
            new GuideTask() {
                View targetView;

                @Override
                protected void prepare() {
                    // Looks up the card at the chosen index and records its avatar as the guide
                    // target.
                    listView.findCardView(index, 5.0F, new PullRefreshLayout.CardViewHolder<QuestionQualityCardView>(this) {
                        @Override
                        protected View findView(QuestionQualityCardView card) {
                            // targetView is set only once the card is located, and createHint
                            // reads it.
                            targetView = card.avatar;
                            return targetView;
                        }
                    });
                }

                @Override
                public void onDismiss(boolean completed) {
                    super.onDismiss(completed);
                    AppPreferences.getInstance().putBoolean("KEY_GUIDE_MAIN_QUESTION_GUANZHU_CONFIG", true);
                }

                @Override
                protected GuideHint createHint() {
                    return new GuideHint(targetView, "您可以点击进入这名网友的个人页面,并关注他.");
                }
            }.show(getBaseActivity());
        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Updates every item whose reply id matches the event; items without a reply never match.
     */
    @Subscribe
    public void pinglunCountUpdateEvent(final CommentCountEvent event) {
        adapter.updateItems(new CardAdapter.CardFilter<QuestionQualityModel>() {
            @Override
            public boolean match(int position, QuestionQualityModel model) {
                return model.reply != null
                        && model.reply.replyId == event.replyId;
            }

            @Override
            public void apply(int position, QuestionQualityModel model) {
                if (model.reply != null)
                    model.reply.commentCount = event.commentCount;
            }
        });
    }

}
