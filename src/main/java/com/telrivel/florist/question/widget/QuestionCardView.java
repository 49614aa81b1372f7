/*
 * Renders one list card that holds either a QuestionModel or an EventModel, reusing the same view
 * and hiding whichever layout does not apply. For a question, setInfo rebinds the user's crop
 * buttons and fills the address, title and reply count. It also picks a reply action label from
 * how the current user relates to the question and shows the first picture thumbnail. For an
 * event, the event layout is inflated from a ViewStub on first use and filled the same way. One
 * onClick dispatches by view identity to the album, detail list, web view, answer editor, crop
 * screen or a channel refresh event, and deleteQuestion sends a delete request and posts
 * RemoveQuestionEvent on success.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.album.AlbumActivity;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.event.ChannelRefreshEvent;
import com.telrivel.florist.question.event.RemoveQuestionEvent;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.DeleteQuestionRequest;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.question.ui.SubmitAnswerActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.ui.UserCropActivity;
import com.telrivel.florist.user.widget.CropButtonView;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.web.NongysWebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class QuestionCardView extends BaseCardView implements View.OnClickListener {
    private View questionCardView;
    private QuestionModel question;
    private TextView address;
    private ImageView picView;
    private TextView titleText;
    private TextView contentView;
    private View picRoot;
    private View picMore;
    private TextView replyCountText;
    private TextView replyCountLabel;
    private View firstMargin;
    /**
     * Stub for the event layout. It is inflated once, in the EventModel branch of setInfo, and
     * after that its setVisibility calls act on the inflated layout.
     */
    private ViewStub eventStub;
    /**
     * Holds the last bound event. Neither branch of setInfo clears this field or question, so both
     * may hold values after the card switches kind.
     */
    private EventModel eventModel;
    private View eventRoot;
    /**
     * Stays null until the event stub is inflated, so setInfo uses it as the inflated flag.
     */
    private TextView eventTitle;
    private TextView eventContent;
    private View eventPicRoot;
    private ImageView eventPic;
    private View eventPicMore;
    private MainFragmentTabModel tab;
    private View refreshView;

    private LinearLayout crops;
    private View cropHeader;

    public QuestionCardView(Context context) {
        super(context);
    }

    public QuestionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * `tab` is set only here and is null otherwise. The crop header then stays hidden, and the
     * refresh click reads `tab.type`.
     */
    public QuestionCardView(Context context, MainFragmentTabModel tab) {
        super(context);
        this.tab = tab;
    }

    /**
     * Chooses among the outcomes in the same order setInfo uses for the reply label. The asker
     * opens the answer list. A user with a shop opens SubmitAnswerActivity for a new answer when
     * feedback is true, or for editing the existing reply when feedback is false and a reply
     * exists. A user without a shop gets startLogin. Feedback false with a null reply does
     * nothing.
     */
    private void handleReplyClick() {
        if (question != null) {
            // `uid` is read before the login check, so `getUserInfo()` must return a user here.
            int myid = UserHelper.getInstance().getUserInfo().uid;
            if (question.asker.uid == myid) { //-- 查看回答
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_QID", question.questionId);
                intent.setClass(getContext(), QuestionDetailListActivity.class);
                getContext().startActivity(intent);
            } else {
                if (UserHelper.getInstance().hasShop()) {
                    if (question.feedback) {  //--- 回答
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_QID", question.questionId);
                        intent.putExtra("BUNDLE_RUID", UserHelper.getInstance().getUserInfo().uid);
                        intent.putExtra("BUNDLE_TITLE", question.content);
                        intent.setClass(getBaseActivity(), SubmitAnswerActivity.class);
                        getBaseActivity().startActivity(intent);
                    } else {  //---- 编辑回答
                        if (question.reply != null) {
                            Intent intent = new Intent();
                            intent.putExtra("BUNDLE_QID", question.questionId);
                            intent.putExtra("BUNDLE_RUID", UserHelper.getInstance().getUserInfo().uid);
                            intent.putExtra("BUNDLE_TITLE", question.content);
                            intent.putExtra("BUNDLE_ASK_EDIT_MODEL", question.reply);
                            intent.setClass(getBaseActivity(), SubmitAnswerActivity.class);
                            getBaseActivity().startActivity(intent);
                        }
                    }
                } else {
                    UserHelper.getInstance().startLogin();
                }

            }

        }
    }

    private void bindCrops() {
        // The header shows only on the first card of a tab whose type is crop. Cards built without
        // a tab never show it.
        cropHeader.setVisibility(position == 0 && tab != null && "crop".equals(tab.type) ? View.VISIBLE : View.GONE);
        // Old buttons are removed first because setInfo calls this on every question bind. Without
        // it, each rebind would append another full set of crop buttons.
        crops.removeAllViews();
        UserModel user = UserHelper.getInstance().getUserInfo();
        if (user != null) {
            // Expects `user.crops` to be non-null.
            if (user.crops.size() > 0) {
                for (CropItemModel crop : user.crops) {
                    CropButtonView btn = new CropButtonView(getContext());
                    btn.initStyle();
                    btn.setInfo(crop);
                    crops.addView(btn.getInnerView());
                }
            }
        }
    }

    private void bindReplyCount() {
        // replyCount fills the %s slot, so a count of 5 gives 5 followed by the answers suffix.
        replyCountLabel.setText(String.format("%s个回答", question.replyCount));
    }

    @Override
    protected void initViews() {
        cropHeader = findView(R.id.cropHeader);
        cropHeader.setOnClickListener(this);
        crops = (LinearLayout) findView(R.id.crops);

        questionCardView = findView(R.id.question_card_view);

        address = (TextView) findView(R.id.ask_card_address);
        titleText = (TextView) findView(R.id.ask_card_title);
        contentView = (TextView) findView(R.id.ask_card_content);
        picRoot = findView(R.id.ask_card_pic_root);
        picMore = findView(R.id.ask_card_pic_more);
        replyCountLabel = (TextView) findView(R.id.ask_card_replycount_label);
        picView = (ImageView) findView(R.id.ask_card_pic);
        // This listener opens the detail list. setInfo replaces it with the card's own onClick
        // when the question has thumbnails, and from then on picture taps open the album instead.
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), QuestionDetailListActivity.class);
                    intent.putExtra("BUNDLE_QID", question.questionId);
                    getContext().startActivity(intent);
                }
            }
        });
        replyCountText = (TextView) findView(R.id.ask_card_replycount_text);
        replyCountText.setOnClickListener(this);


        firstMargin = findView(R.id.ask_card_first_margin);
        eventStub = (ViewStub) findView(R.id.event_card_view);

        // Shown or hidden from outside through setRefreshVisible. A click posts a
        // ChannelRefreshEvent for the card's tab.
        refreshView = findView(R.id.card_refresh);
        refreshView.setOnClickListener(this);
    }

    public void setRefreshVisible(boolean isVisible) {
        refreshView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void hideFirstMargin() {
        firstMargin.setVisibility(View.GONE);
    }

    public void hideHeaderMargin() {
        firstMargin.setVisibility(View.GONE);
    }

    /**
     * The progress dialog is dismissed on both success and error; on success the lists drop the
     * question.
     */
    public void deleteQuestion() {
        if (question != null) {
            // The question id goes out as the qid parameter in string form.
            DeleteQuestionRequest request = new DeleteQuestionRequest();
            request.addParam("qid", question.questionId + "");
            getBaseActivity().showLoading("删除中...");
            getBaseActivity().requestManager.send(request, new ResponseCallback() {
                @Override
                public void onResponse(String result, boolean fromCache) {
                    super.onResponse(result, fromCache);
                    // errorCode is read after super.onResponse, and only 0 counts as success and
                    // triggers RemoveQuestionEvent.
                    if (errorCode == 0)
                        EventBus.getDefault().post(new RemoveQuestionEvent(question));
                    getBaseActivity().hideLoading();
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    getBaseActivity().hideLoading();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_question;
    }

    public QuestionModel getQuestionModel() {
        return question;
    }


    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {

            // Each branch compares the clicked view by identity. eventPic and eventRoot are null
            // until the stub is inflated, so those branches cannot match before an event is bound.
            if (v == eventPic) {
                if (eventModel != null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AlbumActivity.class);
                    // Passes every picture of the event and opens the album at index 0.
                    intent.putParcelableArrayListExtra("BUNDLE_PICS", eventModel.getPicModels());
                    intent.putExtra("BUNDLE_POSITION", 0);
                    getContext().startActivity(intent);
                }
            } else if (v == picView) {
                if (question != null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AlbumActivity.class);
                    intent.putParcelableArrayListExtra("BUNDLE_PICS", question.getPicModels());
                    intent.putExtra("BUNDLE_POSITION", 0);
                    getContext().startActivity(intent);
                }
            } else if (v == questionCardView || v == titleText) {
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_QID", question.questionId);
                intent.setClass(getContext(), QuestionDetailListActivity.class);
                getContext().startActivity(intent);
            } else if (v == eventRoot) {
                if (eventModel != null) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_URL", eventModel.url);
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_SHOWTITLE", true);
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_TITLE", eventModel.title);
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_CONTENT", eventModel.content);
                    // Only the first event image is passed to the web view screen, and only when
                    // the list is non-empty.
                    if (eventModel.images.size() > 0) {
                        intent.putExtra("BUNDLE_COMMON_WEBVIEW_IMAGE", eventModel.images.get(0));
                    }
                    intent.setClass(getContext(), NongysWebViewActivity.class);
                    getContext().startActivity(intent);
                }
            } else if (v == refreshView) {
                // Needs a card built with a tab, since `tab.type` is read.
                EventBus.getDefault().post(new ChannelRefreshEvent(tab.type, true));
            } else if (v == replyCountText) {
                handleReplyClick();
            } else if (v == cropHeader) {
                Intent intent = new Intent(getBaseActivity(), UserCropActivity.class);
                getBaseActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof QuestionModel) {
            // Crop buttons are rebound before anything else, so the header and button row reflect
            // the current user on every question bind.
            bindCrops();

            questionCardView.setVisibility(View.VISIBLE);
            // Hides the event layout if this card showed an event before. Before inflation this
            // only keeps the stub gone.
            eventStub.setVisibility(View.GONE);
            question = (QuestionModel) info;
            if (!TextUtils.isEmpty(question.district)) {
                address.setVisibility(View.VISIBLE);
                address.setText(question.district);
            } else {
                address.setVisibility(View.GONE);
            }
            titleText.setText(question.content);
            bindReplyCount();
            int myid = UserHelper.getInstance().getUserInfo().uid;
            // The label order matches handleReplyClick: own question first, then feedback true,
            // then feedback false. The label does not check hasShop, so a user without a shop
            // still sees an answer label and gets startLogin on tap.
            if (question.asker.uid == myid) { //-- 查看回答
                replyCountText.setText("查看回答");
            } else {
                if (question.feedback) {  //--- 回答
                    replyCountText.setText("我来回答");
                } else {  //---- 编辑回答
                    replyCountText.setText("编辑回答");
                }
            }

            if (question.picThumbs != null && question.picThumbs.size() > 0) {
                picRoot.setVisibility(View.VISIBLE);
                picView.setOnClickListener(this);
                // With 3 thumbnails the first one is loaded and the more indicator shows. With 1
                // thumbnail the indicator is hidden.
                picMore.setVisibility(question.picThumbs.size() > 1 ? View.VISIBLE : View.GONE);
                ImageLoader.load(picView, question.picThumbs.get(0));
                if (!TextUtils.isEmpty(question.extra)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(question.extra);
                } else {
                    // With a picture present, empty extra text is made INVISIBLE and keeps its
                    // space in the row. Without a picture it is set GONE and collapses.
                    contentView.setVisibility(View.INVISIBLE);
                    contentView.setText(question.extra);
                }
            } else {
                picRoot.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(question.extra)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(question.extra);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
            // The whole question area opens the detail list through onClick.
            questionCardView.setOnClickListener(this);
        } else if (info instanceof EventModel) {
            questionCardView.setVisibility(View.GONE);
            // the event views are inflated lazily on first use
            if (eventTitle == null) {
                // inflate can succeed only once, because the stub leaves its parent. The inner
                // views are looked up right after and cached in fields.
                eventStub.inflate();
                eventRoot = findView(R.id.event_card_rootview);
                eventTitle = (TextView) findView(R.id.event_card_title);
                eventContent = (TextView) findView(R.id.event_card_content);
                eventPicRoot = findView(R.id.event_card_pic_root);
                eventPic = (ImageView) findView(R.id.event_card_pic);
                eventPicMore = findView(R.id.event_card_pic_more);
            }
            // After inflation, this shows the event layout again if an earlier question bind hid
            // it.
            eventStub.setVisibility(View.VISIBLE);
            eventModel = (EventModel) info;
            eventTitle.setText(eventModel.title);
            eventContent.setText(eventModel.content);
            eventRoot.setOnClickListener(this);
            // Follows the same layout rules as the question picture. The first image is loaded,
            // the more indicator appears for two or more images, and empty content is INVISIBLE
            // beside a picture or GONE without one.
            if (eventModel.images != null && eventModel.images.size() > 0) {
                eventPicRoot.setVisibility(View.VISIBLE);
                eventPic.setOnClickListener(this);
                eventPicMore.setVisibility(eventModel.images.size() > 1 ? View.VISIBLE : View.GONE);
                ImageLoader.load(eventPic, eventModel.images.get(0));
                if (!TextUtils.isEmpty(eventModel.content)) {
                    eventContent.setVisibility(View.VISIBLE);
                    eventContent.setText(eventModel.content);
                } else {
                    eventContent.setVisibility(View.INVISIBLE);
                    eventContent.setText(eventModel.content);
                }
            } else {
                eventPicRoot.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(eventModel.content)) {
                    eventContent.setVisibility(View.VISIBLE);
                    eventContent.setText(eventModel.content);
                } else {
                    eventContent.setVisibility(View.GONE);
                }
            }
        }
    }
}
