/*
 * Renders one chat message as a card and turns taps on it into server-checked actions. setInfo
 * picks the side from senderId against the current user: the right side for the user's own
 * messages, the left for others. For types 0, 1, 5 and 6 it shows a bubble layout, and for every
 * other type a centred script line. A tap on a bubble frame or the script text calls
 * loadChatEvent, which asks the server for the message's state. On the answer it stores that state
 * in the model, reports the last event, rebinds if the card still shows that message, and then
 * dispatches one ChatCallback method chosen by type, state and sender.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.model.ChatModel;
import com.telrivel.florist.question.request.EventStateRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionChatCardView extends BaseCardView implements View.OnClickListener {
    /**
     * Only the (Context, ChatCallback) constructor sets this; the XML constructors leave it null,
     * so every dispatch below checks for null first.
     */
    private ChatCallback callback;
    private RelativeLayout rightTopFrame;
    private RelativeLayout rightLayout;
    private View rightFrame;//是自己时显示这个
    private TextView rightText;
    private ImageView rightImage;
    private ImageView rightIconImage;
    private ImageView rightOrderImage;
    private CircleImageView rightAvatar;
    private CircleImageView rightAvatarImage;
    private View rightTvBg;//自己的订单显示这个bg
    private View rightOrderImageView;//自己的订单显示这个image
    private View rightUnTvBg;//普通消息自己发的显示这个
    private View rightUnOrderImage;//普通消息自己发的显示这个

    private View leftTvBg; //对方的订单显示这个bg
    private View leftOrderImage; //对方信订单显示这个图片
    private View leftUnOrderImage; //普通信息显示这个图片
    private View leftUnTvBg; //普通信息显示这个bg
    private RelativeLayout leftTopFrame;//不是自己时整个都显示这个
    private RelativeLayout leftLayout;
    private View leftFrame;
    private TextView leftText;
    private ImageView leftImage;
    private ImageView leftOrderIcon;
    private ImageView leftAddressIcon;
    private CircleImageView leftAvatar;
    private CircleImageView leftAvatarImage;
    private TextView scriptText;

    /**
     * Re-read from UserHelper on every setInfo call; its uid decides which avatar goes on which
     * side and which side a message is drawn on.
     */
    private UserModel currentUser;
    /**
     * The message currently bound; null until setInfo receives a ChatModel, and onClick ignores
     * every tap until then.
     */
    private ChatModel chatModel;

    public QuestionChatCardView(Context context, ChatCallback callback) {
        super(context);
        this.callback = callback;
    }

    public QuestionChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionChatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Joins the three parts into the script text and styles only the middle one with a colour and
     * a 16dip size. For example, first "abcd" (4 chars) and second "xy" (2) give spans over
     * indexes 4 to 6, exclusive at both ends. All three arguments must be non-null, because their
     * lengths are read.
     */
    private void highlightText(String first, String second, String last) {
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("%s%s%s", first, second, last));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7BC200")), first.length(), (first.length() + second.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), first.length(), (first.length() + second.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scriptText.setText(builder);
    }

    /**
     * Fetches the current state of the bound message through the base activity's request manager,
     * keyed by its msgId sent as a string, and acts on the reply in the anonymous callback below.
     */
    private void loadChatEvent() {
        EventStateRequest request = new EventStateRequest();
        request.addParam("msgid", "" + chatModel.msgId);

        // onResponse reads state and lastEvent, which only onParse fills in. If onParse never
        // runs, they keep 0 and null, and the model is treated as state 0.
        getBaseActivity().requestManager.send(request, new ResponseCallback() {
            JSONObject lastEvent;
            int state = 0;
            // The tapped message: the card may be rebound to another one before the answer comes.
            final ChatModel chatModel = QuestionChatCardView.this.chatModel;

            @Override
            public void onResponse(String responseString, boolean fromCache) {
                super.onResponse(responseString, fromCache);
                // The fetched state is written back into the model before the rebind and the
                // switch, so both see the server's state and not the one the card was first bound
                // with.
                chatModel.state = state;
                if (callback != null) {
                    // lastEvent is null when the reply has no "lastevent" object, and the callback
                    // receives that null as it is.
                    callback.onLastEvent(lastEvent);
                }
                // Re-binding, while the card still shows this message, also reloads currentUser,
                // and the sender checks below use that refreshed user.
                if (chatModel == QuestionChatCardView.this.chatModel) {
                    setInfo(chatModel);
                }
                // Callbacks fire only for a zero errorCode. For a non-zero code the card is still
                // refreshed but nothing is dispatched.
                if (errorCode == 0) {
                    // Types not listed here, such as 3, 7, 8 or 13, dispatch nothing even with a
                    // zero errorCode.
                    switch (chatModel.type) {
                        case 1:
                            // Type 1 fires onSchemeInvite only while the state is 0 and the
                            // message came from the other side.
                            if (chatModel.state == 0) {
                                if (chatModel.senderId != currentUser.uid)
                                    if (callback != null) {
                                        callback.onSchemeInvite();
                                    }
                            } else if (chatModel.state == 1) {
                                if (chatModel.senderId != currentUser.uid) {

                                }
                            }
                            break;
                        case 2:

                            // Type 2 is the reverse case: it asks for an address only when the
                            // current user sent the message and the state is still 0.
                            if (chatModel.state == 0) {
                                if (chatModel.senderId == currentUser.uid) {
                                    if (callback != null) {
                                        callback.onFillAddress(chatModel.msgId);
                                    }
                                }
                            } else if (chatModel.state == 1) {
                                if (chatModel.senderId == currentUser.uid) {

                                }
                            }
                            break;

                        case 5:
                            // Type 5 opens the detail with record, and only for the other side's
                            // message in state 0.
                            if (chatModel.state == 0) {
                                if (chatModel.senderId != currentUser.uid) {
                                    if (callback != null) {
                                        callback.onDetailClick(chatModel.msgId, chatModel.record);
                                    }
                                }

                            } else if (chatModel.state == 1) {
                                if (chatModel.senderId != currentUser.uid) {

                                }
                            }
                            break;
                        case 6:
                            // Type 6 opens the detail with remark, whatever the state or the
                            // sender.
                            if (callback != null) {
                                callback.onDetailClick(chatModel.msgId, chatModel.remark);
                            }
                            break;

                        case 0:
                            // A plain message reacts only when it carries at least one image;
                            // text-only messages do nothing. images must be non-null here.
                            if (chatModel.images.size() > 0) {
                                if (callback != null)
                                    callback.onImageClick(chatModel);
                            }
                            break;
                        case 11:
                            // Type 11 asks for a thank-you only from the side that did not send
                            // it, and only in state 0.
                            if (chatModel.state == 0) {
                                if (chatModel.senderId != currentUser.uid) {
                                    if (callback != null) {
                                        callback.onThank();
                                    }
                                }
                            } else if (chatModel.state == 1) {
                                if (chatModel.senderId != currentUser.uid) {

                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onParse(JSONObject result, boolean fromCache) throws JSONException {
                super.onParse(result, fromCache);
                // optInt gives 0 when "state" is absent, so a reply without it resets the model to
                // state 0.
                state = result.optInt("state");
                lastEvent = result.optJSONObject("lastevent");
            }
        });
    }

    @Override
    protected void initViews() {
        // Finds every child view and registers this card as the click listener on the five views
        // that onClick reacts to. setInfo relies on all of these fields being set, so it must run
        // after this method.
        rightTopFrame = (RelativeLayout) findView(R.id.chat_right_top_frame);
        //特殊右侧
        rightTopFrame.setOnClickListener(this);

        rightLayout = (RelativeLayout) findView(R.id.chat_right_layout);
        //普通右侧
        rightFrame = findView(R.id.chat_right_frame);
        rightFrame.setOnClickListener(this);
        rightText = (TextView) findView(R.id.chat_right_tv);
        rightImage = (ImageView) findView(R.id.chat_right_image);
        rightIconImage = (ImageView) findView(R.id.icon_right_image);

        rightOrderImage = (ImageView) findView(R.id.chat_right_order_image);
        rightTvBg = findView(R.id.chat_right_tvbg);
        rightUnTvBg = findView(R.id.chat_right_untvbg);
        rightUnOrderImage = findView(R.id.chat_right_un_orderimage);
        rightOrderImageView = findView(R.id.chat_right_orderimage);
        rightAvatar = (CircleImageView) findView(R.id.chat_right_av);
        rightAvatarImage = (CircleImageView) findView(R.id.image_right_av);
        leftTvBg = findView(R.id.chat_left_tvbg);
        leftUnTvBg = findView(R.id.chat_left_untvbg);
        leftUnOrderImage = findView(R.id.chat_left_unorderimage);
        leftOrderImage = findView(R.id.chat_left_orderimage);
        //特殊左侧
        leftTopFrame = (RelativeLayout) findView(R.id.chat_left_top_frame);
        leftTopFrame.setOnClickListener(this);

        leftLayout = (RelativeLayout) findView(R.id.chat_left_layout);
        leftText = (TextView) findView(R.id.chat_left_tv);
        leftImage = (ImageView) findView(R.id.chat_left_image);
        scriptText = (TextView) findView(R.id.chat_detail_script_text);
        scriptText.setOnClickListener(this);
        //普通左侧
        leftFrame = findView(R.id.chat_left_frame);
        leftFrame.setOnClickListener(this);

        leftAvatar = (CircleImageView) findView(R.id.chat_left_av);
        leftAvatarImage = (CircleImageView) findView(R.id.image_left_av);
        leftAddressIcon = (ImageView) findView(R.id.icon_left_address);
        leftOrderIcon = (ImageView) findView(R.id.chat_left_order_image);
        // The inner view also gets this listener, but onClick's view check leaves it out, so taps
        // on it send no request.
        getInnerView().setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_chat_question;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped, so a double tap sends one request,
        // not two.
        if (!ClickUtils.isFastClick()) {
            if (chatModel != null && (v == rightTopFrame || v == rightFrame || v == leftTopFrame || v == scriptText || v == leftFrame)) {
                loadChatEvent();
            }
        }
    }

    @Override
    public void setInfo(Object info) {
        // Anything that is not a ChatModel is ignored, and the card keeps its previous binding.
        if (info instanceof ChatModel) {
            this.chatModel = (ChatModel) info;
            this.currentUser = UserHelper.getInstance().getUserInfo();

            // When the current user owns the chat, the owner's avatar goes on the right and the
            // guest's on the left; otherwise they swap. Both the bubble and the image-message
            // avatars are set the same way.
            if (currentUser.uid == chatModel.owner.uid) {
                chatModel.owner.loadAvatar(rightAvatar, true);//是自己就显示自己的头像
                chatModel.owner.loadAvatar(rightAvatarImage, true);
                chatModel.guest.loadAvatar(leftAvatar, true);//对方的
                chatModel.guest.loadAvatar(leftAvatarImage, true);
            } else {
                chatModel.guest.loadAvatar(rightAvatar, true);
                chatModel.guest.loadAvatar(rightAvatarImage, true);
                chatModel.owner.loadAvatar(leftAvatar, true);
                chatModel.owner.loadAvatar(leftAvatarImage, true);
            }
            // Every branch below sets the visibility, padding and text size of each view it uses,
            // because the same card can be bound again to another type. For example, a type 6 bind
            // leaves the text at 12sp, and this branch sets it back to 16sp.
            if (chatModel.type == 0) {//普通消息
                scriptText.setVisibility(View.GONE);
                if (chatModel.senderId == currentUser.uid) {//是自己的消息
                    leftTopFrame.setVisibility(View.GONE);
                    leftFrame.setVisibility(View.GONE);
                    // An image message shows only its first image, in the plain frame, and hides
                    // the top frame with its text bubble.
                    if (chatModel.images.size() > 0) {
                        rightTopFrame.setVisibility(View.GONE);
                        rightFrame.setVisibility(View.VISIBLE);
                        ImageLoader.load(rightImage, chatModel.images.get(0));
                    } else {
                        rightTopFrame.setVisibility(View.VISIBLE);
                        rightLayout.setPadding(DensityUtils.dp2px(5), DensityUtils.dp2px(3), 0, 0);
                        rightUnTvBg.setVisibility(View.VISIBLE);
                        rightUnOrderImage.setVisibility(View.VISIBLE);
                        rightTvBg.setVisibility(View.GONE);
                        rightOrderImageView.setVisibility(View.GONE);
                        rightOrderImage.setVisibility(View.GONE);
                        rightIconImage.setVisibility(View.GONE);
                        rightFrame.setVisibility(View.GONE);
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        // An empty or null content falls back to a fixed prompt, so the bubble is
                        // never blank.
                        rightText.setText(!TextUtils.isEmpty(chatModel.content) ? chatModel.content : "请您在说一下");
                    }
                } else {//是别人的消息
                    rightTopFrame.setVisibility(View.GONE);
                    rightFrame.setVisibility(View.GONE);
                    // The mirror of the own-message case: the other side's image or text uses the
                    // left views, and the right frames are hidden.
                    if (chatModel.images.size() > 0) {
                        leftTopFrame.setVisibility(View.GONE);
                        leftFrame.setVisibility(View.VISIBLE);
                        ImageLoader.load(leftImage, chatModel.images.get(0));
                    } else {
                        leftTopFrame.setVisibility(View.VISIBLE);
                        leftLayout.setPadding(0, DensityUtils.dp2px(3), DensityUtils.dp2px(5), 0);
                        leftUnTvBg.setVisibility(View.VISIBLE);
                        leftUnOrderImage.setVisibility(View.VISIBLE);
                        leftTvBg.setVisibility(View.GONE);
                        leftOrderImage.setVisibility(View.GONE);
                        leftOrderIcon.setVisibility(View.GONE);
                        leftAddressIcon.setVisibility(View.GONE);
                        leftFrame.setVisibility(View.GONE);
                        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        leftText.setText(!TextUtils.isEmpty(chatModel.content) ? chatModel.content : "有什么我能帮到您的吗??");
                    }
                }
            } else if (chatModel.type == 1 || chatModel.type == 5) {
                scriptText.setVisibility(View.GONE);
                rightFrame.setVisibility(View.GONE);
                leftFrame.setVisibility(View.GONE);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                if (chatModel.senderId == currentUser.uid) {//是自己的消息
                    rightTopFrame.setVisibility(View.VISIBLE);
                    rightLayout.setPadding(DensityUtils.dp2px(5), DensityUtils.dp2px(18), 0, 0);
                    rightUnTvBg.setVisibility(View.VISIBLE);
                    rightUnOrderImage.setVisibility(View.VISIBLE);
                    rightTvBg.setVisibility(View.GONE);
                    rightOrderImageView.setVisibility(View.GONE);
                    leftTopFrame.setVisibility(View.GONE);
                    rightIconImage.setVisibility(View.VISIBLE);
                    rightOrderImage.setVisibility(View.GONE);
                    rightIconImage.setImageResource(chatModel.type == 1 ? R.drawable.icon_chat_list_chufang : R.drawable.icon_chat_right_address);
                    rightText.setText(chatModel.type == 1 ? "我正在向您发送解决方案邀请" : "我发送了收货信息");
                } else {//是别人的消息
                    rightTopFrame.setVisibility(View.GONE);
                    leftTopFrame.setVisibility(View.VISIBLE);
                    leftLayout.setPadding(0, DensityUtils.dp2px(18), DensityUtils.dp2px(5), 0);
                    leftUnTvBg.setVisibility(View.VISIBLE);
                    leftUnOrderImage.setVisibility(View.VISIBLE);
                    leftTvBg.setVisibility(View.GONE);
                    leftOrderImage.setVisibility(View.GONE);
                    // On the left, both types use leftAddressIcon for their icon, and
                    // leftOrderIcon stays hidden.
                    leftAddressIcon.setVisibility(View.VISIBLE);
                    leftOrderIcon.setVisibility(View.GONE);
                    leftAddressIcon.setImageResource(chatModel.type == 1 ? R.drawable.icon_chat_list_left_chufang : R.drawable.icon_chat_address_image);
                    leftText.setText(chatModel.type == 1 ? "这个问题我有解决方案，请点击填写您的收货地址" : "点击开具解决方案");
                }
            } else if (chatModel.type == 6) { //订单消息
                scriptText.setVisibility(View.GONE);
                rightFrame.setVisibility(View.GONE);
                leftFrame.setVisibility(View.GONE);
                if (chatModel.senderId == currentUser.uid) {//是自己的消息
                    leftTopFrame.setVisibility(View.GONE);
                    rightTopFrame.setVisibility(View.VISIBLE);
                    rightLayout.setPadding(DensityUtils.dp2px(5), DensityUtils.dp2px(3), 0, 0);
                    rightIconImage.setVisibility(View.GONE);
                    rightUnTvBg.setVisibility(View.GONE);
                    rightUnOrderImage.setVisibility(View.GONE);
                    rightTvBg.setVisibility(View.VISIBLE);
                    rightOrderImageView.setVisibility(View.VISIBLE);
                    leftUnTvBg.setVisibility(View.VISIBLE);
                    leftUnOrderImage.setVisibility(View.VISIBLE);
                    leftTvBg.setVisibility(View.GONE);
                    leftOrderImage.setVisibility(View.GONE);
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rightText.setText("您有一个订单需要查阅，请您仔细核对所购买的商品和价格～");
                    rightOrderImage.setVisibility(View.VISIBLE);
                    ImageLoader.load(rightOrderImage, chatModel.extra, R.drawable.ic_loading_fail);
                } else {//是别人的消息
                    rightTopFrame.setVisibility(View.GONE);
                    leftTopFrame.setVisibility(View.VISIBLE);
                    leftLayout.setPadding(0, DensityUtils.dp2px(3), DensityUtils.dp2px(5), 0);
                    leftUnTvBg.setVisibility(View.GONE);
                    leftUnOrderImage.setVisibility(View.GONE);
                    leftTvBg.setVisibility(View.VISIBLE);
                    leftOrderImage.setVisibility(View.VISIBLE);
                    leftAddressIcon.setVisibility(View.GONE);
                    leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    leftText.setText("您有一个订单需要查阅，请您仔细核对所购买的商品和价格～");
                    leftOrderIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(leftOrderIcon, chatModel.extra, R.drawable.ic_loading_fail);
                }
            } else {
                // Every remaining type, including any type value not named below, shows only the
                // centred script text, with all four frames hidden.
                scriptText.setVisibility(View.VISIBLE);
                rightTopFrame.setVisibility(View.GONE);
                leftTopFrame.setVisibility(View.GONE);
                leftFrame.setVisibility(View.GONE);
                rightFrame.setVisibility(View.GONE);
                if (chatModel.type == 7) {//订单已支付
                    if (chatModel.senderId == currentUser.uid) {
                        scriptText.setText("该订单已经支付完成，专家正在对解决方案进行总结，告知您使用方法和注意事项等，请不要退出，耐心等待");
                    } else {
                        scriptText.setText("该订单已经支付完成，请您对以上解决方案进行总结，告知对方使用方法、注意事项等。");
                    }
                } else if (chatModel.type == 11) {
                    if (chatModel.senderId != currentUser.uid) {
                        // The last part is empty here, so the highlighted "tap to thank" span runs
                        // to the end of the text.
                        highlightText("您还未对服务进行感谢评价", "点击感谢", "");
                    } else {
                        scriptText.setText(!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "您结束了本次服务");
                    }
                } else if (chatModel.type == 2) {//接受解决方案邀请
                    if (chatModel.senderId != currentUser.uid) {
                        scriptText.setText(!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "对方已接受解决方案邀请并正在提交资料");
                    } else {
                        highlightText("专家会根据您的收货地址，选择您附近的农药、肥料等农资产品，组合出解决方案，请放心", "点击这里", "提供收货地址、联系方式等信息。");
                    }
                } else if (chatModel.type == 3) {//拒绝解决方案邀请
                    if (chatModel.senderId != currentUser.uid) {
                        scriptText.setText(!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "对方暂时不需要解决方案邀请");
                    } else {
                        scriptText.setText(!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "您已拒绝本次解决方案邀请");
                    }
                } else if (chatModel.type == 8) {//解决方案超时未响应
                    // Types 8 and 9 show the same text. A non-empty remark replaces the fixed
                    // wording for either sender.
                    scriptText.setText(chatModel.senderId == currentUser.uid ? (!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "由于您30分钟未响应本次服务已结束") : (!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "由于对方30分钟未响应本次服务已结束"));
                } else if (chatModel.type == 9) {//解决方案超时未接受
                    scriptText.setText(chatModel.senderId == currentUser.uid ? (!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "由于您30分钟未响应本次服务已结束") : (!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "由于对方30分钟未响应本次服务已结束"));
                } else if (chatModel.type == 13) {
                    // Unlike the branches above, remark has no fallback here; it is put between
                    // the fixed prefix and a line break as it is. Type 14 uses the same text.
                    scriptText.setText(chatModel.senderId == currentUser.uid ? ("您因为" + chatModel.remark + "\n已取消了本次服务") : ("对方因为" + chatModel.remark + "\n已取消了本次服务"));
                } else if (chatModel.type == 14) {
                    scriptText.setText(chatModel.senderId == currentUser.uid ? ("您因为" + chatModel.remark + "\n已取消了本次服务") : ("对方因为" + chatModel.remark + "\n已取消了本次服务"));
                } else if (chatModel.type == 15) {//评价时候的问题
                    if (chatModel.senderId == currentUser.uid) {
                        scriptText.setText("您已评价了对方的服务,可以点击右上角查看评价");
                    } else {
                        // extra must hold a decimal integer, or parseInt throws
                        // NumberFormatException. For example, "20" gives cost 20 and the text
                        // naming the stars and 20 coins, while "0" gives the rating-only text.
                        int cost = Integer.parseInt(chatModel.extra);
                        scriptText.setText(cost > 0 ? ("对方给了您" + chatModel.remark + "星好评并感谢了" + chatModel.extra + "金币") : ("对方给了您" + chatModel.remark + "星评价,要加油!"));
                    }
                } else if (chatModel.type == 16) {//更换专家
                    if (chatModel.senderId == currentUser.uid) {
                        scriptText.setText("您因为" + chatModel.remark + "\n选择换个专家来回答该问题");
                    } else {
                        scriptText.setText("对方因为" + chatModel.remark + "\n选择换个专家来回答该问题");
                    }
                } else {
                    // Fallback for types with no branch of their own, such as 4, 10 or 12: the
                    // remark, or a fixed "conversation ended" text when it is empty.
                    scriptText.setText(!TextUtils.isEmpty(chatModel.remark) ? chatModel.remark : "结束了会话");
                }
            }
        }
    }
}
