package com.telrivel.florist.check.ui;

/** What CheckSearchActivity searches; set just before it starts. */
public class CheckSearchConfig {
    public static int searchType;
}
