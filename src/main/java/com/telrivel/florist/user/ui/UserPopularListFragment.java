// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseFragment;

/** The popular users, a page of the main screen. */
public class UserPopularListFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
