package com.telrivel.florist.base.widget.select.model;

/** A street of a district. The picker holds no streets, so it hands none. */
public class StreetInfo {
}
