package com.telrivel.florist.base.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** A list adapter over an ArrayList that it hands out again through getItems(). */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {

    private final ArrayList<T> items;

    public BaseListAdapter(Context context, int layoutRes, ArrayList<T> items) {
        super(context, layoutRes, items);
        this.items = items;
    }

    public ArrayList<T> getItems() {
        return items;
    }
}
