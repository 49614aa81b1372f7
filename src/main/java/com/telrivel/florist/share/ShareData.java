package com.telrivel.florist.share;

/** What a share sends: texts, a picture link and the page link. */
public class ShareData {
    public String title = "";
    public String content = "";
    public String text = "";
    public String description = "";
    public String imageUrl = "";
    String url = "";

    public void setUrl(String url) {
        this.url = url;
    }
}
