package com.telrivel.florist.base.widget;

import android.widget.Toast;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseActivity;

/** Tells the user how many points an action has just earned. */
public class ScoreToast {

    private final BaseActivity activity;

    public ScoreToast(BaseActivity activity) {
        this.activity = activity;
    }

    public void show(int scores) {
        Toast.makeText(activity, activity.getString(R.string.score_toast, scores), Toast.LENGTH_SHORT).show();
    }
}
