package com.telrivel.florist.question.widget;

import android.text.style.URLSpan;

/**
 * The span over a link word of a question or answer (LinkWordModel): a tap opens its link in the
 * browser.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(String link) {
        super(link);
    }
}
