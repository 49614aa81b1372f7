package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.SnippetModel;

/** A snippet was deleted; the snippet list drops it. */
public class SnippetDeletedEvent {
    public final SnippetModel snippet;

    public SnippetDeletedEvent(SnippetModel snippet) {
        this.snippet = snippet;
    }
}
