package com.telrivel.florist.base.widget.select.model;

/** A city the picker offers: its name and the coordinates of its centre. */
public class CityInfo {

    public String name;
    public double lat;
    public double lon;
}
