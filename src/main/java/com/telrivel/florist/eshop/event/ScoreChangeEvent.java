package com.telrivel.florist.eshop.event;

/** The user's points changed to scores. */
public class ScoreChangeEvent {
    public final int scores;

    public ScoreChangeEvent(int scores) {
        this.scores = scores;
    }
}
