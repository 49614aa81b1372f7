package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.SnippetModel;

/** A snippet was chosen for the answer being written. */
public class SnippetSelectedEvent {
    public final SnippetModel snippet;

    public SnippetSelectedEvent(SnippetModel snippet) {
        this.snippet = snippet;
    }
}
