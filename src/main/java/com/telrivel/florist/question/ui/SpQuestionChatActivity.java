/*
 * Messages load page by page through loadMessages, which remembers the server's page index for the
 * next load-more and starts from page 0 on any refresh. A refresh is triggered by the pull
 * gesture, the first setup, a successful send, a callback from a card with a last event, and a
 * push for this question id. The push receiver is registered from onCreate to onDestroy, so pushes
 * are handled whenever the activity exists, not only while it is in front. The cards call back
 * into the activity through ChatCallback, for images and the address picker.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.album.AlbumActivity;
import com.telrivel.florist.base.baidumap.SelectAddressActivity;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.push.model.PushMessage;
import com.telrivel.florist.push.ui.SpQuestionPushReceiver;
import com.telrivel.florist.question.model.ChatModel;
import com.telrivel.florist.question.request.ChatListRequest;
import com.telrivel.florist.question.request.PayChatMsgRequest;
import com.telrivel.florist.question.widget.ChatCallback;
import com.telrivel.florist.question.widget.QuestionChatCardView;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat of a paid question (extra BUNDLE_QID): its messages in QuestionChatCardViews, page by
 * page, and a box to send a text (PayChatMsgRequest). A chat push about this question reloads the
 * messages.
 */
public class SpQuestionChatActivity extends BaseSlideActivity implements ChatCallback {
    /**
     * From BUNDLE_QID, 0 when absent. Requests and pushes are matched against it.
     */
    private int questionId;
    private PullRefreshLayout refreshLayout;
    private CardAdapter<ChatModel> adapter;
    private EditText inputEdit;
    /**
     * Page index from the last response, sent on the next load-more.
     */
    private int nextPage;

    private final SpQuestionPushReceiver pushReceiver = new SpQuestionPushReceiver() {
        @Override
        protected void onChatPush(PushMessage.ChatPush push) {
            // Pushes about other questions are ignored.
            if (push.questionId == questionId) {
                loadMessages(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(pushReceiver, new IntentFilter("PUSH_SPCHAT_ACTION"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Unlike the other screens here, it calls the base parseIntent first.
        questionId = getIntent().getIntExtra("BUNDLE_QID", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_sp_question_chat);
        // baseTitleBar is the inherited field, so it is assigned before use.
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("专家咨询");

        refreshLayout = findViewById(R.id.listview);
        adapter = new CardAdapter<ChatModel>(this) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                // Every card gets this activity as its ChatCallback.
                return new QuestionChatCardView(context, SpQuestionChatActivity.this);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, Object item) {
            }
        };
        refreshLayout.setOnVerticalRefreshListener(new IVerticalRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(true);
            }

            @Override
            public void onLoadMore() {
                loadMessages(false);
            }
        });
        refreshLayout.setAdapter(adapter);

        inputEdit = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> {
            // Too-quick taps on send are dropped, so one text is not posted twice.
            if (!ClickUtils.isFastClick()) {
                sendMessage();
            }
        });
        loadMessages(true);
    }

    /** The paid question has one chat, so no replier is named (ruid 0). */
    private void loadMessages(final boolean refresh) {
        // The last argument is 0 on a refresh, else the stored page index; 15 is the page size.
        ChatListRequest request = new ChatListRequest(questionId, 0, 15, refresh ? 0 : nextPage);
        requestManager.send(request, new ResponseCallback() {
            // A new list for each request, so the items of concurrent loads stay apart.
            ArrayList<ChatModel> chats = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The page index is copied from every response, whatever its errorCode.
                nextPage = pageIndex;
                if (errorCode == 0) {
                    // refresh replaces the list, and !hasMore marks the last page.
                    adapter.setItems(refresh, !hasMore, refreshLayout, chats, fromCache);
                } else {
                    // A server error stops the spinner and leaves the shown messages in place.
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onParse(JSONObject json, boolean fromCache) throws JSONException {
                super.onParse(json, fromCache);
                // A response without "list" gives an empty page.
                JSONArray array = json.optJSONArray("list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    chats.add(new ChatModel(array.getJSONObject(i)));
                }
            }
        });
    }

    /** A blank text is not sent. Once sent, the box is emptied and the messages reload. */
    private void sendMessage() {
        // The text is trimmed, so input of only spaces counts as blank, and the trimmed text is
        // what gets sent.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().setText("请输入内容").show();
            return;
        }
        PayChatMsgRequest request = new PayChatMsgRequest();
        request.addParam("qid", "" + questionId);
        request.addParam("content", content);
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The box is cleared only on success; after a failure, the text stays for another
                // try.
                if (errorCode == 0) {
                    inputEdit.setText("");
                    // Reloads from the first page, so the message just sent appears.
                    loadMessages(true);
                }
            }
        });
    }

    /** The chat has an event since: it is shown again. */
    @Override
    public void onLastEvent(JSONObject lastEvent) {
        // A null lastEvent causes no reload.
        if (lastEvent != null) {
            loadMessages(true);
        }
    }

    // The solution invite, the solution detail and the thanks have no screen or request in the
    // app: a tap on them does nothing more.
    @Override
    public void onSchemeInvite() {
    }

    @Override
    public void onFillAddress(int msgId) {
        // msgId is not used; the address picker opens without asking for a result.
        startActivity(new Intent(this, SelectAddressActivity.class));
    }

    @Override
    public void onDetailClick(int msgId, String text) {
    }

    @Override
    public void onImageClick(ChatModel chat) {
        // Each image URL becomes a PicModel with only srcLink set, in the order of chat.images.
        ArrayList<PicModel> pics = new ArrayList<>();
        for (String url : chat.images) {
            PicModel pic = new PicModel();
            pic.srcLink = url;
            pics.add(pic);
        }
        Intent intent = new Intent(this, AlbumActivity.class);
        // The album screen reads the list from BUNDLE_PICS.
        intent.putParcelableArrayListExtra("BUNDLE_PICS", pics);
        startActivity(intent);
    }

    @Override
    public void onThank() {
    }
}
