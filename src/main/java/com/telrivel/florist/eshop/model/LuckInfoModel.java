package com.telrivel.florist.eshop.model;

/** What the lucky-draw popup shows on its cover: who offers the draw and its text. */
public class LuckInfoModel {
    public String title = "";
    public String avatarUrl = "";
    public String label = "";
    public String content = "";
}
