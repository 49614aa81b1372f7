package com.telrivel.florist.user.ui;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.question.model.CropGroupModel;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.UserUpdateCallback;
import com.telrivel.florist.user.request.UpdateInfoRequest;
import com.telrivel.florist.user.request.UserInfoRequest;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooses the crops the user follows. The user info's answer gives the crops to choose from in
 * groups ("list"); those the user follows come checked. Saving sends the checked keys as the
 * user's "plants", the way the other profile editors send their field, and closes on success.
 */
public class UserCropActivity extends BaseSlideActivity {

    private LinearLayout groupsView;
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
        requestManager.send(new UserInfoRequest(), new ResponseCallback() {
            ArrayList<CropGroupModel> groups = new ArrayList<>();

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    groups.add(new CropGroupModel(list.getJSONObject(i), i));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                ArrayList<String> followed = new ArrayList<>();
                for (CropItemModel crop : UserHelper.getInstance().getUserInfo().crops) {
                    followed.add(crop.key);
                }
                for (CropGroupModel group : groups) {
                    TextView title = new TextView(UserCropActivity.this);
                    title.setText(group.category);
                    groupsView.addView(title);
                    for (CropItemModel crop : group.crops) {
                        CheckBox box = new CheckBox(UserCropActivity.this);
                        box.setText(crop.name);
                        box.setTag(crop.key);
                        box.setChecked(followed.contains(crop.key));
                        groupsView.addView(box);
                        boxes.add(box);
                    }
                }
            }
        });
    }

    private void save() {
        ArrayList<String> keys = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                keys.add((String) box.getTag());
            }
        }
        showLoading("保存中");
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.addParam("modifies", "plants");
        request.addParam("plants", TextUtils.join(",", keys));
        requestManager.send(request, new UserUpdateCallback(this));
    }
}
