/*
 * Shows one saved text snippet with edit, delete and use actions. setInfo stores the snippet,
 * displays its content through TimeUtils.toDisplayText and wires the three buttons. Clicks are
 * ignored until a snippet is bound, and also when ClickUtils reports a fast click. Delete goes
 * through a confirm dialog and then a server request whose success is announced with
 * SnippetDeletedEvent. Use posts SnippetSelectedEvent and finishes the host activity.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.question.event.SnippetDeletedEvent;
import com.telrivel.florist.question.event.SnippetSelectedEvent;
import com.telrivel.florist.question.model.SnippetModel;
import com.telrivel.florist.question.request.SnippetDelRequest;
import com.telrivel.florist.question.ui.SnippetEditActivity;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class SnippetCardView extends BaseCardView implements View.OnClickListener {

    private ConfirmDialog confirmDialog;
    private TextView contentText;
    private View useView;
    private View deleteView;
    private View editView;
    private SnippetModel snippet;

    public SnippetCardView(Context context) {
        super(context);
    }

    public SnippetCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnippetCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On confirm the delete request is sent before the dialog is dismissed; cancel only dismisses
     * the dialog.
     */
    private void confirmDelete() {
        this.confirmDialog.showDialog();
        this.confirmDialog.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SnippetCardView.this.deleteSnippet();
                SnippetCardView.this.confirmDialog.dismissDialog();
            }
        });
        this.confirmDialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SnippetCardView.this.confirmDialog.dismissDialog();
            }
        });
    }

    @Override
    protected void initViews() {
        this.contentText = (TextView) findView(R.id.snippet_card_text);
        this.editView = findView(R.id.snippet_card_edit);
        this.deleteView = findView(R.id.snippet_card_del);
        this.useView = findView(R.id.snippet_card_use);
        // The cast requires the host context to be a BaseActivity.
        this.confirmDialog = new ConfirmDialog((BaseActivity) getContext());
    }

    /**
     * Shows a loading indicator that is hidden on a network error and after any response. Only
     * errorCode 0 posts the deleted event; the card itself is not removed here.
     */
    public void deleteSnippet() {
        getBaseActivity().showLoading("\u5220\u9664\u4e2d...");
        SnippetDelRequest snippetDelRequest = new SnippetDelRequest();
        snippetDelRequest.addParam("id", "" + this.snippet.id);
        ((BaseActivity) getContext()).requestManager.send(snippetDelRequest, new ResponseCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                SnippetCardView.this.getBaseActivity().hideLoading();
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    EventBus.getDefault().post(new SnippetDeletedEvent(SnippetCardView.this.snippet));
                }
                SnippetCardView.this.getBaseActivity().hideLoading();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.snippet_card_view;
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            if (this.snippet != null) {
                if (view == this.editView) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SnippetEditActivity.class);
                    intent.putExtra("BUNDLE_KEY_ID", snippet.id);
                    // The editor receives the id, the content converted for editing, and a mode
                    // value of 0.
                    intent.putExtra("BUNDLE_KEY_CONTENT", TimeUtils.toEditText(snippet.content));
                    intent.putExtra("BUNDLE_KEY_MODEL", 0);
                    getContext().startActivity(intent);
                } else if (view == this.deleteView) {
                    confirmDelete();
                } else if (view == this.useView) {
                    EventBus.getDefault().post(new SnippetSelectedEvent(this.snippet));
                    getBaseActivity().finish();
                }
            }
        }
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof SnippetModel) {
            this.snippet = (SnippetModel) info;
            this.contentText.setText(TimeUtils.toDisplayText(this.snippet.content));
            this.editView.setOnClickListener(this);
            this.deleteView.setOnClickListener(this);
            this.useView.setOnClickListener(this);
        }
    }

    /**
     * Lets the host hide or show the use button.
     */
    public void setShowUseButton(boolean show) {
        useView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
