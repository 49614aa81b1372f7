/*
 * Feeds a list of tab models to an adapter view and draws each one as a centred TextView whose
 * colour follows its selected state. The selected index is held here. setSelectedIndex only stores
 * it and does not notify, so the caller must redraw for the change to show, while setData swaps
 * the list and notifies.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

/** The tabs of a MainFragmentTabView, one per channel: its title, green while selected. */
public class MainFragmentTabAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<MainFragmentTabModel> tabs = new ArrayList<>();
    /**
     * Starts at 0, so the first tab is selected until told otherwise; the index is not checked
     * against the list size.
     */
    private int selectedIndex;

    public MainFragmentTabAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<MainFragmentTabModel> tabs) {
        this.tabs = tabs;
        // Keeps the given list itself, so later changes to it show only after another notify.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView and creates a new one for any other view.
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tab.setText(tabs.get(position).title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0);
        // The first state set matches only a selected tab and gives it the green; the empty set
        // matches everything else. The order matters: with the empty set first, no tab would ever
        // turn green.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{context.getResources().getColor(R.color.master_green_color),
                        context.getResources().getColor(R.color.master_text_color_2)}));
        // Set on every call, because a reused view may still carry the old selection.
        tab.setSelected(position == selectedIndex);
        return tab;
    }
}
