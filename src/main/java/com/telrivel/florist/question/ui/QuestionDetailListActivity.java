/*
 * Shows one question and its replies as a paged card list, then keeps that list in step with edits
 * made on other screens. parseIntent reads the question id and flags. initViews builds the title
 * bar, menu and list, then calls loadQuestion for the first page: the question card plus up to 15
 * replies. Further pages come from loadReplies, which uses the adapter's item count as the offset
 * and preReplyTime as the cursor. The question field and preReplyTime are shared by the request
 * callbacks, menus and EventBus subscribers. The subscribers are registered in onCreate and
 * unregistered in onDestroy, and they change the list's models in place.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.guide.GuideHint;
import com.telrivel.florist.base.widget.guide.GuideTask;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.feedback.ui.FeedBackQuestionDoneActivity;
import com.telrivel.florist.feedback.ui.FeedBackQuestionUnDoneActivity;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.callback.ReplyDetailCallback;
import com.telrivel.florist.question.event.CommentCountEvent;
import com.telrivel.florist.question.event.QuestionCropEvent;
import com.telrivel.florist.question.event.SubmitReplyEvent;
import com.telrivel.florist.question.event.SubmitUpdateReplyEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.event.ZanUpdateEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.question.request.AddFavoriteRequest;
import com.telrivel.florist.question.request.DelFavoriteRequest;
import com.telrivel.florist.question.request.DeleteQuestionSubmitRequest;
import com.telrivel.florist.question.request.QuestionDetailRequest;
import com.telrivel.florist.question.request.QuestionRepliesRequest;
import com.telrivel.florist.question.widget.AskGuideDialog;
import com.telrivel.florist.question.widget.CardActionListener;
import com.telrivel.florist.question.widget.ExpertAnsweredDialog;
import com.telrivel.florist.question.widget.QuestionMenuDialog;
import com.telrivel.florist.question.widget.ReplyDetailExtraCardView;
import com.telrivel.florist.share.ShareData;
import com.telrivel.florist.share.ShareDialog;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.ui.EditUserInfoActivity;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailListActivity extends BaseSlideActivity implements View.OnClickListener, PageIndexListener, ReplyDetailCallback, CardActionListener {

    /**
     * Read from the intent, and 0 when the extra is absent. It is sent with every request and used
     * to drop events about other questions.
     */
    private int questionId;
    /**
     * Only decides whether the feedback bar is shown; onResume applies it on every resume.
     */
    private boolean feedbackMode = false;
    private TextView feedbackDoneBtn, feedbackUndoneBtn;

    private View feedbackRoot;
    private View askShareRoot;
    private TextView askFavView;
    private View askFavRoot;

    private BaseTitleBar titleBar;
    private QuestionModel question;
    private QuestionMenuDialog menuDialog;
    private ConfirmDialog deleteDialog;

    PullRefreshLayout listView;
    private QuestionDetailAdapter adapter;

    /**
     * Paging cursor sent with each loadReplies call. Every first-page load replaces it with the
     * server's "prereplytime", and a later page replaces it only if that page holds replies.
     */
    private long preReplyTime = System.currentTimeMillis();
    /**
     * Becomes true only after a first page loads with a valid question, so onDestroy can read
     * question.questionId without a null check.
     */
    private boolean invitationPending = false;

    public boolean checked = false;

    ShareData shareData;

    /**
     * Comes from the intent. showAskGuide clears it only when it finds a reply by the current
     * user, so a refresh checks again until such a reply turns up.
     */
    private boolean showInformation;
    /** Set once the follow guide has started, so that later index changes start no other. */
    private boolean guideStarted;

    /**
     * Fetches one further page of replies and appends it to the list. Passing false as setItems'
     * first argument sets this call apart from loadQuestion, which passes true.
     */
    private void loadReplies(final int qid, final int pageSize, final int offset, final long preTime) {
        QuestionRepliesRequest request = new QuestionRepliesRequest(qid, pageSize, offset, preTime);

        requestManager.send(request, new ResponseCallback() {
            // This list is filled in onParse and read in onResponse. Each request has its own list,
            // so pages from overlapping requests do not mix.
            final ArrayList<Object> items = new ArrayList<Object>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

            @Override
            public void onResponse(String data, boolean onCache) {
                super.onResponse(data, onCache);
                // A non-zero error code leaves the adapter unchanged. onError only delegates to
                // super, so no loading indicator is reset here.
                if (errorCode != 0)
                    return;

                // A short page marks the end: with pageSize 15, a page of 9 replies gives
                // noMoreData true, and a page of 15 keeps loading enabled.
                boolean noMoreData = items.size() < pageSize;
                adapter.setItems(false, noMoreData, listView, items, onCache);
            }


            @Override
            public void onParse(JSONObject dataJson, boolean onCache) throws JSONException {
                super.onParse(dataJson, onCache);
                JSONArray replies = dataJson.optJSONArray("replies");
                // Only a non-empty page moves the cursor, so an empty page keeps the previous
                // value for the next call.
                if (replies.length() > 0) {
                    preReplyTime = dataJson.optLong("prereplytime");
                }
                for (int i = 0; i < replies.length(); ++i) {
                    ReplyModel reply = new ReplyModel(replies.optJSONObject(i));
                    items.add(reply);
                }


            }

        });
    }

    /**
     * Loads the first page, which is the question followed by its replies. It serves both the
     * initial load and pull-to-refresh.
     */
    private void loadQuestion(final int qid, final int pageSize) {
        QuestionDetailRequest request = new QuestionDetailRequest(qid, pageSize);
        requestManager.send(request, new ResponseCallback() {
            // The question is added first, so it sits at position 0. Later code relies on that,
            // for example addItem(1, …) and notifyItemChanged(0).
            ArrayList<Object> items = new ArrayList<Object>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Hides both the full-screen loading view and the pull-to-refresh spinner, so the
                // user is not left waiting after a failed load.
                hideLoading();
                listView.setRefreshing(false);
            }

            @Override
            public void onResponse(String data, boolean onCache) {
                super.onResponse(data, onCache);
                // Any server error code closes the screen instead of showing an empty list.
                if (errorCode != 0) {
                    finish();
                    return;
                }
                // A missing question, or one whose id is 0, is treated as deleted.
                if (question == null || question.questionId == 0) {
                    ToastHelper.getInstance().setText("问题已删除！").show();
                    finish();
                    return;
                }
                invitationPending = true;
                // This screen also receives this event. updateQuestionModel reassigns question to
                // the same object and refreshes its card when the ids match.
                EventBus.getDefault().post(new UpdateQuestionEvent(question));
                // The item list holds the question plus the replies, so a full page of 15 replies
                // gives 16 items. For example, question + 15 replies = 16 means more may follow,
                // while question + 3 replies = 4 marks the end.
                boolean noMoreData = items.size() < 16;
                adapter.setItems(true, noMoreData, listView, items, onCache);

                // Runs after setItems, because the guide searches the adapter's items for the
                // user's own reply.
                showAskGuide();

                // The share and collect buttons are only wired after a successful load, so they do
                // nothing until question is set.
                askShareRoot.setOnClickListener(QuestionDetailListActivity.this);
                askFavRoot.setOnClickListener(QuestionDetailListActivity.this);
                showCollected();
                hideLoading();

            }


            @Override
            public void onParse(JSONObject dataJson, boolean onCache) throws JSONException {
                super.onParse(dataJson, onCache);

                // Each first-page load, including a refresh, resets the cursor that loadReplies
                // will use.
                preReplyTime = dataJson.optLong("prereplytime");
                question = new QuestionModel(dataJson.optJSONObject("question"));
                // The invitation flag is kept on the device per question, under
                // "invitationChecked" followed by the question id.
                question.invitationChecked = AppPreferences.getInstance().getBoolean("invitationChecked" + question.questionId, false);
                items.add(question);

                JSONArray replies = dataJson.optJSONArray("replies");
                if (replies != null) {
                    for (int i = 0; i < replies.length(); ++i) {
                        ReplyModel reply = new ReplyModel(replies.optJSONObject(i));
                        items.add(reply);
                    }
                }
            }

        });
    }

    /**
     * When the user has a shop and the intent asked for it, scans the list for a reply written by
     * the current user. If that replier still has a nickname with the prefix tested here, or no
     * avatar, a dialog can offer to open EditUserInfoActivity.
     */
    private void showAskGuide() {
        if (UserHelper.getInstance().hasShop()&& showInformation) {
            adapter.updateItems(new CardAdapter.CardFilter<Object>() {
                @Override
                public boolean match(int position, Object o) {
                    return o instanceof ReplyModel && ((ReplyModel) o).replier.uid == UserHelper.getInstance().getUserInfo().uid;
                }

                @Override
                public void apply(int position, Object o) {
                    showInformation = false;
                    if (((ReplyModel) o).replier.nickname.startsWith("编号") || TextUtils.isEmpty(((ReplyModel) o).replier.avatar)) {

                        long time = AppPreferences.getInstance().getLong("KEY_ASK_QUESTION", 0L);
                        long now = System.currentTimeMillis();

                        // shown at most once every 14 days
                        if ((now - time) >= 14 * 86400 * 1000) {
                            // The time is stored before the dialog appears, so a cancel also
                            // starts the 14-day wait.
                            AppPreferences.getInstance().putLong("KEY_ASK_QUESTION", now);
                            final AskGuideDialog guide = new AskGuideDialog(QuestionDetailListActivity.this);
                            guide.show();
                            guide.setOnCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    guide.dismiss();
                                }
                            });
                            guide.setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    guide.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(QuestionDetailListActivity.this, EditUserInfoActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing until the question has loaded. Which screen opens depends on who the user is
     * and on the question's feedback flag.
     */
    private void openEditOrAnswer() {
        if (question != null) {
            int uid = UserHelper.getInstance().getUserInfo().uid;
            // The question's author may only edit it while modifiable is true. Everyone else
            // answers, which requires a shop, otherwise login starts.
            if (question.asker.uid == uid) {
                if (question.modifiable) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_QUESTION_EDIT_MODEL", question);
                    intent.setClass(this, SubmitQuestionEditActivity.class);
                    startActivity(intent);
                } else {
                    ToastHelper.getInstance().setText("此问题创建较久或回答者较多，无法再次编辑").show();
                }

            } else {
                if (UserHelper.getInstance().hasShop()) {
                    // onSubmitReply clears feedback when a reply arrives, so false means
                    // question.reply holds a reply that SubmitAnswerActivity receives to edit;
                    // true starts a new answer.
                    if (question.feedback) {
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_QID", questionId);
                        intent.putExtra("BUNDLE_RUID", UserHelper.getInstance().getUserInfo().uid);
                        intent.putExtra("BUNDLE_TITLE", question.content);
                        intent.setClass(this, SubmitAnswerActivity.class);
                        startActivity(intent);
                    } else {
                        //编辑回答
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_QID", questionId);
                        intent.putExtra("BUNDLE_RUID", UserHelper.getInstance().getUserInfo().uid);
                        intent.putExtra("BUNDLE_TITLE", question.content);
                        intent.putExtra("BUNDLE_ASK_EDIT_MODEL", question.reply);
                        intent.setClass(this, SubmitAnswerActivity.class);
                        startActivity(intent);
                    }
                } else {
                    UserHelper.getInstance().startLogin();
                }
            }
        }
    }

    /**
     * With more than one item, at least one reply follows the question card, so deletion is
     * refused. Otherwise the user confirms, the delete request is sent, and a success response
     * shows a toast and closes the screen.
     */
    private void deleteQuestion() {
        if (adapter.getItemCount() > 1) {
            final ExpertAnsweredDialog dialog;
            dialog = new ExpertAnsweredDialog(this, "专家已回答，无法删除");
            dialog.show();
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        } else {
            deleteDialog = new ConfirmDialog(this);
            deleteDialog.showDialog();
            deleteDialog.setMessage("您确认要删除吗？").setConfirmText("确认").setCancelText("取消").setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismissDialog();
                    DeleteQuestionSubmitRequest request = new DeleteQuestionSubmitRequest();
                    // question is non-null here because this path starts from showMenu, which
                    // returns early while question is null.
                    request.addParam("id", "" + question.questionId);
                    requestManager.send(request, new ResponseCallback() {
                        @Override
                        public void onResponse(String data, boolean onCache) {
                            super.onResponse(data, onCache);
                            if (question != null && errorCode == 0) {
                                ToastHelper.getInstance().setText("删除成功").show();
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void initViews() {
        // Wires every view, then shows the loading view and starts the first load. The adapter
        // gets this activity four times because the class implements all four of its listener
        // interfaces.
        setContentView(R.layout.activity_ask_detail);
        shareData = new ShareData();
        titleBar = findViewById(R.id.title_bar);
        titleBar.showBackButton();
        titleBar.setActivity(this);
        titleBar.setTitle("提问");

        titleBar.showMenuButton();
        titleBar.setMenuIcon(R.drawable.icon_more);
        menuDialog = new QuestionMenuDialog(this);
        titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMenu();
            }
        });

        feedbackRoot = findViewById(R.id.ask_detail_feedback_root);

        askShareRoot = findViewById(R.id.ask_detail_ask_share_root);
        askFavView = findViewById(R.id.ask_detail_ask_fav);
        askFavRoot = findViewById(R.id.ask_detail_ask_fav_root);

        listView = findViewById(R.id.shop_cmt_listview);
        titleBar.setGotoTop(listView);
        listView.setPreLoad(10);
        listView.setJustifyCanScrollListener(canScrollJudger);
        adapter = new QuestionDetailAdapter(this, this, this, this);
        listView.setAdapter(adapter);
        listView.setOnVerticalRefreshListener(verticalRefreshListener);

        feedbackDoneBtn = findViewById(R.id.ask_detail_feedback_done_btn);
        feedbackDoneBtn.setOnClickListener(this);

        feedbackUndoneBtn = findViewById(R.id.ask_detail_feedback_undone_btn);

        feedbackUndoneBtn.setOnClickListener(this);
        showLoading();
        // Page size 15 matches the 16-item threshold in loadQuestion: 15 replies plus the question
        // card.
        loadQuestion(questionId, 15);
    }

    @Override
    protected boolean isSlideBackEnabled() {
        // Swipe-to-go-back is turned off for this screen.
        return false;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The question id, the feedback mode and the information flag keep their defaults when
            // the intent has no extras.
            questionId = bundle.getInt("BUNDLE_QID", 0);
            feedbackMode = bundle.getBoolean("BUNDLE_FEEDBACK", false);
            showInformation=bundle.getBoolean("BUNDLE_SHOW_INFORMATION",false);
        }
    }


    @Override
    public void openReplyDetail(ReplyModel reply) {
        if (reply != null && question != null) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_RID", reply.replyId);
            intent.putExtra("BUNDLE_QID", reply.questionId);
            intent.putExtra("BUNDLE_RUID", reply.replier.uid);
            intent.putExtra("BUNDLE_REPLYER_NAME", reply.replier.nickname);
            intent.putExtra("BUNDLE_ASKER_ID", question.asker.uid);
            intent.putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_COMMENT);
            intent.setClass(this, CommentListActivity.class);
            intent.putExtra("BUNDLE_BOOLEAN", reply.hasZan);
            startActivity(intent);
        }
    }

    @Override
    public void onReplyChanged(ReplyModel reply) {
        if (reply != null) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_RID", reply.replyId);
            intent.putExtra("BUNDLE_QID", reply.questionId);
            intent.putExtra("BUNDLE_RUID", reply.replier.uid);
            intent.putExtra("BUNDLE_FROM_QUESTION_DETAIL", true);
            intent.putExtra("BUNDLE_REPLYER_NAME", reply.replier.nickname);
            intent.putExtra("BUNDLE_ASKER_ID", question != null ? question.asker.uid : 0);
            intent.putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_REPLY);
            intent.setClass(this, CommentListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onExtraCardShown(ReplyDetailExtraCardView extraCard) {
        adapter.removeItem(extraCard.reply);
        if (question != null && question.replyCount > 0)
            question.replyCount--;
    }

    @Override
    public void onExtraCardHidden(ReplyDetailExtraCardView extraCard) {
        finish();
    }

    @Override
    public void onQuestionEdit(ReplyDetailExtraCardView extraCard, QuestionModel questionModel) {
        openEditOrAnswer();
    }

    @Override
    public void onIndexChanged(int newFirstCardIndex) {
        // The follow guide only appears until this flag is stored, and starts once per screen.
        if (!guideStarted && !AppPreferences.getInstance().getBoolean("KEY_GUIDE_MAIN_QUESTION_GUANZHU_CONFIG", false)) {
            guideStarted = true;
            int targetIndex = adapter.getItem(newFirstCardIndex) == null ? 0 : newFirstCardIndex;
            new GuideTask() {
                View anchorView;

                @Override
                protected void prepare() {
                    listView.findCardView(targetIndex, 5.0F, new PullRefreshLayout.CardViewHolder<ReplyDetailExtraCardView>(this) {
                        @Override
                        protected View findView(ReplyDetailExtraCardView cardView) {
                            anchorView = cardView.replyAvatar;
                            return anchorView;
                        }
                    });
                }

                @Override
                protected GuideHint createHint() {
                    return new GuideHint(anchorView, "您可以点击进入这名网友的个人页面,并关注他.");
                }

                @Override
                public void onDismiss(boolean isManualDismissed) {
                    super.onDismiss(isManualDismissed);

                    // The flag is saved on every dismissal, manual or not, so the guide never
                    // appears again on this device.
                    AppPreferences.getInstance().putBoolean("KEY_GUIDE_MAIN_QUESTION_GUANZHU_CONFIG", true);
                }
            }.show(this);
        }
    }

    @Override
    public boolean isExtraCardVisible() {
        // The extra card shows only once a question has loaded and its asker is the current shop.
        return question != null && UserHelper.getInstance().isCurrentShop(question.asker.uid);
    }


    /**
     * Only refresh and load-more do work. Refresh reloads the first page. Load-more uses the item
     * count, question card included, as the offset: 16 after a full first page.
     */
    private IVerticalRefreshListener verticalRefreshListener = new IVerticalRefreshListener() {

        @Override
        public void onPullStateChanged(boolean pulled) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefresh() {
            loadQuestion(questionId, 15);
        }

        @Override
        public void onLoadMore() {
            loadReplies(questionId, 15, adapter.getItemCount(), preReplyTime);
        }
    };

    /**
     * Needs a loaded question, and a shop, otherwise login starts. The dialog state (collected,
     * and whether the user asked the question) and all three listeners are set again on each open.
     */
    public void showMenu() {
        if (question != null) {
            if (!UserHelper.getInstance().hasShop()) {
                UserHelper.getInstance().startLogin();
            } else {
                menuDialog.show();
                menuDialog.setState(question.favorite, question.asker.uid == UserHelper.getInstance().getUserInfo().uid);
                menuDialog.setOnCollectClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        toggleCollect();
                    }
                });
                menuDialog.setOnShareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();

                        if (question != null) {
                            // The share from the menu uses only the title as its text and builds
                            // the link from question.questionId. The bottom share button adds the
                            // extra text and uses the intent's id.
                            shareData.title = question.content;
                            shareData.content = question.extra;
                            shareData.text = shareData.title;
                            shareData.setUrl("http://app.example/question/page/detail?qid=" + question.questionId);
                            if (question != null && question.picThumbs.size() > 0) {
                                shareData.imageUrl = question.picThumbs.get(0);
                            }
                            new ShareDialog(QuestionDetailListActivity.this, shareData).show();
                        }
                    }
                });
                menuDialog.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        deleteQuestion();
                    }
                });
                // Keeps the title bar drawn above other views while the menu is open.
                titleBar.bringToFront();
            }
        }
    }


    /**
     * Requires a loaded question. Both callers meet this: the menu opens only with a question, and
     * the bottom button is wired only after a load.
     */
    private void toggleCollect() {
        if (question.favorite) {
            cancelCollectQuestion();
        } else {
            collectQuestion();
        }
    }

    /** The bottom collect button names what a tap does. */
    private void showCollected() {
        askFavView.setText(question.favorite ? R.string.question_menu_uncollect : R.string.ask_detail_fav);
    }

    /**
     * The local favorite state and its label change only after the server reports success, never
     * optimistically.
     */
    public void collectQuestion() {
        AddFavoriteRequest request = new AddFavoriteRequest();
        request.addParam("articleid", "" + question.questionId);
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String data, boolean onCache) {
                super.onResponse(data, onCache);
                if (question != null && errorCode == 0) {
                    question.favorite = true;
                    showCollected();
                    ToastHelper.getInstance().setText("收藏成功").show();
                }
            }
        });
    }

    public void cancelCollectQuestion() {
        DelFavoriteRequest request = new DelFavoriteRequest();
        request.addParam("articleid", "" + question.questionId);
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String data, boolean onCache) {
                super.onResponse(data, onCache);
                if (errorCode == 0 && question != null) {
                    question.favorite = false;
                    showCollected();
                    ToastHelper.getInstance().setText("取消成功").show();
                }
            }
        });
    }


    /**
     * The feedback bar's visibility is applied again each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        feedbackRoot.setVisibility(feedbackMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils rates as too fast are ignored entirely.
        if (!ClickUtils.isFastClick()) {
            if (v == feedbackDoneBtn) {
                // This screen closes before the feedback screen starts, so going back from
                // feedback does not return here.
                finish();
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_QID", questionId);
                intent.setClass(this, FeedBackQuestionDoneActivity.class);
                startActivity(intent);
            }
            else if (v == feedbackUndoneBtn) {
                finish();
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_QID", questionId);
                intent.setClass(this, FeedBackQuestionUnDoneActivity.class);
                startActivity(intent);
            } else if (askFavRoot == v) {
                // As the menu, collecting needs a shop, so users without one are sent to log in.
                if (!UserHelper.getInstance().hasShop()) {
                    UserHelper.getInstance().startLogin();
                } else {
                    toggleCollect();
                }
            } else if (askShareRoot == v && question != null) {
                shareData.title = question.content;
                shareData.content = question.extra;
                shareData.text = question.content;
                // Extra text is joined with a comma: content "A" with extra "B" gives text "A,B".
                // Empty extra leaves just "A".
                if (!TextUtils.isEmpty(question.extra)) {
                    shareData.text += String.format(",%s", question.extra);
                }
                shareData.setUrl("http://app.example/question/page/detail?qid=" + questionId);
                if (question != null && question.picThumbs.size() > 0) {
                    shareData.imageUrl = question.picThumbs.get(0);
                }
                new ShareDialog(this, shareData).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the subscribers below run
        // only during this activity's life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Resets the stored invitation flag for this question to false when the screen is
        // destroyed after a successful load.
        if (invitationPending)
            AppPreferences.getInstance().putBoolean("invitationChecked" + question.questionId, false);

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Returns true only while the first item is visible and the tag list inside its extra card is
     * being dragged; in every other case it returns false.
     */
    private PullRefreshLayout.IJustifyCanScrollListener canScrollJudger = new PullRefreshLayout.IJustifyCanScrollListener() {
        @Override
        public boolean justifyCanScroll() {

            if (listView.getLayoutManager().findFirstVisibleItemPosition() == 0) {
                ReplyDetailExtraCardView extraCard = (ReplyDetailExtraCardView) listView.getItemView(0);
                if (extraCard != null) {
                    if (extraCard.tagRecyclerView != null) {
                        return extraCard.tagRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
                    }
                }
            }

            return false;
        }
    };

    @Subscribe
    public void onChangeUpdateZan(final ZanUpdateEvent event) {
        adapter.updateItems(new CardAdapter.CardFilter<Object>() {
            @Override
            public boolean match(int position, Object o) {
                return o instanceof ReplyModel && ((ReplyModel) o).replyId == event.replyId;
            }

            @Override
            public void apply(int position, Object o) {
                ((ReplyModel) o).zanCount = event.likeCount;
                ((ReplyModel) o).hasZan = event.liked > 0;
                ((ReplyModel) o).marked = event.marked > 0;
            }
        });
    }

    @Subscribe
    public void onSubmitReply(SubmitReplyEvent event) {
        // A reply to another question, or one before this question has loaded, changes nothing.
        if (question == null || event.reply.questionId != questionId) {
            // Counts, flags and the list are left untouched for such events.
            return;
        }
        question.replyCount++;
        question.feedback = false;
        question.reply = event.reply;
        // Other subscribers, and this screen through updateQuestionModel, receive the updated
        // question with the new reply.
        EventBus.getDefault().post(new UpdateQuestionEvent(question));

        // The new reply goes to position 1, right below the question card. The list then scrolls
        // so it sits 100 dp below the top.
        adapter.addItem(1, event.reply);
        listView.scrollToPositionWithOffset(1, DensityUtils.dp2px(100.0F));
    }

    @Subscribe
    public void onSubmitUpdateReply(final SubmitUpdateReplyEvent event) {
        // The adapter replaces the card whose model matches the edited reply.
        adapter.updateItem(event.reply);
    }

    @Subscribe
    public void pinglunCountUpdateEvent(final CommentCountEvent event) {
        adapter.updateItems(new CardAdapter.CardFilter<Object>() {
            @Override
            public boolean match(int position, Object o) {
                return o instanceof ReplyModel && ((ReplyModel) o).replyId == event.replyId;
            }

            @Override
            public void apply(int position, Object o) {
                ((ReplyModel) o).commentCount = event.commentCount;
            }
        });


    }

    @Subscribe
    public void updateQuestionModel(UpdateQuestionEvent event) {
        // The question reference is replaced with the event's object, including events this screen
        // posts itself; events about other questions are ignored.
        if (event.question.questionId != questionId) {
            return;
        }
        // Reassigning the field means later edits go to the event's object, which the adapter item
        // now holds.
        question = event.question;
        adapter.updateItem(event.question);
    }

    @Subscribe
    public void cropUpdate(QuestionCropEvent event) {
        // The crop is replaced only when the event carries one, while cropState is always copied.
        // Item 0, the question card, is then redrawn.
        if (event.crop != null) {
            question.crop = event.crop;
        }
        question.cropState = event.cropState;
        adapter.notifyItemChanged(0);
    }

}
