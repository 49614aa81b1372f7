/*
 * Builds one checkbox per crop of the catalogue, grouped under a text view naming each category,
 * and checks those whose key is among the user's crops. The boxes list holds every checkbox in
 * catalogue order, each tagged with its crop key, so save can collect the checked keys without the
 * models. Saving sends them as one comma-joined value through UpdateInfoRequest and
 * UserUpdateCallback.
 */
package com.telrivel.florist.user.ui;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.ui.SelectCropActivity;
import com.telrivel.florist.question.model.CropGroupModel;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.UserUpdateCallback;
import com.telrivel.florist.user.request.UpdateInfoRequest;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;


/**
 * Chooses the crops the user follows from the crop catalogue (SelectCropActivity.readGroups);
 * those the user follows come checked. Saving sends the checked keys as the
 * user's "plants", the way the other profile editors send their field, and closes on success.
 */
public class UserCropActivity extends BaseSlideActivity {

    private LinearLayout groupsView;
    /**
     * Filled only by loadGroups, once per screen. save walks it, so it must hold every box added
     * to groupsView.
     */
    private final ArrayList<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_crop);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("关注花卉");
        baseTitleBar.setSubmitButtonText("保存");
        baseTitleBar.setSubmitOnClick(v -> {
            if (!ClickUtils.isFastClick()) {
                save();
            }
        });
        groupsView = (LinearLayout) findViewById(R.id.crop_groups);
        loadGroups();
    }

    private void loadGroups() {
        // These are the keys of the crops the stored user info already lists; a box starts checked
        // when its key is among them.
        ArrayList<String> followed = new ArrayList<>();
        for (CropItemModel crop : UserHelper.getInstance().getUserInfo().crops) {
            followed.add(crop.key);
        }
        for (CropGroupModel group : SelectCropActivity.readGroups(getResources())) {
            TextView title = new TextView(this);
            title.setText(group.category);
            groupsView.addView(title);
            for (CropItemModel crop : group.crops) {
                CheckBox box = new CheckBox(this);
                box.setText(crop.name);
                // The tag carries the crop key, which save reads back as a String.
                box.setTag(crop.key);
                box.setChecked(followed.contains(crop.key));
                groupsView.addView(box);
                boxes.add(box);
            }
        }
    }

    private void save() {
        ArrayList<String> keys = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                keys.add((String) box.getTag());
            }
        }
        UpdateInfoRequest request = new UpdateInfoRequest();
        // modifies names the single field this update changes.
        request.addParam("modifies", "plants");
        // Checked keys are joined in catalogue order: with keys a and b checked the value is
        // "a,b". With none checked, an empty value is sent.
        request.addParam("plants", TextUtils.join(",", keys));
        requestManager.send(request, new UserUpdateCallback(this));
    }
}
