package com.telrivel.florist.question.event;

/** The crop of a question changed; a null crop keeps the old one. */
public class QuestionCropEvent {
    public final String crop;
    public final int cropState;

    public QuestionCropEvent(String crop, int cropState) {
        this.crop = crop;
        this.cropState = cropState;
    }
}
