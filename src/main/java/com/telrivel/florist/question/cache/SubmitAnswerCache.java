package com.telrivel.florist.question.cache;

import com.telrivel.florist.base.model.PicModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The draft of a new answer to the question questionId, kept in AppPrefs while the answer screen
 * is away.
 */
public class SubmitAnswerCache implements Serializable {
    public int questionId;
    public String content = "";
    public ArrayList<PicModel> picModels = new ArrayList<>();

    /** A draft with neither text nor pictures. */
    public boolean isEmpty() {
        return content.isEmpty() && picModels.isEmpty();
    }
}
