/*
 * Renders one message card and decides where a tap on it leads. setInfo fills in the type title,
 * the time, and the optional title and content. It then calls setAction, which maps the message
 * type to a target activity and installs a click handler on the inner view that starts it. A tap
 * on the card's load-more footer is instead passed to the OnMsgClickListener with the bound model,
 * which the list uses to fetch the next page.
 */
package com.telrivel.florist.msg.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.feedback.ui.FeedBackActivity;
import com.telrivel.florist.msg.model.MsgModel;
import com.telrivel.florist.question.ui.CommentListActivity;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.store.expert.ui.CancelDetailActivity;
import com.telrivel.florist.store.expert.ui.OrderDetailActivity;
import com.telrivel.florist.utils.ClickUtils;

public class MsgCardView extends BaseCardView implements View.OnClickListener {

    private TextView typeTitleView;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    /**
     * The last model bound by setInfo. It stays null until then, and while it is null onClick
     * ignores taps.
     */
    private MsgModel model;

    /**
     * Set only by the (Context, OnMsgClickListener) constructor. The two attribute-set
     * constructors leave it unset.
     */
    private OnMsgClickListener listener;

    public MsgCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MsgCardView(Context context, OnMsgClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        typeTitleView = findView(R.id.msg_type_title);
        timeView = findView(R.id.msg_time);
        titleView = findView(R.id.msg_title);
        contentView = findView(R.id.msg_content);

        // Only the load-more footer uses this view's onClick. Taps on the card body go to the
        // handler that setAction installs.
        loadMoreView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_msg;
    }

    /**
     * Footer labels handed to BaseCardView for its loading and no-more states.
     */
    @Override
    protected String getRefreshLoadingText() {
        return "点击加载更多消息";
    }

    @Override
    protected String getRefreshNoMoreText() {
        return "暂无更多";
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (null == model) {
            return;
        }
        // Any other view is ignored here, since initViews registers this listener only on
        // loadMoreView.
        if (v == loadMoreView) {
            listener.onMsgClick(model);
        }
    }

    /**
     * Builds the intent up front from info.type and captures it in a new click listener, replacing
     * the one from a previously bound model. A reused card therefore always opens the target of
     * its current message. Types with no case fall to default and leave the intent without a
     * component, so the tap shows a toast instead of starting anything.
     */
    public void setAction(MsgModel info) {
        final Intent intent = new Intent();
        switch (info.type) {
            case 100:
            case 101:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 121:
            case 123:
            case 124:
                intent.setClass(getContext(), QuestionDetailListActivity.class);
                intent.putExtra("BUNDLE_QID", info.extraId1);
                break;

            case 110:
                intent.setClass(getContext(), FeedBackActivity.class);
                break;

            // These three types and the 128/129 group pass the same five extras to
            // CommentListActivity. They differ only in BUNDLE_TITLE.
            case 120:
            case 122:
            case 125:
                intent.setClass(getContext(), CommentListActivity.class);
                intent.putExtra("BUNDLE_RID", info.extraId1);
                intent.putExtra("BUNDLE_QID", info.extraId2);
                intent.putExtra("BUNDLE_RUID", info.extraId3);
                intent.putExtra("BUNDLE_REPLYER_NAME", info.extraName3);
                intent.putExtra("BUNDLE_ASKER_ID", info.extraId4);
                intent.putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_REPLY);

                break;

            case 128:
            case 129:
                intent.setClass(getContext(), CommentListActivity.class);
                intent.putExtra("BUNDLE_RID", info.extraId1);
                intent.putExtra("BUNDLE_QID", info.extraId2);
                intent.putExtra("BUNDLE_RUID", info.extraId3);
                intent.putExtra("BUNDLE_REPLYER_NAME", info.extraName3);
                intent.putExtra("BUNDLE_ASKER_ID", info.extraId4);
                intent.putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_COMMENT);
                break;

            case 503:
            case 505:
                intent.setClass(getContext(), OrderDetailActivity.class);
                intent.putExtra("id", info.extraId1);
                break;
            // Sends the order id together with a fixed page address under pathurl.
            case 504:
                intent.setClass(getContext(), CancelDetailActivity.class);
                intent.putExtra("pathurl", "http://t.shop.example:8088/shop/order/returndetail");
                intent.putExtra("id", info.extraId1);
                break;

            default:
                break;
        }

        getInnerView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (intent.getComponent() != null) {
                    getContext().startActivity(intent);
                } else {
                    ToastHelper.getInstance().setText("无效信息").show();
                }
            }
        });

    }


    @Override
    public void setInfo(Object object) {
        if (object instanceof MsgModel) {
            model = (MsgModel) object;
            typeTitleView.setText(model.typeTitle);
            timeView.setText(model.getCreateTimeText());

            // Empty or null content hides the view instead of leaving a blank line. The title
            // below follows the same rule.
            if (!TextUtils.isEmpty(model.content)) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(model.content);
            } else {
                contentView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(model.title)) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(model.title);
            } else {
                titleView.setVisibility(GONE);
            }

            // Runs after model and the texts are set, so the click target matches the message just
            // shown.
            setAction(model);
        }
    }
}
