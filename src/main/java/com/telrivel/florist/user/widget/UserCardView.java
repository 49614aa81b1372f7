/*
 * Shows one user in a list row. setInfo fills the avatar, nickname and signature and keeps the
 * model. A tap anywhere on the row opens NewUserInfoActivity for that user's uid, unless it comes
 * within half a second of the previous tap.
 */
package com.telrivel.florist.user.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.ui.NewUserInfoActivity;
import com.telrivel.florist.utils.ClickUtils;

/** One user of a list of users: avatar, name and signature; a tap opens the user's page. */
public class UserCardView extends BaseCardView implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    /**
     * The user from the last setInfo call. onClick reads it, so a reused card opens the user it
     * shows now.
     */
    private UserModel user;

    public UserCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_user;
    }

    @Override
    protected void initViews() {
        avatarView = findView(R.id.user_item_avatar);
        nameView = findView(R.id.user_item_name);
        signatureView = findView(R.id.user_item_signature);
        // The whole row is the tap target, not only the avatar or the name.
        innerView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        user = (UserModel) info;
        user.loadAvatar(avatarView, true);
        nameView.setText(user.nickname);
        signatureView.setText(user.signature);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            Intent intent = new Intent(getContext(), NewUserInfoActivity.class);
            // This is the same BUNDLE_UID key that UserListActivity reads its user id from.
            intent.putExtra("BUNDLE_UID", user.uid);
            getContext().startActivity(intent);
        }
    }
}
