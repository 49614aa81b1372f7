package com.telrivel.florist.base.widget.select.model;

/** A district of a city. The picker holds no districts, so it hands none. */
public class DistrictInfo {
}
