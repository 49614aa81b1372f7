/*
 * A card that shows the guest's avatar and nickname with the question text, and opens the chat
 * screen for that question when tapped. setInfo stores the model that onClick later reads, so a
 * tap before any data arrives is ignored.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.model.DialogueModel;
import com.telrivel.florist.question.ui.SpQuestionChatActivity;
import com.telrivel.florist.utils.ClickUtils;

/** One paid-question dialogue: the expert and the question. A tap opens its chat. */
public class DialogueCardView extends BaseCardView implements View.OnClickListener {
    private CircleImageView avatar;
    private TextView nameText;
    private TextView contentText;
    /**
     * Null until setInfo receives a DialogueModel; onClick checks it.
     */
    private DialogueModel dialogue;

    public DialogueCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        avatar = (CircleImageView) findView(R.id.dialogue_av);
        nameText = (TextView) findView(R.id.dialogue_name);
        contentText = (TextView) findView(R.id.dialogue_content);
        // The whole card takes the tap, not just its texts.
        getInnerView().setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_dialogue;
    }

    @Override
    public void onClick(View v) {
        // Skips quick repeat taps and taps made before data arrived.
        if (!ClickUtils.isFastClick() && dialogue != null) {
            Intent intent = new Intent(getContext(), SpQuestionChatActivity.class);
            // The chat screen gets the question id under the same BUNDLE_QID key the detail screen
            // reads.
            intent.putExtra("BUNDLE_QID", dialogue.questionId);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void setInfo(Object info) {
        // Any other type is ignored, and the card keeps what it showed before.
        if (info instanceof DialogueModel) {
            dialogue = (DialogueModel) info;
            // Both the avatar and the name come from the dialogue's guest.
            dialogue.guest.loadAvatar(avatar, true);
            nameText.setText(dialogue.guest.nickname);
            contentText.setText(dialogue.content);
        }
    }
}
