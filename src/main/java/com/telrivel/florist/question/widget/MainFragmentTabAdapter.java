// SKELETON issue 11
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrivel.florist.question.model.MainFragmentTabModel;

import java.util.ArrayList;

/** The tabs of a MainFragmentTabView, one per channel. */
public class MainFragmentTabAdapter extends BaseAdapter {

    public MainFragmentTabAdapter(Context context) {
    }

    public void setData(ArrayList<MainFragmentTabModel> tabs) {
    }

    public int getSelectedIndex() {
        return 0;
    }

    public void setSelectedIndex(int index) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
