/*
 * A menu dialog whose labels and visibility come from setState and whose three actions the caller
 * attaches. setState flips the collect label to match the current state and hides delete for other
 * people's questions. Every method here works only after construction, since the views exist only
 * once the layout is set.
 */
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrivel.florist.R;

/** The menu of a question's detail: collect or uncollect, share, and delete for its asker. */
public class QuestionMenuDialog extends Dialog {

    public QuestionMenuDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question_menu);
    }

    public void setState(boolean collected, boolean ownQuestion) {
        ((TextView) findViewById(R.id.question_menu_collect)).setText(collected ? R.string.question_menu_uncollect : R.string.question_menu_collect);
        // GONE removes the row from the layout instead of leaving a gap.
        findViewById(R.id.question_menu_delete).setVisibility(ownQuestion ? View.VISIBLE : View.GONE);
    }

    public void setOnCollectClickListener(View.OnClickListener listener) {
        findViewById(R.id.question_menu_collect).setOnClickListener(listener);
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        findViewById(R.id.question_menu_share).setOnClickListener(listener);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        // A listener set while the button is hidden stays attached and fires once setState shows
        // the button.
        findViewById(R.id.question_menu_delete).setOnClickListener(listener);
    }
}
