/*
 * Binds every row to its editor by position in two parallel arrays and redraws the values from the
 * cached user in onResume, so a change saved by an editor appears once that editor closes. Empty
 * values show a placeholder, and gender maps to one of three strings. Once an invite code is set,
 * the invite row stops opening its editor.
 */
package com.telrivel.florist.user.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.baidumap.SelectAddressActivity;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.ClickUtils;

/**
 * Shows the signed-in user's profile; each row opens the editor of its field. The editors save
 * into the cached user and close, so the rows are filled again each time the screen shows.
 */
public class EditUserInfoActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * Index i of ROWS opens EDITORS[i], so the two arrays must keep the same length and order.
     */
    private static final int[] ROWS = {R.id.edit_user_name, R.id.edit_user_sex, R.id.edit_user_intro,
            R.id.edit_user_signature, R.id.edit_user_address, R.id.edit_user_invite};
    private static final Class<?>[] EDITORS = {SubmitUsernameActivity.class, SubmitSexActivity.class,
            SubmitIntroActivity.class, SubmitQianmingActivity.class, SelectAddressActivity.class, SubmitVCodeActivity.class};

    private UserModel user;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_user_info);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("修改资料");
        baseTitleBar.hideSubmitButton();
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume rather than once, so values saved elsewhere show on return, and
        // onClick checks the invite code on this same object.
        user = UserHelper.getInstance().getUserInfo();
        user.loadAvatar((ImageView) findViewById(R.id.edit_user_avatar), true);
        showValue(R.id.edit_user_name_text, user.nickname);
        showValue(R.id.edit_user_sex_text, getString(user.gender == 1 ? R.string.sex_male
                : user.gender == 2 ? R.string.sex_female : R.string.sex_none));
        showValue(R.id.edit_user_intro_text, user.intro);
        showValue(R.id.edit_user_signature_text, user.signature);
        showValue(R.id.edit_user_address_text, user.address);
        showValue(R.id.edit_user_invite_text, user.inviteCode);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both show the placeholder instead of a blank.
     */
    private void showValue(int id, String value) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(value) ? "未填写" : value);
    }

    @Override
    public void onClick(View v) {
        // The invite code is set once: then its row only shows it.
        if (ClickUtils.isFastClick() || (v.getId() == R.id.edit_user_invite && !TextUtils.isEmpty(user.inviteCode))) {
            return;
        }
        // Row ids are distinct, so at most one index matches and at most one editor opens per tap.
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                startActivity(new Intent(this, EDITORS[i]));
            }
        }
    }
}
