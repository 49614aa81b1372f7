/*
 * Fragment pager adapter over a fixed list of fragments. It also tells the PDViewPager which page
 * object sits at each position as pages are instantiated.
 */
package com.telrivel.florist.msg.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrivel.florist.base.widget.PDViewPager;

import java.util.List;

public class MsgPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private final PDViewPager viewPager;

    public MsgPagerAdapter(final FragmentManager fm, final PDViewPager viewPager, final List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of throwing.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The base class may return an already existing fragment; either way, the position mapping
        // is recorded again on every call.
        Object page = super.instantiateItem(container, position);
        viewPager.setObjectForPosition(page, position);
        return page;
    }
}
