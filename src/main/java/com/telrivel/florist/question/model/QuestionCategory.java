/*
 * Holds six category labels in a fixed order, added once by the static block when the class is
 * first loaded.
 */
package com.telrivel.florist.question.model;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class QuestionCategory {
    @SuppressLint("UseSparseArrays")
    public final static ArrayList<String> names = new ArrayList<>();

    static {
        names.add("综合");
        names.add("问病");
        names.add("问虫");
        names.add("问除草");
        names.add("问药");
        names.add("其他");

    }


}
