package com.telrivel.florist.question.model;

import com.telrivel.florist.base.net.BaseRequest;

import java.io.Serializable;

/**
 * One question channel of the main screen. type names the channel ("new", "local", "crop",
 * "friend", ...) and url is where its list comes from; an empty url means no list.
 */
public class MainFragmentTabModel implements Serializable {
    public String title = "";
    public String type = "";
    public String url = "";
    public boolean defaultTab;
    /** Sent as "type" by the "new" channel. */
    public int questionType;
    public String district = "";

    /** A new request for this channel's list. */
    public BaseRequest createRequest() {
        return new BaseRequest(url);
    }
}
