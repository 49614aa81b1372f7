package com.telrivel.florist.question.model;

import java.io.Serializable;

/** The place the "local" channel shows questions for. */
public class LocalModel implements Serializable {

    public String text;
    public double lat;
    public double lon;

    public LocalModel(String text, double lat, double lon) {
        this.text = text;
        this.lat = lat;
        this.lon = lon;
    }
}
