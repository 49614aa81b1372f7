/*
 * Composes a new answer or message for question qid, or edits an existing reply when
 * BUNDLE_ASK_EDIT_MODEL supplies one. For new answers, the text and pictures are saved as a draft
 * under one AppPrefs key on every pause. The draft is restored on create and on new intent, but
 * only when its questionId matches qid, and it is deleted once a submission succeeds. Submission
 * posts an EventBus event, opens QuestionDetailListActivity and may share the reply before
 * finishing. A snippet menu can save the current text as a snippet or open the snippet list, and a
 * chosen snippet returns as a SnippetSelectedEvent that is appended to the text.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.PicModelSelectGridView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.question.event.SnippetSelectedEvent;
import com.telrivel.florist.question.event.SubmitReplyEvent;
import com.telrivel.florist.question.event.SubmitUpdateReplyEvent;
import com.telrivel.florist.question.request.ModifyReplyRequest;
import com.telrivel.florist.question.request.SendChatMsgRequest;
import com.telrivel.florist.question.request.SnippetAddRequest;
import com.telrivel.florist.question.cache.SubmitAnswerCache;
import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.question.widget.SnippetMenu;
import com.telrivel.florist.share.ShareData;
import com.telrivel.florist.share.ShareHelper;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.TimeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAnswerActivity extends BaseSlideActivity implements View.OnClickListener, PicModelSelectGridView.ImageSelectInterface {
    /**
     * Read from BUNDLE_QID and 0 when absent; it is sent with every submission and tags the saved
     * draft.
     */
    private int qid;//问题id
    /**
     * Read from BUNDLE_RUID; it is sent only when posting a new answer, not when editing.
     */
    private int ruid;
    private View rootLayout;
    private EditText contentEdit;
    private Switch shareSwitch;
    private View moreButton;
    private PicModelSelectGridView picGrid;
    public String title;//问题标题
    private SnippetMenu snippetMenu;
    /**
     * Non-null means edit mode. It picks the request type and the event posted, and it turns off
     * draft saving and restoring.
     */
    private ReplyModel editReply;
    /**
     * Set only after a successful submission, so that the following onPause deletes the draft
     * instead of saving it.
     */
    private boolean submitted = false;
    private boolean shared;//是否已经分享过，分享后会要求finish

    /**
     * Repeats the restore done in onCreate against the current qid: the matching draft in
     * new-answer mode, otherwise the edited reply's content.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (editReply == null) {
            AppPrefs.load("KEY_SUBMIT_ANSWER_CACHE", new SubmitAnswerCache(), requestManager.getHandler(), new AppPrefs.CacheCallback<SubmitAnswerCache>() {
                @Override
                public void onLoaded(SubmitAnswerCache cacheData) {
                    // Only a draft of this question comes back.
                    if (!cacheData.isEmpty() && cacheData.questionId == qid) {
                        contentEdit.setText(cacheData.content);
                        contentEdit.setSelection(cacheData.content.length());
                        picGrid.setPicModels(cacheData.picModels);
                    }
                }
            });
        } else {
            contentEdit.setText(editReply.content);
            picGrid.setPicModels(editReply.getPicModels());
        }
    }

    /**
     * There are three cases. After a success the draft is removed; in new-answer mode the current
     * state is saved; in edit mode nothing is stored.
     */
    @Override
    protected void onPause() {
        if (submitted) {
            AppPrefs.removeCache("KEY_SUBMIT_ANSWER_CACHE");
        } else if (editReply == null) {
            //Save cache
            SubmitAnswerCache cache = new SubmitAnswerCache();
            // ArrayList.clone gives the draft its own list object, although the PicModel elements
            // are shared with the grid.
            cache.picModels = (ArrayList<PicModel>) picGrid.getData().clone();
            cache.content = contentEdit.getText().toString();
            cache.questionId = qid;
            AppPrefs.saveCache("KEY_SUBMIT_ANSWER_CACHE", cache);
        }
        super.onPause();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_answer);
        BaseTitleBar bar = (BaseTitleBar) findViewById(R.id.title_bar);
        contentEdit = (EditText) findViewById(R.id.text);
        rootLayout = findViewById(R.id.layout);
        shareSwitch = (Switch) findViewById(R.id.share);
        shareSwitch.setOnClickListener(this);
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this);
        picGrid = (PicModelSelectGridView) findViewById(R.id.pic);
        picGrid.setImageSelectInterface(this);
        // Caps the grid at six pictures.
        picGrid.setMaxSize(6);
        bar.setTitle("回答");
        bar.setSubmitButtonText("提交");
        bar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        bar.setBackButtonText("取消");
        bar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示键盘
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyBoard(contentEdit);
                return false;
            }
        });

        snippetMenu = new SnippetMenu(this);
    }

    @Override
    protected void parseIntent() {
        Bundle extras = getIntent().getExtras();
        // With no extras, qid and ruid stay 0, editReply stays null and title stays null rather
        // than taking the default text.
        if (extras != null) {
            qid = extras.getInt("BUNDLE_QID", 0);
            ruid = extras.getInt("BUNDLE_RUID", 0);
            editReply = extras.getParcelable("BUNDLE_ASK_EDIT_MODEL");
            title = extras.getString("BUNDLE_TITLE", "来自花匠的提问");
        }
    }

    @Override
    public void onPicAdded(PicModel picModel) {

    }

    @Override
    public void onPicsLimitReached() {

    }

    @Override
    public void onPicsCleared() {

    }

    @Override
    public void onPicsChanged() {

    }

    @Override
    public void onPicReplaced(int position, PicModel model) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picGrid.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new answer sends SendChatMsgRequest with ruid, and an edit sends ModifyReplyRequest with
     * the reply's rid. Both add qid, the raw content and the grid's picture array string.
     */
    private void submitAnswer() {
        showLoading("发送中...");
        BaseRequest request;
        if (editReply == null) {
            request = new SendChatMsgRequest();
            request.addParam("ruid", "" + ruid);
        } else {
            request = new ModifyReplyRequest();
            request.addParam("rid", "" + editReply.replyId);
        }
        request.addParam("qid", "" + qid);
        request.addParam("content", contentEdit.getText().toString());
        request.addParam("pics", picGrid.getArrayString());
        requestManager.send(request, new ResponseCallback() {
            // Filled by onParse from the "reply" object, then passed to the posted event and to
            // finishWithShare.
            ReplyModel reply = new ReplyModel();

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                hideLoading();
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                hideLoading();
                if (errorCode == 0) {
                    // Set before startActivity and finish, so the pause those calls trigger
                    // removes the draft instead of saving it again.
                    submitted = true;
                    ToastHelper.getInstance().setText("提交成功").show();
                    // Edit mode posts SubmitUpdateReplyEvent and new-answer mode posts
                    // SubmitReplyEvent, both carrying the parsed reply.
                    if (editReply != null) {
                        EventBus.getDefault().post(new SubmitUpdateReplyEvent(reply));
                    } else {
                        EventBus.getDefault().post(new SubmitReplyEvent(reply));
                    }

                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_QID", qid);
                    intent.putExtra("BUNDLE_SHOW_INFORMATION", true);
                    intent.setClass(SubmitAnswerActivity.this, QuestionDetailListActivity.class);
                    startActivity(intent);
                    finishWithShare(reply);
                }
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                reply.parseJson(data.optJSONObject("reply"));
            }
        });
    }

    /**
     * When the share switch is on, it builds ShareData from the title, the first picture and the
     * reply, starts the share and then finishes; otherwise it only finishes.
     */
    private void finishWithShare(final ReplyModel reply) {
        if (reply == null) {
            return;
        }
        if (shareSwitch.isChecked()) {
            ShareData data = new ShareData();
            data.title = title;
            if (picGrid.getData().size() > 0) {
                // Uses the first picture's thumbLink and falls back to its local thumbPath when
                // the link is empty; with no pictures imageUrl is left unset.
                data.imageUrl = picGrid.getData().get(0).thumbLink;
                if (TextUtils.isEmpty(data.imageUrl)) {
                    data.imageUrl = picGrid.getData().get(0).thumbPath;
                }
            }
            data.description = "我分享了一个" + reply.replier.nickname + "的回答，关于" + data.title;
            // The share link carries the reply's question id and reply id as the qid and rid query
            // parameters.
            data.setUrl("http://h5.app.example/question/page/answer?qid=" + reply.questionId + "&" + "rid=" + reply.replyId);
            ShareHelper shareHelper = new ShareHelper(this);
            shareHelper.share(3, data, this);
            // Setting shared makes onResume finish the activity if it comes back to the front
            // after the share flow.
            shared = true;
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            if (moreButton == v) {
                // Shows the menu and sets both of its actions again on each tap: one opens
                // MySnippetListActivity with the user button enabled, the other saves the current
                // text as a snippet.
                snippetMenu.show();
                snippetMenu.setOnSnippetListClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SubmitAnswerActivity.this, MySnippetListActivity.class);
                        intent.putExtra("BUNDLE_SHOW_USERBUTTON", true);
                        startActivity(intent);
                        snippetMenu.dismiss();
                    }
                });
                snippetMenu.setOnSaveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveSnippet();
                        snippetMenu.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Sends the current text unchanged as a new snippet; a success toast appears only for
     * errorCode 0, and the loading indicator is hidden on every path.
     */
    private void saveSnippet() {
        SnippetAddRequest request = new SnippetAddRequest();
        request.addParam("content", contentEdit.getText().toString());
        showLoading("保存中");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                hideLoading();
                super.onError(volleyError);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Edit mode fills the fields from editReply and puts the cursor at the end. New-answer
        // mode loads the saved draft asynchronously and applies it only if it belongs to this qid.
        if (editReply == null) {
            AppPrefs.load("KEY_SUBMIT_ANSWER_CACHE", new SubmitAnswerCache(), requestManager.getHandler(), new AppPrefs.CacheCallback<SubmitAnswerCache>() {
                @Override
                public void onLoaded(SubmitAnswerCache cacheData) {
                    // Only a draft of this question comes back.
                    if (!cacheData.isEmpty() && cacheData.questionId == qid) {
                        contentEdit.setText(cacheData.content);
                        contentEdit.setSelection(cacheData.content.length());
                        picGrid.setPicModels(cacheData.picModels);
                    }
                }
            });
        } else {
            contentEdit.setText(editReply.content);
            contentEdit.setSelection(editReply.content.length());
            picGrid.setPicModels(editReply.getPicModels());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes here when a share has already started, because onResume can run again when the
        // activity returns to the front after sharing.
        if (shared) {
            finish();
        }
    }

    @Subscribe
    public void useSnippet(SnippetSelectedEvent event) {
        contentEdit.setText(String.format("%s%s", contentEdit.getText().toString(), TimeUtils.toEditText(event.snippet.content)));
        contentEdit.setSelection(contentEdit.length());
    }
}
