package com.telrivel.florist.question.ui;

import android.content.Context;

/**
 * The quality feed page of the main screen: QuestionRelatedFragment (questions
 * with a reply, events and articles, with the main-question guide) under the name the main pager
 * uses.
 */
public class QuestionQualityFragment extends QuestionRelatedFragment {

    public static QuestionQualityFragment newInstance(Context context) {
        QuestionQualityFragment fragment = new QuestionQualityFragment();
        fragment.setContext(context);
        return fragment;
    }
}
