/*
 * Creates the cards for a CardAdapter of EventModel and lets the caller add a batch of events
 * through setData.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.question.widget.QuestionCardView;

import java.util.ArrayList;

/** A horizontal row of events, each in the event form of a QuestionCardView. */
public class EventAdapter extends CardAdapter<EventModel> {

    public EventAdapter(BaseActivity context) {
        super(context);
    }

    /**
     * Built from the context alone, unlike the channel-bound QuestionCardView that QuestionAdapter
     * creates.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new QuestionCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }

    /**
     * Hands the events to addItems; nothing here clears the earlier items first.
     */
    public void setData(ArrayList<EventModel> events) {
        addItems(events);
    }
}
