/*
 * Renders one card in a reply-detail list that shows either a single reply or a question, chosen
 * in setInfo by the runtime type of the model passed in. The reply views are looked up once in
 * initViews. The question and reply-count views sit in two ViewStubs that are inflated when the
 * first question is bound and reused after that. All clicks go through one onClick, which opens
 * screens, asks for delete confirmation, or sends like, unlike and follow requests through the
 * host BaseActivity's request manager. Response callbacks change the bound model in place, redraw
 * the affected labels, and notify the listeners or post EventBus events.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.album.AlbumActivity;
import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.PicModelGridView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.callback.ReplyDetailCallback;
import com.telrivel.florist.question.event.RemoveQuestionEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.question.request.DiszanRequest;
import com.telrivel.florist.question.request.FollowQuestionSubmitRequest;
import com.telrivel.florist.question.request.ZanRequest;
import com.telrivel.florist.question.ui.QuestionBiaoAdapter;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.share.ShareData;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.DeleteQRequest;
import com.telrivel.florist.user.request.DeleteRRequest;
import com.telrivel.florist.user.ui.NewUserInfoActivity;
import com.telrivel.florist.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited findView, getBaseActivity, innerView and position, and overrides the
 * initViews, getLayoutId and setInfo hooks.
 */
public class ReplyDetailExtraCardView extends BaseCardView implements View.OnClickListener {

    /**
     * Assigned when setInfo receives a QuestionModel and null until then, so each question action
     * checks it first.
     */
    private QuestionModel question;
    /**
     * Assigned when setInfo receives a ReplyModel; likeReply, unlikeReply and the like branch of
     * onClick read it without a null check, so a reply must be bound before they run.
     */
    public ReplyModel reply;

    /**
     * Optional: every use is null-checked, and without it a tap on the comment label opens the
     * question list screen instead.
     */
    private ReplyDetailCallback cardListener;
    /**
     * Found in the reply-count stub; visible only when the bound question has at least one reply.
     */
    private View requestOutView;

    /**
     * indexListener is later called without a null check after a successful like, so it must be
     * non-null on any card where likes can happen.
     */
    public ReplyDetailExtraCardView(Context context, ReplyDetailCallback cardListener, CardActionListener actionListener, PageIndexListener indexListener) {
        super(context);
        this.cardListener = cardListener;
        this.actionListener = actionListener;
        this.indexListener = indexListener;
    }

    /**
     * Views of the reply layout, looked up once in initViews and present for the card's whole
     * life.
     */
    private View replyCardView;
    private TextView replyTimeText;
    private TextView replyAddressText;
    private ImageView replyPicView;
    private TextView replyContentText;
    public CircleImageView replyAvatar;
    private View replyDeleteView;
    private ViewStub answerCardStub;
    private TextView zanText;
    private TextView disagreeText;
    public TextView replyCommentText;
    private View replyPicMoreView;
    private View replyPicRoot;

    /**
     * Header of the replier; userNameRoot opens the replier's profile when tapped.
     */
    private TextView userNameText;
    private TextView userSignText;
    private TextView replyCountText;
    private View officialView;
    private View userNameRoot;

    public TextView questionTitleText;

    /**
     * Everything from here down to answerButtonLayout comes from the question stub and stays null
     * until the first QuestionModel is bound.
     */
    private ViewStub questionCardStub;
    private TextView questionTimeText;
    private TextView questionContentText;
    private TextView questionUserNameText;
    private TextView questionAddressText;
    public CircleImageView questionAvatar;
    private PicModelGridView questionPicGrid;
    private View questionDeleteView;
    private TextView answerTitleText;
    private TextView answerExpressText;
    private TextView followButton;
    private TextView answerButton;
    private RelativeLayout answerEmptyLayout;
    private View answerLayout;
    public RecyclerView tagRecyclerView;
    private RelativeLayout answerButtonLayout;
    /**
     * Refilled on each question bind with the question's crops followed by its tags.
     */
    private QuestionBiaoAdapter tagAdapter;
    public TextView replyCountLabel;


    private PageIndexListener indexListener;
    private CardActionListener actionListener;
    /**
     * A single dialog shared by reply deletion and question deletion; each prompt sets its own
     * message and confirm listener before the user can confirm.
     */
    private ConfirmDialog confirmDialog;
    private ShareData shareData;

    /**
     * Sets up the follow button and the answer panel for the bound question. It needs the question
     * views, so it runs only after the stub is inflated. If the logged-in user asked the question,
     * the follow button and answer layout are hidden, and needModify or needTag chooses between
     * two texts. Any other user sees the answer layout, the feedback flag chooses the button and
     * title texts, and isFollow sets the follow button's color.
     */
    private void updateAnswerButtons() {
        if (question != null) {
            // Reads the logged-in user on every call, so the asker check follows the current
            // login.
            boolean myQuestion = question.asker.uid == UserHelper.getInstance().getUserInfo().uid;
            if (myQuestion) {
                followButton.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                answerButton.setText("\u518d\u6b21\u7f16\u8f91");
                if (question.needModify || question.needTag) {
                    answerTitleText.setText("\u60a8\u7684\u63d0\u95ee\u53ef\u80fd\u8fc7\u4e8e\u7b80\u5355");
                    answerExpressText.setText("\u4e3a\u4e86\u65b9\u4fbf\u5176\u4ed6\u7528\u6237\u56de\u7b54\u60a8\u7684\u95ee\u9898\n\u8bf7\u5c3d\u91cf\u8be6\u7ec6\u7684\u63cf\u8ff0\u60a8\u7684\u95ee\u9898\u60c5\u51b5,\u5e76\u5b8c\u5584\u95ee\u9898\u6807\u7b7e");
                } else {
                    answerTitleText.setText("\u8fd9\u662f\u60a8\u7684\u95ee\u9898");
                    answerExpressText.setText("\u60a8\u53ef\u4ee5\u968f\u65f6\u7f16\u8f91\u4ee5\u5b8c\u5584\u63d0\u95ee");
                }
            } else {
                answerLayout.setVisibility(View.VISIBLE);
                if (question.feedback) {
                    answerButton.setText("\u6211\u6765\u56de\u7b54");
                    answerTitleText.setText("\u60a8\u80fd\u56de\u7b54\u8fd9\u4e2a\u95ee\u9898\u4e48\uff1f");
                    // The follower count comes first and the label text is appended, e.g. a
                    // followCount of 3 puts "3" before the label.
                    answerExpressText.setText(question.followCount + "\u4eba\u4e5f\u60f3\u77e5\u9053\u7b54\u6848");
                } else {
                    answerButton.setText("\u7f16\u8f91\u56de\u7b54");
                    answerTitleText.setText("\u60a8\u5df2\u7ecf\u56de\u7b54\u4e86\u8be5\u95ee\u9898 ");
                    answerExpressText.setText("\u60a8\u53ef\u4ee5\u968f\u65f6\u7f16\u8f91\u4ee5\u5b8c\u5584\u56de\u7b54");
                }
                followButton.setVisibility(View.VISIBLE);
                // Only the value 1 counts as followed. Both branches set the same label and differ
                // only in text color: the secondary color when followed, blue otherwise.
                if (question.isFollow == 1) {
                    followButton.setText("\u6709\u7b54\u6848\u901a\u77e5\u6211");
                    followButton.setTextColor(getResources().getColor(R.color.master_text_color_2));
                } else {
                    followButton.setText("\u6709\u7b54\u6848\u901a\u77e5\u6211");
                    followButton.setTextColor(getResources().getColor(R.color.master_text_color_blue));
                }
            }
        }
    }


    /**
     * Redraws the like label and the disapproval label from the reply model. It runs after every
     * like or unlike response, success or failure, so the labels always match the model. For
     * example, a zanCount of 12 ends the like label with " | 12".
     */
    private void refreshReplyStats() {
        if (reply != null) {
            zanText.setText(String.format("\u8d5e | %s", reply.zanCount));
            disagreeText.setText(reply.hasDisapproval ? "\u5df2\u53cd\u5bf9" : "\u53cd\u5bf9");
        }
    }

    /**
     * Shows the shared dialog and then sets its message and confirm handler. On confirm the dialog
     * is dismissed first, and a delete request carrying the reply id is sent. Only a zero
     * errorCode leads to the listener call and the success toast; any other result leaves the card
     * as it is. Nothing is sent when the context is not a BaseActivity.
     */
    private void confirmDeleteReply() {
        if (reply != null) {
            confirmDialog.showDialog();
            confirmDialog.setMessage("\u786e\u8ba4\u5220\u9664\u56de\u7b54\u5417\uff1f").setCancelText("\u53d6\u6d88").setConfirmClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismissDialog();
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) getContext();
                        DeleteRRequest deleteRRequest = new DeleteRRequest();
                        deleteRRequest.addParam("id", "" + reply.replyId);
                        baseActivity.requestManager.send(deleteRRequest, new ResponseCallback() {
                            @Override
                            public void onResponse(String response, boolean fromCache) {
                                super.onResponse(response, fromCache);
                                // Checked only after super.onResponse has run for this response.
                                if (errorCode == 0) {
                                    if (cardListener != null) {
                                        cardListener.onExtraCardShown(ReplyDetailExtraCardView.this);
                                    }
                                    ToastHelper.getInstance().setText("\u5220\u9664\u6210\u529f\uff01").show();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Works like confirmDeleteReply, but sends the question id. On success it hides the card
     * through onExtraCardHidden and posts a RemoveQuestionEvent, both only when a cardListener is
     * set. The toast appears on any zero errorCode.
     */
    private void confirmDeleteQuestion() {
        if (question != null) {
            confirmDialog.showDialog();
            confirmDialog.setMessage("\u786e\u8ba4\u5220\u9664\u95ee\u9898\u5417\uff1f").setCancelText("\u53d6\u6d88").setConfirmClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismissDialog();
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) getContext();
                        DeleteQRequest deleteQRequest = new DeleteQRequest();
                        deleteQRequest.addParam("id", "" + question.questionId);
                        baseActivity.requestManager.send(deleteQRequest, new ResponseCallback() {
                            @Override
                            public void onResponse(String response, boolean fromCache) {
                                super.onResponse(response, fromCache);
                                if (errorCode == 0) {
                                    if (cardListener != null) {
                                        cardListener.onExtraCardHidden(ReplyDetailExtraCardView.this);
                                        // Posted inside the listener check, so a card without a
                                        // cardListener posts no RemoveQuestionEvent.
                                        EventBus.getDefault().post(new RemoveQuestionEvent(question));
                                    }
                                    ToastHelper.getInstance().setText("\u5220\u9664\u6210\u529f\uff01").show();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sends a like for the bound reply; the cast requires the context to be a BaseActivity. On
     * success the model takes the server's recommended flag, gains one like and drops any
     * disapproval. For example, zanCount 4 with hasDisapproval true becomes 5, hasDisapproval
     * becomes false and disapprovalCount falls by one. The card's position is then reported to
     * indexListener. On failure hasZan is forced to false. Either way the labels are redrawn.
     */
    private void likeReply() {
        ZanRequest zanRequest = new ZanRequest();
        zanRequest.addParam("replyid", "" + reply.replyId);
        ((BaseActivity) getContext()).requestManager.send(zanRequest, new ResponseCallback() {
            // Stays false unless onParse runs and finds a positive "istuijian".
            boolean recommended = false;
            // Tags the request with disagreeText, the same tag unlikeReply uses.
            @Override
            public Object getTag() {
                return disagreeText;
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    // Overwrites the model's flag on every success, so a previously true value
                    // turns false when the server did not report a positive istuijian.
                    reply.recommended = recommended;
                    reply.hasZan = true;
                    reply.zanCount++;
                    if (reply.hasDisapproval) {
                        reply.hasDisapproval = false;
                        reply.disapprovalCount--;
                    }
                    // indexListener has no null check here, so the constructor's third argument
                    // must be non-null wherever likes can happen.
                    indexListener.onIndexChanged(ReplyDetailExtraCardView.this.position);
                } else {
                    reply.hasZan = false;
                }
                refreshReplyStats();
            }

            @Override
            public void onParse(JSONObject jsonObject, boolean fromCache) throws JSONException {
                // optInt returns 0 when the key is absent or not numeric, so a missing istuijian
                // counts as not recommended.
                super.onParse(jsonObject, fromCache);
                // the server tells whether the reply is now recommended
                recommended = jsonObject.optInt("istuijian") > 0;
            }

            // Shows a rate-limit toast and leaves the model and the labels untouched.
            @Override
            public void onTooFrequent() {
                ToastHelper.getInstance().setText("\u70b9\u592a\u5feb\u4e86\u54e6!").show();
            }

        });
    }


    /**
     * Undoes a like for the bound reply. On success hasZan is cleared and zanCount drops by one (5
     * becomes 4); on failure hasZan is set back to true. Unlike likeReply it leaves the
     * disapproval state alone, does not notify indexListener, and gets the activity through
     * getBaseActivity instead of a cast.
     */
    private void unlikeReply() {
        DiszanRequest diszanRequest = new DiszanRequest();
        diszanRequest.addParam("replyid", "" + reply.replyId);
        getBaseActivity().requestManager.send(diszanRequest, new ResponseCallback() {
            @Override
            public Object getTag() {
                return disagreeText;
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    reply.hasZan = false;
                    reply.zanCount--;
                } else {
                    reply.hasZan = true;
                }

                refreshReplyStats();
            }

            @Override
            public void onTooFrequent() {
                ToastHelper.getInstance().setText("\u70b9\u592a\u5feb\u4e86\u54e6!").show();
            }
        });

    }

    /**
     * Looks up the reply views, which are always present, and the two ViewStubs, and creates the
     * shared confirm dialog. The stubs are not inflated here; setInfo inflates them on the first
     * question bind.
     */
    @Override
    protected void initViews() {
        replyCardView = findView(R.id.reply_detail_card);
        replyDeleteView = replyCardView.findViewById(R.id.reply_detail_card_delete);
        replyTimeText = (TextView) replyCardView.findViewById(R.id.reply_detail_card_time);
        replyAddressText = (TextView) replyCardView.findViewById(R.id.reply_card_address);
        replyContentText = (TextView) replyCardView.findViewById(R.id.reply_detail_card_content);
        replyPicRoot = replyCardView.findViewById(R.id.reply_detail_card_pic_root);
        replyPicView = (ImageView) replyPicRoot.findViewById(R.id.reply_detail_card_pic);
        replyPicMoreView = replyPicRoot.findViewById(R.id.reply_detail_card_pic_more);
        replyAvatar = (CircleImageView) replyCardView.findViewById(R.id.reply_detail_card_av);
        zanText = (TextView) replyCardView.findViewById(R.id.reply_zan_text);
        disagreeText = (TextView) replyCardView.findViewById(R.id.reply_detail_disagree_text);
        replyCommentText = (TextView) replyCardView.findViewById(R.id.reply_detail_card_sp_text);

        // The name row is the only view given a click listener here; the other reply views get
        // theirs in setInfo.
        userNameRoot = replyCardView.findViewById(R.id.user_card_name_root);
        userNameRoot.setOnClickListener(this);
        // Name and signature are searched from the card root, not from replyCardView.
        userNameText = (TextView) findView(R.id.user_card_name);
        userSignText = (TextView) findView(R.id.user_card_name_sign);

        questionCardStub = (ViewStub) findView(R.id.question_detail_card);
        answerCardStub = (ViewStub) findView(R.id.ask_card_replycount_root);
        confirmDialog = new ConfirmDialog(getBaseActivity());
        shareData = new ShareData();
    }

    /**
     * Flips the follow state of the bound question and does nothing if no question is bound.
     * onResponse reads isFollow as the new state: 1 adds one follower and shows one toast, any
     * other value removes one and shows another. For example, a followCount of 7 becomes 8 or 6.
     * It then redraws the answer panel and posts the change.
     */
    public void toggleFollow() {
        if (question != null) {
            // The request carries the current isFollow value. The server's reply replaces it in
            // onParse.
            FollowQuestionSubmitRequest followRequest = new FollowQuestionSubmitRequest(question.questionId, question.isFollow);
            getBaseActivity().requestManager.send(followRequest, new ResponseCallback() {
                @Override
                public void onResponse(String response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    if (errorCode == 0 && question != null) {
                        if (question.isFollow == 1) {
                            question.followCount = question.followCount + 1;
                            ToastHelper.getInstance().setText("\u6709\u7b54\u6848\u4f1a\u53ca\u65f6\u901a\u77e5\u60a8").show();

                        } else {
                            question.followCount = question.followCount - 1;
                            ToastHelper.getInstance().setText("\u53d6\u6d88\u6210\u529f").show();
                        }
                        updateAnswerButtons();
                        // Posts the same QuestionModel instance, so listeners see the new count
                        // and follow flag.
                        EventBus.getDefault().post(new UpdateQuestionEvent(question));
                    }
                }

                @Override
                public void onParse(JSONObject jsonObject, boolean fromCache) throws JSONException {
                    super.onParse(jsonObject, fromCache);
                    // optInt gives 0 when isfollow is missing, which counts as not followed.
                    question.isFollow = jsonObject.optInt("isfollow");
                }

            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.reply_detail_extra_card_view;
    }

    /**
     * Returns an empty label for the no-more-items state.
     */
    @Override
    protected String getRefreshNoMoreText() {
        return "";
    }

    /**
     * Dispatches on the identity of the clicked view. A fast repeated click is dropped before any
     * branch is tried. The branches are checked in order and the first match wins, so a view
     * matching none of them, such as innerView, does nothing.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == questionDeleteView) {
            confirmDeleteQuestion();
        } else if (v == replyDeleteView) {
            confirmDeleteReply();
        } else if (replyCommentText == v && reply != null) {
            if (cardListener != null) {
                cardListener.onReplyChanged(reply);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), QuestionDetailListActivity.class);
                intent.putExtra("BUNDLE_QID", reply.questionId);
                getContext().startActivity(intent);
            }
        } else if (zanText == v) {
            // A user cannot like their own reply. Otherwise hasZan decides whether the tap sends
            // an unlike or a like.
            if (UserHelper.getInstance().isCurrentShop(reply.replier.uid)) {
                ToastHelper.getInstance().setText("\u4e0d\u80fd\u8bc4\u4ef7\u81ea\u5df1\u7684\u56de\u7b54").asWarning().show();
            } else if (reply.hasZan) {
                unlikeReply();
            } else {
                likeReply();
            }
        } else if (v == disagreeText) {
            if (actionListener != null) {
                actionListener.openReplyDetail(reply);
            }
        } else if (replyPicView == v && reply != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), AlbumActivity.class);
            intent.putParcelableArrayListExtra("BUNDLE_PICS", reply.getPicModels());
            // The album opens at the first picture.
            intent.putExtra("BUNDLE_POSITION", 0);
            getContext().startActivity(intent);
        } else if (userNameRoot == v && reply != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), NewUserInfoActivity.class);
            intent.putExtra("BUNDLE_UID", reply.replier.uid);
            getContext().startActivity(intent);
        } else if ((questionUserNameText == v || questionTimeText == v) && question != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), NewUserInfoActivity.class);
            intent.putExtra("BUNDLE_UID", question.asker.uid);
            getContext().startActivity(intent);
        } else if (v == followButton) {
            toggleFollow();
        } else if (v == answerButtonLayout || v == answerButton) {
            actionListener.onQuestionEdit(this, question);
        }
    }

    /**
     * Binds a ReplyModel or a QuestionModel and ignores any other type. Binding a reply hides both
     * stubs and fills the reply layout. Binding a question hides the reply layout, inflates the
     * question stub and the reply-count stub the first time, and then fills them.
     */
    @Override
    public void setInfo(Object info) {
        if (info instanceof ReplyModel) {
            this.reply = (ReplyModel) info;
            questionCardStub.setVisibility(View.GONE);
            answerCardStub.setVisibility(View.GONE);
            replyCardView.setVisibility(View.VISIBLE);

            // Only admins see the delete view, but its listener is set either way.
            replyDeleteView.setVisibility(UserHelper.getInstance().getUserInfo().isAdmin ? View.VISIBLE : View.GONE);
            replyDeleteView.setOnClickListener(this);
            zanText.setOnClickListener(this);
            disagreeText.setOnClickListener(this);
            // An edited reply (modifyCount above 0) shows the edited label instead of the reply
            // time.
            replyTimeText.setText(reply.modifyCount > 0 ? reply.getEditedText() : reply.getReplyTimeText());
            if (!TextUtils.isEmpty(reply.getSpannableContent())) {
                replyContentText.setVisibility(View.VISIBLE);
                // LinkMovementMethod makes the spans in the content clickable.
                replyContentText.setMovementMethod(LinkMovementMethod.getInstance());
                replyContentText.setText(reply.getSpannableContent());
                replyContentText.setOnClickListener(this);
            } else {
                replyContentText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(reply.replier.address)) {
                replyAddressText.setVisibility(View.VISIBLE);
                replyAddressText.setText(reply.replier.address);
            } else {
                replyAddressText.setVisibility(View.GONE);
            }

            userNameText.setText(reply.replier.nickname);
            userSignText.setText(TextUtils.isEmpty(reply.replier.signature) ? "\u6682\u65e0\u7b7e\u540d" : reply.replier.signature);
            // Whether pictures show depends on picThumbs, but the image loaded is picUrls.get(0),
            // so picUrls must have an entry whenever picThumbs does. The more marker appears for
            // two or more thumbs: three shows it, one hides it.
            if (reply.picThumbs != null && reply.picThumbs.size() > 0) {
                replyPicRoot.setVisibility(View.VISIBLE);
                replyPicMoreView.setVisibility(reply.picThumbs.size() > 1 ? View.VISIBLE : View.GONE);
                ImageLoader.load(replyPicView, reply.picUrls.get(0));
                replyPicView.setOnClickListener(this);
            } else {
                replyPicRoot.setVisibility(View.GONE);
            }

            reply.replier.loadAvatar(replyAvatar, true);
            refreshReplyStats();
            // The comment label has three variants, each followed by commentCount: one for the
            // user's own reply, one when cardListener reports the extra card visible, and a
            // default.
            if (UserHelper.getInstance().isCurrentShop(reply.replier.uid)) {
                replyCommentText.setText(String.format("\u7ee7\u7eed\u56de\u7b54 %s", reply.commentCount));
            } else if (cardListener != null && cardListener.isExtraCardVisible()) {
                replyCommentText.setText(String.format("\u8ffd\u95ee %s", reply.commentCount));
            } else {
                replyCommentText.setText(String.format("\u8bc4\u8bba %s", reply.commentCount));

            }

            replyCommentText.setOnClickListener(this);

            // innerView matches no branch in onClick, so a tap on the card itself only goes
            // through the fast-click check.
            innerView.setOnClickListener(this);

        } else if (info instanceof QuestionModel) {
            this.question = (QuestionModel) info;
            replyCardView.setVisibility(View.GONE);
            // questionDeleteView is null only before the first inflation, so this block runs once
            // per card.
            if (questionDeleteView == null) {
                questionCardStub.inflate();
                tagRecyclerView = (RecyclerView) findView(R.id.biao_recyler);
                LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tagRecyclerView.setLayoutManager(manager);
                tagAdapter = new QuestionBiaoAdapter(getBaseActivity());
                tagRecyclerView.setAdapter(tagAdapter);
                questionDeleteView = findView(R.id.ask_card_delete);
                questionTimeText = (TextView) findView(R.id.ask_card_time);
                questionTitleText = (TextView) findView(R.id.ask_card_title);
                questionContentText = (TextView) findView(R.id.ask_card_content);
                questionPicGrid = (PicModelGridView) findView(R.id.ask_card_pic);
                // The grid shows at most six pictures.
                questionPicGrid.setMaxCount(6);
                questionAvatar = (CircleImageView) findView(R.id.question_detail_card_av);
                questionUserNameText = (TextView) findView(R.id.question_detail_card_username);
                questionAddressText = (TextView) findView(R.id.ask_card_address);

                followButton = (TextView) findView(R.id.guan_tv);
                followButton.setOnClickListener(this);
                answerEmptyLayout = (RelativeLayout) findView(R.id.ans_empty);

                answerLayout = findView(R.id.ans_layout);
                answerTitleText = (TextView) findView(R.id.ans_title);
                answerExpressText = (TextView) findView(R.id.ans_expre);
                answerButtonLayout = (RelativeLayout) findView(R.id.ans_btn_layout);
                answerButton = (TextView) findView(R.id.ans_my_ans);
                answerButton.setOnClickListener(this);
                answerButtonLayout.setOnClickListener(this);
            }
            // Removes the card-level listener that an earlier reply bind may have set.
            innerView.setOnClickListener(null);
            questionCardStub.setVisibility(View.VISIBLE);
            // Cleared first so a reused card does not keep the previous question's tags; crops are
            // added before tags.
            tagAdapter.clearItems();
            tagAdapter.addItems(question.crops);
            tagAdapter.addItems(question.tags);
            updateAnswerButtons();
            questionDeleteView.setVisibility(UserHelper.getInstance().getUserInfo().isAdmin ? View.VISIBLE : View.GONE);
            questionDeleteView.setOnClickListener(this);
            questionTitleText.setMovementMethod(LinkMovementMethod.getInstance());
            questionTitleText.setText(question.getSpannableContent());
            questionTimeText.setText(question.modifyCount > 0 ? question.getEditedText() : question.getCreateTimeText());
            questionTimeText.setOnClickListener(this);
            question.asker.loadAvatar(questionAvatar, true);
            questionUserNameText.setText(question.asker.nickname);
            questionUserNameText.setOnClickListener(this);
            questionContentText.setVisibility(TextUtils.isEmpty(question.extra) ? View.GONE : View.VISIBLE);
            questionContentText.setText(question.extra);
            if (TextUtils.isEmpty(question.district)) {
                questionAddressText.setVisibility(View.GONE);
            } else {
                questionAddressText.setVisibility(View.VISIBLE);
                questionAddressText.setText(question.district);
            }
            // Whether the grid shows depends on picUrls, while its models come from getPicModels.
            if (question.picUrls != null && question.picUrls.size() > 0) {
                questionPicGrid.setVisibility(View.VISIBLE);
                questionPicGrid.setPicModels(question.getPicModels());

            } else {
                questionPicGrid.setVisibility(View.GONE);
            }


            // the reply count part is inflated on first use
            if (replyCountText == null) {
                // replyCountText is null only until this stub is inflated.
                answerCardStub.inflate();
                replyCountText = (TextView) findView(R.id.ask_card_replycount_text);
                officialView = findView(R.id.ask_card_guanfang);
                requestOutView = findView(R.id.request_out);
                replyCountLabel = (TextView) findView(R.id.ask_card_replycount_label);
            }
            answerCardStub.setVisibility(View.VISIBLE);
            replyCountText.setText(question.replyCount + "");
            requestOutView.setVisibility(question.replyCount == 0 ? View.GONE : View.VISIBLE);
            // With zero replies the empty-answer layout shows and the count, its label and the
            // request-out view are hidden; with one or more replies it is the other way round. In
            // both cases the official marker follows the good flag.
            if (question.replyCount == 0) {
                answerCardStub.setVisibility(View.VISIBLE);
                answerEmptyLayout.setVisibility(View.VISIBLE);
                requestOutView.setVisibility(View.GONE);
                replyCountText.setVisibility(View.GONE);
                replyCountLabel.setVisibility(View.GONE);
                officialView.setVisibility(question.good ? View.VISIBLE : View.GONE);
            } else {
                answerEmptyLayout.setVisibility(View.GONE);
                answerCardStub.setVisibility(View.VISIBLE);
                replyCountText.setVisibility(View.VISIBLE);
                replyCountLabel.setVisibility(View.VISIBLE);
                replyCountText.setText(question.replyCount + "");
                officialView.setVisibility(question.good ? View.VISIBLE : View.GONE);

            }
        }


    }
}
