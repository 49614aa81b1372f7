package com.telrivel.florist.question.event;

/** Asks the channel of the given type to scroll to the top and, with refresh, to reload. */
public class ChannelRefreshEvent {
    public final String type;
    public final boolean refresh;

    public ChannelRefreshEvent(String type, boolean refresh) {
        this.type = type;
        this.refresh = refresh;
    }
}
