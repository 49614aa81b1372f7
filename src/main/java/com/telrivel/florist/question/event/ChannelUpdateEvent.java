package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.MainFragmentTabModel;

/** A channel changed (the "local" channel's district after a new location was saved). */
public class ChannelUpdateEvent {
    public final MainFragmentTabModel channel;

    public ChannelUpdateEvent(MainFragmentTabModel channel) {
        this.channel = channel;
    }
}
