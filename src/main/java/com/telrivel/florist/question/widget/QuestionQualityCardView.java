/*
 * Binds one QuestionQualityModel to a card whose layout depends on itemType. Question items show
 * the reply's author, text, first picture, address, comment count and like/disagree controls.
 * Event items and every other type fill a horizontal list, using EventAdapter or ArticleAdapter
 * under a fixed heading. Likes go through ZanRequest and DiszanRequest, whose callbacks update
 * model.reply's flags and counts and redraw the like text, so the model rather than the views
 * holds what a rebound card shows. Expansion of the reply text is saved into model.expanded
 * through the ExpandListener callback.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.article.ui.ArticleActivity;
import com.telrivel.florist.base.album.AlbumActivity;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.BaseRelativeLayout;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.ExpandTextView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.question.model.QuestionQualityModel;
import com.telrivel.florist.question.request.DiszanRequest;
import com.telrivel.florist.question.request.ZanRequest;
import com.telrivel.florist.question.ui.ArticleAdapter;
import com.telrivel.florist.question.ui.CommentListActivity;
import com.telrivel.florist.question.ui.EventAdapter;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.share.ShareData;
import com.telrivel.florist.user.UserHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionQualityCardView extends BaseCardView implements View.OnClickListener, ExpandTextView.ExpandListener {
    public CircleImageView avatar;
    public ExpandTextView contentText;
    public View toolsRoot;
    public TextView questionTitleText;
    private TextView titleText, expressText, addressText, zanText, cropText, disagreeText;
    private QuestionQualityModel model;
    private CircleImageView mainUserPhoto;
    private TextView mainUserTitle;
    private TextView mainUserMore;
    private RecyclerView questionList;
    private BaseRelativeLayout replyPicRoot;
    private View detailLayout, replyPicRootView, replyPicMoreView;
    private ImageView replyPic, replyPicImage;
    private View replyPicMore, layoutQu;
    /**
     * Assigned only by the PageIndexListener constructor. likeReply reports a successful like to
     * it with the card's position.
     */
    private PageIndexListener listener;
    private LinearLayout commentLayout;
    private ShareData shareData;


    public QuestionQualityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionQualityCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuestionQualityCardView(Context context, PageIndexListener indexListener) {
        super(context);
        listener = indexListener;
    }

    @Override
    protected void initViews() {
        layoutQu = findView(R.id.layout_qu);
        detailLayout = findView(R.id.layout_detail);
        // Tapping the detail area opens the question's detail list. The same view is also handed
        // to contentText in setInfo.
        detailLayout.setOnClickListener(this);
        toolsRoot = findView(R.id.tools_root);
        questionTitleText = (TextView) findView(R.id.ask_qu_title);
        avatar = (CircleImageView) findView(R.id.question_card_av);
        titleText = (TextView) findView(R.id.ask_title);
        expressText = (TextView) findView(R.id.ask_expree);
        contentText = (ExpandTextView) findView(R.id.ask_content);
        // Registers this card so onExpandChanged can store each expand or collapse in the model.
        contentText.setiExpandTextViewInterface(this);
        addressText = (TextView) findView(R.id.ask_address);
        zanText = (TextView) findView(R.id.ask_zan);
        zanText.setOnClickListener(this);
        disagreeText = (TextView) findView(R.id.ask_disagree_text);
        disagreeText.setOnClickListener(this);
        cropText = (TextView) findView(R.id.ask_crop_text);
        commentLayout = (LinearLayout) findView(R.id.list_layout);
        replyPicRoot = (BaseRelativeLayout) findView(R.id.reply_pic_root);
        mainUserPhoto = (CircleImageView) findView(R.id.main_user_photo);
        mainUserTitle = (TextView) findView(R.id.main_user_title);
        mainUserMore = (TextView) findView(R.id.main_user_more);
        // replyPicRootView and replyPicImage are looked up under the same ids as replyPicRoot and
        // replyPic. setInfo drives the first pair from pics and the second from picUrls.
        replyPicRootView = findView(R.id.reply_pic_root);
        replyPicImage = (ImageView) replyPicRootView.findViewById(R.id.reply_pic);
        replyPicMoreView = replyPicRootView.findViewById(R.id.reply_pic_more);
        mainUserMore.setOnClickListener(this);
        questionList = (RecyclerView) findView(R.id.question_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        // Horizontal, so the event or article items sit side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        questionList.setLayoutManager(layoutManager);
        replyPic = (ImageView) findView(R.id.reply_pic);
        replyPicMore = findView(R.id.reply_pic_more);
        shareData = new ShareData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_question_cardview;
    }

    @Override
    public void onClick(View v) {
        // Branches match by identity against this card's own views. cropText and replyPicImage get
        // this listener only when setInfo binds a question item.
        if (v == mainUserMore) {
            Intent i = new Intent(getBaseActivity(), ArticleActivity.class);
            i.putParcelableArrayListExtra("BUNDLE_ARTICLES", model.articles);
            getBaseActivity().startActivity(i);
        } else if (v == detailLayout) {
            Intent i = new Intent();
            i.putExtra("BUNDLE_QID", model.question.questionId);
            i.setClass(getContext(), QuestionDetailListActivity.class);
            getContext().startActivity(i);
        } else if (v == zanText) {
            // The current shop cannot like or unlike its own reply; otherwise hasZan picks the
            // action. likeReply sets hasZan to true before its request returns, so a second tap in
            // that window goes to cancelLike.
            if (UserHelper.getInstance().isCurrentShop(model.reply.replier.uid)) {
                ToastHelper.getInstance().setText("不能评价自己的回答").asWarning().show();
            } else if (model.reply.hasZan) {// 已经点过赞，就取消赞
                cancelLike();
            } else {// 还没有点赞就点赞
                likeReply();
            }
        } else if (v == disagreeText) {
            // Disagree and comment taps open the same comment list with the same reply and asker
            // extras. They differ in the title constant, and only disagree also passes whether the
            // user has already disapproved.
            Intent i = new Intent();
            i.putExtra("BUNDLE_RID", model.reply.replyId);
            i.putExtra("BUNDLE_QID", model.reply.questionId);
            i.putExtra("BUNDLE_RUID", model.reply.replier.uid);
            i.putExtra("BUNDLE_REPLYER_NAME", model.reply.replier.nickname);
            i.putExtra("BUNDLE_ASKER_ID", model.question.asker.uid);
            i.putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_DISAGREE);
            i.putExtra("BUNDLE_BOOLEAN", model.reply.hasDisapproval);
            i.setClass(getContext(), CommentListActivity.class);
            getContext().startActivity(i);
        } else if (v == cropText) {
            Intent i = new Intent();
            i.putExtra("BUNDLE_RID", model.reply.replyId);
            i.putExtra("BUNDLE_QID", model.reply.questionId);
            i.putExtra("BUNDLE_RUID", model.reply.replier.uid);
            i.putExtra("BUNDLE_REPLYER_NAME", model.reply.replier.nickname);
            i.putExtra("BUNDLE_ASKER_ID", model.question.asker.uid);
            i.putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_COMMENT);
            i.setClass(getContext(), CommentListActivity.class);
            getContext().startActivity(i);
        } else if (replyPicImage == v && model.reply != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), AlbumActivity.class);
            intent.putParcelableArrayListExtra("BUNDLE_PICS", model.reply.getPicModels());
            intent.putExtra("BUNDLE_POSITION", 0);
            getContext().startActivity(intent);
        }

    }

    @Override
    public void setInfo(Object data) {
        // The cast throws ClassCastException for any other type. For question items, question,
        // reply and replier are read without checks, so all three must be non-null.
        this.model = (QuestionQualityModel) data;
        //是问题的情况
        if (model.itemType == QuestionQualityModel.TYPE_QUESTION) {
            commentLayout.setVisibility(View.GONE);
            layoutQu.setVisibility(View.VISIBLE);
            questionTitleText.setText(model.question.content);
            refreshLikeText();
            model.reply.replier.loadAvatar(avatar, true);
            // With no signature, the second line shows the reply time instead. The nickname line
            // is the same in both branches.
            if (TextUtils.isEmpty(model.reply.replier.signature)) {
                titleText.setText(model.reply.replier.nickname);
                expressText.setText(model.reply.getReplyTimeText());
            } else {
                titleText.setText(model.reply.replier.nickname);
                expressText.setText(model.reply.replier.signature);
            }
            // picUrls decides whether the picture area shows. The thumbnail comes from the first
            // entry of getPicModels, and the "more" marker needs at least two URLs, e.g. three
            // URLs show the first picture plus the marker.
            if (model.reply.picUrls != null && model.reply.picUrls.size() > 0) {//有图片
                replyPicRoot.setVisibility(View.VISIBLE);
                // A new listener is set on every bind and reads model at click time, so it always
                // opens the album for the currently bound reply at position 0.
                replyPicRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), AlbumActivity.class);
                        intent.putParcelableArrayListExtra("BUNDLE_PICS", model.reply.getPicModels());
                        intent.putExtra("BUNDLE_POSITION", 0);
                        getContext().startActivity(intent);
                    }
                });
                if (model.reply.getPicModels().size() > 0) {
                    replyPic.setVisibility(View.VISIBLE);
                    ImageLoader.load(replyPic, model.reply.getPicModels().get(0).srcLink);
                } else {
                    replyPic.setVisibility(View.GONE);
                }
                if (model.reply.picUrls.size() > 1) {
                    replyPicMore.setVisibility(View.VISIBLE);
                } else {
                    replyPicMore.setVisibility(View.GONE);
                }
            } else {
                replyPicRoot.setVisibility(View.GONE);
            }
            // model.expanded restores the state saved by onExpandChanged, so a rebound card keeps
            // its text expanded or collapsed.
            contentText.setContent(model.reply.content.trim(), 4, model.expanded, detailLayout);
            if (!TextUtils.isEmpty(model.reply.replier.address)) {
                addressText.setText(model.reply.replier.address);
            } else {
                addressText.setText("暂无位置");
            }
            // This block tests pics but loads picUrls.get(0), so picUrls must be non-empty
            // whenever pics is. It runs after the picUrls block, so its visibility settings are
            // the last ones applied.
            if (model.reply.pics != null && model.reply.pics.size() > 0) {
                replyPicRootView.setVisibility(View.VISIBLE);
                replyPicMoreView.setVisibility(model.reply.pics.size() > 1 ? View.VISIBLE : View.GONE);
                ImageLoader.load(replyPicImage, model.reply.picUrls.get(0));
                replyPicImage.setOnClickListener(this);
            } else {
                replyPicRootView.setVisibility(View.GONE);
            }
            // The comment counter also serves as the button that opens the comment list, e.g.
            // commentCount 3 shows "评论 3".
            cropText.setText("评论 " + model.reply.commentCount);
            cropText.setOnClickListener(this);
        } else {
            // Non-question items hide the question layout and reuse the shared header and
            // horizontal list.
            layoutQu.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            // Only TYPE_EVENT uses events; every other non-question type is shown as articles. The
            // more link is INVISIBLE for events, which keeps its space, and VISIBLE for articles,
            // where a tap opens ArticleActivity.
            if (model.itemType == QuestionQualityModel.TYPE_EVENT) { //是活动的情况
                ArrayList<EventModel> events = model.events;
                mainUserPhoto.setImageResource(R.drawable.icon_event);
                mainUserTitle.setText("活动");
                mainUserMore.setVisibility(View.INVISIBLE);
                // A fresh adapter is created on every bind instead of updating the old one's data.
                EventAdapter adapter = new EventAdapter(getBaseActivity());
                adapter.setData(events);
                questionList.setAdapter(adapter);
            } else { //是致富经
                ArrayList<ArticleModel> articles = model.articles;
                mainUserPhoto.setImageResource(R.drawable.icon_artcile);
                mainUserTitle.setText("致富经");
                mainUserMore.setVisibility(View.VISIBLE);
                ArticleAdapter adapter = new ArticleAdapter(getBaseActivity());
                adapter.setData(articles);
                questionList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        // Guarded so a callback that arrives with no bound model does nothing.
        if (model != null) {
            model.expanded = isExpand;
        }
    }

    /**
     * 刷新喜欢显示
     */
    private void refreshLikeText() {
        // e.g. zanCount 7 shows "赞 | 7".
        zanText.setText(String.format("赞 | %s", model.reply.zanCount));
        // The disagree label follows hasDisapproval, which likeReply clears on a successful like.
        disagreeText.setText(model.reply.hasDisapproval ? "已反对" : "反对");
    }

    /**
     * 喜欢回答
     */
    private void likeReply() {
        // Set before sending, so the card treats the reply as liked while the request is pending.
        // The failure branch reverts it, and the label is not redrawn until the response arrives.
        model.reply.hasZan = true;//设置为选中状态
        ZanRequest request = new ZanRequest();
        request.addParam("replyid", model.reply.replyId + "");
        ((BaseActivity) getContext()).requestManager.send(request, new ResponseCallback() {

            // Taken from "istuijian" in onParse; any value above 0 counts as recommended.
            boolean recommended = false;//是否被推荐

            // Returns the same view as cancelLike's callback, so both requests carry one tag.
            @Override
            public Object getTag() {
                return disagreeText;
            }

            @Override
            public void onResponse(String response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // On success the recommended flag is copied, one like is added, and an earlier
                // disapproval is removed. E.g. zanCount 7, hasDisapproval true and
                // disapprovalCount 2 become 8, false and 1, and the texts then read "赞 | 8" and
                // "反对".
                if (errorCode == 0) {
                    model.reply.recommended = recommended;
                    model.reply.hasZan = true;//设置为选中状态
                    model.reply.zanCount++;
                    if (model.reply.hasDisapproval) {    //如果已经反对过该回答
                        model.reply.hasDisapproval = false;
                        model.reply.disapprovalCount--;
                    }
                    // Reached only after a successful like, never after a failure or a cancel.
                    listener.onIndexChanged(position);
                } else {
                    // On failure only the early hasZan is undone; no count was changed.
                    model.reply.hasZan = false;//设置为未选中状态
                }
                // Runs on both success and failure, so after any response the labels match the
                // model.
                refreshLikeText();
            }

            @Override
            public void onParse(JSONObject response, boolean isFromCache) throws JSONException {
                super.onParse(response, isFromCache);
                recommended = response.optInt("istuijian") > 0;
            }

            @Override
            public void onTooFrequent() {
                // A toast saying the taps came too fast.
                ToastHelper.getInstance().setText("点太快了哦!").show();
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelLike() {
        // Unlike likeReply, nothing in the model changes until the server answers.
        DiszanRequest request = new DiszanRequest();
        request.addParam("replyid", model.reply.replyId + "");
        getBaseActivity().requestManager.send(request, new ResponseCallback() {
            @Override
            public Object getTag() {
                return disagreeText;
            }

            @Override
            public void onResponse(String response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // Success clears hasZan and removes one like, e.g. 8 becomes 7; failure leaves the
                // reply liked. The page listener is not told about a cancel.
                if (errorCode == 0) {
                    model.reply.hasZan = false;
                    model.reply.zanCount--;
                } else {
                    model.reply.hasZan = true;
                }
                refreshLikeText();
            }

            @Override
            public void onTooFrequent() {
                ToastHelper.getInstance().setText("点太快了哦!").show();
            }
        });
    }
}
