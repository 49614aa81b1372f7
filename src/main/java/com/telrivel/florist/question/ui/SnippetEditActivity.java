/*
 * Works in one of two modes, fixed by the intent: edit, which sends the id with the new text, or
 * add, which sends the text alone. The save button sends the request under a loading dialog. Only
 * a response with errorCode 0 closes the screen, and then the snippet list reloads in its
 * onRestart.
 */
package com.telrivel.florist.question.ui;

import android.widget.EditText;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.question.request.SnippetAddRequest;
import com.telrivel.florist.question.request.SnippetEditRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * Edits the snippet BUNDLE_KEY_ID with the text BUNDLE_KEY_CONTENT when BUNDLE_KEY_MODEL is 0,
 * else adds a new one; closes once the server has saved it.
 */
public class SnippetEditActivity extends BaseSlideActivity {

    private EditText contentEdit;
    private int id;
    private boolean editing;

    @Override
    protected void parseIntent() {
        // Defaults to 0 and is sent only in edit mode.
        id = getIntent().getIntExtra("BUNDLE_KEY_ID", 0);
        // A missing BUNDLE_KEY_MODEL counts as 1, which is add mode.
        editing = getIntent().getIntExtra("BUNDLE_KEY_MODEL", 1) == 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_snippet_edit);
        contentEdit = findViewById(R.id.snippet_edit_text);
        // In add mode the extra is usually absent; TextView shows a null text as an empty field.
        contentEdit.setText(getIntent().getStringExtra("BUNDLE_KEY_CONTENT"));
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(editing ? "编辑处方" : "添加处方");
        titleBar.setSubmitButtonText("保存");
        titleBar.setSubmitOnClick(v -> {
            // Skips taps that come too close together, so one save does not send two requests.
            if (!ClickUtils.isFastClick()) {
                save();
            }
        });
    }

    private void save() {
        BaseRequest request = editing ? new SnippetEditRequest() : new SnippetAddRequest();
        if (editing) {
            request.addParam("id", "" + id);
        }
        // The text goes as typed, neither trimmed nor checked for being empty.
        request.addParam("content", contentEdit.getText().toString());
        // The dialog is hidden on both outcomes, error and response.
        showLoading("保存中");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                hideLoading();
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                hideLoading();
                if (errorCode == 0) {
                    // On a nonzero errorCode the screen stays open with the text, so the user can
                    // save again.
                    finish();
                }
            }
        });
    }
}
