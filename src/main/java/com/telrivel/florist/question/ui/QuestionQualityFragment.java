// SKELETON issue 6
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.ui.BaseFragment;

/** The quality feed: questions with a reply, events and articles. */
public class QuestionQualityFragment extends BaseFragment {

    public static QuestionQualityFragment newInstance(Context context) {
        QuestionQualityFragment fragment = new QuestionQualityFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
