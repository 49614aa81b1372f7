/*
 * A floating bar that offers copy and delete for one question card. show stores the card and makes
 * the bar visible. Any tap that is not a fast repeat, whether on a button or on the bar itself,
 * hides the bar. Only the copy and delete buttons then pass the stored card to FlowBarCallback.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.utils.ClickUtils;

public class QuestionEditFlowBar extends RelativeLayout implements View.OnClickListener {
    private View bar;
    private TextView copyText;
    private TextView deleteText;
    /**
     * The card passed to the most recent show call; null if show has never been called, and the
     * callbacks then receive null.
     */
    private QuestionCardView target;
    private FlowBarCallback callBack;

    public QuestionEditFlowBar(Context context) {
        super(context);
        initView(context);
    }

    public QuestionEditFlowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionEditFlowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void hide() {
        setVisibility(GONE);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.question_edit_flow_bar, this);
        bar = findViewById(R.id.bar);
        copyText = (TextView) findViewById(R.id.msg_copy);
        copyText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.msg_delete);
        deleteText.setOnClickListener(this);
        // The bar itself also listens, so a tap outside both buttons only hides it.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fast repeat is ignored completely, and the bar stays visible.
        if (!ClickUtils.isFastClick()) {
            // The bar hides before any callback runs, and it hides even when no callback is set.
            hide();
            if (callBack != null) {
                if (v == copyText) {
                    callBack.onCopy(target);
                } else if (v == deleteText) {
                    callBack.onDelete(target);
                }
            }
        }
    }

    /** Shows the bar for a card; its callbacks then get that card. */
    public void show(QuestionCardView target) {
        this.target = target;
        setVisibility(VISIBLE);
    }

    public void setCallBack(FlowBarCallback callBack) {
        this.callBack = callBack;
    }

    public interface FlowBarCallback {
        void onDelete(QuestionCardView current);

        void onCopy(QuestionCardView current);
    }
}
