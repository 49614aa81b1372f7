/*
 * Binds a pool question to a card that shows its crop tags, the asker's avatar, name and
 * signature, and the question text. Tapping the card body opens the question's detail screen, and
 * tapping the order text sends a grab request for the question id. A successful grab posts a
 * GrabQuestionEvent with the question and opens its chat. A refused grab whose response carries
 * another question id opens that chat instead and shows a toast saying there is an unfinished
 * service.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.event.GrabQuestionEvent;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.FullUrlRequest;
import com.telrivel.florist.question.ui.QuestionPoolDetailActivity;
import com.telrivel.florist.question.ui.SpQuestionChatActivity;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题池卡片
 */
public class QuestionPoolCardView extends BaseCardView implements View.OnClickListener {
    private TextView orderText, contentText, nameText, signatureText;
    private CircleImageView avatar;
    /**
     * Set only by setInfo. Both click paths and the grab request read its questionId, so a click
     * before a QuestionModel is bound has no question to use.
     */
    private QuestionModel question;
    private CustomRadioGroup radioGroup;

    public QuestionPoolCardView(Context context) {
        super(context);
    }

    public QuestionPoolCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPoolCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        contentText = (TextView) findView(R.id.question_pool_content);
        orderText = (TextView) findView(R.id.question_pool_order_text);
        avatar = (CircleImageView) findView(R.id.question_pool_av);
        nameText = (TextView) findView(R.id.question_pool_name_1);
        signatureText = (TextView) findView(R.id.question_pool_name_nongys_1);
        radioGroup = (CustomRadioGroup) findView(R.id.question_card_radiogroup);
        // Only the order text and the whole inner card view get this listener, so onClick tells
        // them apart by identity.
        orderText.setOnClickListener(this);
        getInnerView().setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_question_pool;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtils.isFastClick returns true are ignored on both paths.
        if (!ClickUtils.isFastClick()) {
            if (v == orderText) {
                submitGrab();
            } else if (v == getInnerView()) {
                Intent intent = new Intent(getContext(), QuestionPoolDetailActivity.class);
                intent.putExtra("BUNDLE_QID", question.questionId);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void setInfo(Object data) {
        // Data of any other type is ignored, and the card keeps its previous question. crops and
        // asker are read without checks, so a bound QuestionModel needs both to be non-null.
        if (data instanceof QuestionModel) {
            question = (QuestionModel) data;
            ArrayList<CropItemModel> crops = question.crops;
            // An empty crop list hides the tag group. Otherwise the group gets the crop names in
            // list order.
            if (crops.size() > 0) {
                radioGroup.setVisibility(View.VISIBLE);
                ArrayList<String> names = new ArrayList<>();
                int size = crops.size();
                for (int i = 0; i < size; i++) {
                    names.add(crops.get(i).name);
                }
                // clearItems runs before setItems, so the group is emptied of whatever an earlier
                // bind put there.
                radioGroup.clearItems();
                radioGroup.setItems(names);
            } else {
                radioGroup.setVisibility(View.GONE);
            }
            question.asker.loadAvatar(avatar, true);
            nameText.setText(question.asker.nickname);
            // A null or empty signature falls back to a fixed placeholder meaning "no signature
            // yet".
            signatureText.setText(!TextUtils.isEmpty(question.asker.signature) ? question.asker.signature : "暂无签名");
            contentText.setText(question.content);
        }
    }

    /**
     * 抢单接口
     */
    private void submitGrab() {
        FullUrlRequest request = new FullUrlRequest("http://api.example/payquestion/submit/grab");
        // The id is sent as a string, e.g. questionId 58 becomes "58".
        request.addParam("qid", question.questionId + "");
        getBaseActivity().requestManager.send(request, new ResponseCallback() {

            // Set from the response's "qid" in onParse; optInt gives 0 when it is absent,
            // which onResponse reads as no chat to open.
            int qid;

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

            @Override
            public void onResponse(String response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // errorCode 0 means the grab succeeded. The event carries this card's question,
                // and the chat opens under the same id.
                if (errorCode == 0) {
                    EventBus.getDefault().post(new GrabQuestionEvent(question));
                    Intent intent = new Intent(getContext(), SpQuestionChatActivity.class);
                    intent.putExtra("BUNDLE_QID", question.questionId);
                    getContext().startActivity(intent);
                } else if (qid > 0) {
                    Intent intent = new Intent(getBaseActivity(), SpQuestionChatActivity.class);
                    intent.putExtra("BUNDLE_QID", qid);
                    getBaseActivity().startActivity(intent);
                    ToastHelper.getInstance().setText("您有尚未完成的服务!").show();
                }
            }

            @Override
            public void onParse(JSONObject response, boolean isFromCache) throws JSONException {
                super.onParse(response, isFromCache);
                qid = response.optInt("qid");
            }
        });
    }
}
