package com.telrivel.florist.question.model;

/** A saved answer snippet. */
public class SnippetModel {
    public int id;
    public String content = "";
}
