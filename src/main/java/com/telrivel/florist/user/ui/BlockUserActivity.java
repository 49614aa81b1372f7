/*
 * Reads the target uid and block type from the intent and shows a confirmation sentence built from
 * the type. When the title bar's confirm button is pressed, it sends both values as string
 * parameters.
 */
package com.telrivel.florist.user.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.user.request.BlockUserRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * Blocks a user (admin): the user BUNDLE_UID, for BUNDLE_BLOCK_TYPE days (7, 30), for good (-1)
 * or by phone number (-2). The screen asks to confirm and sends both; it closes on success.
 */
public class BlockUserActivity extends BaseSlideActivity {

    private int uid;
    /**
     * Sent unchanged as "type", and it also picks the sentence shown in initViews.
     */
    private int blockType;

    @Override
    protected void parseIntent() {
        uid = getIntent().getIntExtra("BUNDLE_UID", 0);
        blockType = getIntent().getIntExtra("BUNDLE_BLOCK_TYPE", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_block_user);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("封禁用户");
        // Chooses the wording: -1 and -2 have their own phrases, and any other value is shown as
        // that many days, so 30 gives a 30-day phrase.
        String what = blockType == -1 ? "永久封禁" : blockType == -2 ? "封禁手机号" : "封禁" + blockType + "天";
        ((TextView) findViewById(R.id.block_user_text)).setText(String.format("确定对该用户%s？", what));
        baseTitleBar.setSubmitButtonText("确定");
        baseTitleBar.setSubmitOnClick(v -> {
            // When ClickUtils.isFastClick returns true the press is dropped and no request is
            // built.
            if (!ClickUtils.isFastClick()) {
                block();
            }
        });
    }

    private void block() {
        BlockUserRequest request = new BlockUserRequest();
        request.addParam("uid", uid + "");
        request.addParam("type", blockType + "");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                // super.onResponse runs first, and only with errorCode 0 does a toast confirm the
                // block and the screen close.
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    ToastHelper.getInstance().setText("已封禁").show();
                    finish();
                }
            }
        });
    }
}
