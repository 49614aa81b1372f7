/*
 * Reuses the user list screen to page through the signed-in user's invitees. It adds a title
 * button that opens the explanation of invite codes.
 */
package com.telrivel.florist.share;

import android.content.Intent;

import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.main.ui.WhatIsCodeActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.InvitedListRequest;
import com.telrivel.florist.user.ui.UserListActivity;
import com.telrivel.florist.utils.ClickUtils;

/** The friends the signed-in user invited; the title bar explains what an invite code is. */
public class YaoqingActivity extends UserListActivity {

    @Override
    protected void parseIntent() {
        // Does not call super, so the list's uid comes only from the signed-in user and no intent
        // extra is read.
        uid = UserHelper.getInstance().getUserInfo().uid;
    }

    @Override
    protected void initViews() {
        super.initViews();
        baseTitleBar.setTitle("邀请好友");
        baseTitleBar.setSubmitButtonText("什么是邀请码？");
        // Fast repeat taps are dropped so the explanation opens once.
        baseTitleBar.setSubmitOnClick(v -> {
            if (!ClickUtils.isFastClick()) {
                startActivity(new Intent(this, WhatIsCodeActivity.class));
            }
        });
    }

    @Override
    protected BaseRequest createRequest(int pn) {
        // Every page is requested for the uid that parseIntent stored.
        return new InvitedListRequest(15, pn, uid);
    }
}
