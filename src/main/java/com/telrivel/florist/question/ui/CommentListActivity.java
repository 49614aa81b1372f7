/*
 * Runs one screen in three modes chosen by mode. parseIntent reads the reply's ids and the user's
 * flag, initViews builds the views for that mode and starts the first load, and every later reload
 * goes through load. The shared ReplyModel keeps the ids from the Intent, while load and toggleZan
 * update only its counts and flags. refreshZan redraws the label from it. The sent flag links send
 * to the next successful load, which is the only place a CommentCountEvent goes out.
 */
package com.telrivel.florist.question.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.question.event.CommentCountEvent;
import com.telrivel.florist.question.event.ZanUpdateEvent;
import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.question.request.ChatListRequest;
import com.telrivel.florist.question.request.DiszanRequest;
import com.telrivel.florist.question.request.QuestionCommentsRequest;
import com.telrivel.florist.question.request.SendChatMsgRequest;
import com.telrivel.florist.question.request.ZanRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A reply's comments (TITLE_COMMENT), the asker-replier thread (TITLE_REPLY) or the disagree list
 * (TITLE_DISAGREE), as BUNDLE_TITLE says. QuestionCommentsRequest ("rid", "type" = the mode)
 * answers the reply ("reply") and its comments ("list"); ChatListRequest answers the thread's
 * messages ("list"). BUNDLE_BOOLEAN is the user's like of the reply in the comments, and the
 * user's disagreement in the disagree list. A text goes to the replier's thread as a chat
 * message, as an answer does; the list then reloads and its length goes out in a
 * CommentCountEvent. In the comments the reply can be liked, which goes out in a ZanUpdateEvent.
 */
public class CommentListActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * The mode values also index the comment_titles array and serve as the "type" parameter of the
     * comments request, so their numbers must not change.
     */
    public static final int TITLE_COMMENT = 0;
    public static final int TITLE_REPLY = 1;
    public static final int TITLE_DISAGREE = 2;

    private int mode;
    private int askerId;
    private String replierName;
    private final ReplyModel reply = new ReplyModel();
    private ArrayAdapter<String> adapter;
    private TextView zanText;
    private EditText commentEdit;
    private View sendButton;
    /**
     * Set by a successful send and cleared by the next load that succeeds, so only that load
     * reports the new count.
     */
    private boolean sent;

    @Override
    protected void parseIntent() {
        // A missing extra falls back to the comments mode.
        mode = getIntent().getIntExtra("BUNDLE_TITLE", TITLE_COMMENT);
        askerId = getIntent().getIntExtra("BUNDLE_ASKER_ID", 0);
        replierName = getIntent().getStringExtra("BUNDLE_REPLYER_NAME");
        reply.replyId = getIntent().getIntExtra("BUNDLE_RID", 0);
        reply.questionId = getIntent().getIntExtra("BUNDLE_QID", 0);
        reply.replier.uid = getIntent().getIntExtra("BUNDLE_RUID", 0);
        // Each flag takes the extra only in its own mode and is set to false in the others until
        // the server's reply data arrives.
        reply.hasZan = mode == TITLE_COMMENT && getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
        reply.hasDisapproval = mode == TITLE_DISAGREE && getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_comment_list);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle(getResources().getStringArray(R.array.comment_titles)[mode]);
        // A plain text list; each row is one "nickname：content" line built in load.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
        zanText = findViewById(R.id.comment_zan);
        // The thread has no like or disagree label. In the disagree list the label is shown but
        // gets no listener, so only the comments mode can toggle it.
        zanText.setVisibility(mode == TITLE_REPLY ? View.GONE : View.VISIBLE);
        if (mode == TITLE_COMMENT) {
            zanText.setOnClickListener(this);
        }
        commentEdit = findViewById(R.id.comment_edit);
        // A null name gives the hint prefix with nothing after it.
        commentEdit.setHint("回复 " + (replierName == null ? "" : replierName));
        sendButton = findViewById(R.id.comment_send);
        sendButton.setOnClickListener(this);
        // The thread is written only by its asker and its replier.
        int uid = UserHelper.getInstance().getUserInfo().uid;
        // Outside the thread the input row is always visible; inside it, the signed-in uid must
        // match the asker or the replier.
        findViewById(R.id.comment_input).setVisibility(mode != TITLE_REPLY || uid == askerId || uid == reply.replier.uid ? View.VISIBLE : View.GONE);
        // Draws the label from the Intent's flag at once, before load replaces it with the
        // server's state.
        refreshZan();
        load();
    }

    private void refreshZan() {
        if (mode == TITLE_COMMENT) {
            // For example, a liked reply with 4 likes reads "已赞 | 4".
            zanText.setText(String.format("%s | %s", reply.hasZan ? "已赞" : "赞", reply.zanCount));
        } else {
            // Every mode other than the comments shows the disagreement state; in the thread the
            // label is hidden anyway.
            zanText.setText(reply.hasDisapproval ? "已反对" : "反对");
        }
    }

    private void load() {
        BaseRequest request;
        if (mode == TITLE_REPLY) {
            // The thread is found by question and replier rather than by reply id.
            request = new ChatListRequest(reply.questionId, reply.replier.uid, 100, 0);
        } else {
            request = new QuestionCommentsRequest();
            request.addParam("rid", "" + reply.replyId);
            // type is the mode number, 0 for comments and 2 for the disagree list, because the
            // thread never takes this branch.
            request.addParam("type", "" + mode);
        }
        requestManager.send(request, new ResponseCallback() {
            // Filled in onParse and used in onResponse; each load creates a new callback, so lines
            // never carry over from an earlier load.
            final ArrayList<String> lines = new ArrayList<>();
            JSONObject replyData;

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                // Stays null when the answer has no "reply" object, and the label is then left as
                // it was.
                replyData = data.optJSONObject("reply");
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    ReplyModel comment = new ReplyModel(list.optJSONObject(i));
                    // Comments and chat messages are both read as ReplyModel, keeping only the
                    // author's nickname and the text.
                    lines.add(comment.replier.nickname + "：" + comment.content);
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // A failed answer keeps the old list and leaves sent set, so the next successful
                // load still reports the count.
                if (errorCode != 0) {
                    return;
                }
                if (replyData != null) {
                    // Only these four fields are copied, because reply also holds the ids from the
                    // Intent that later requests need.
                    ReplyModel loaded = new ReplyModel(replyData);
                    reply.zanCount = loaded.zanCount;
                    reply.hasZan = loaded.hasZan;
                    reply.hasDisapproval = loaded.hasDisapproval;
                    reply.recommended = loaded.recommended;
                    refreshZan();
                }
                // The list is replaced rather than appended to, so a reload after sending shows
                // each line once.
                adapter.clear();
                adapter.addAll(lines);
                if (sent) {
                    // Cleared before posting so that a later plain reload sends no second event;
                    // the count is the number of lines just shown.
                    sent = false;
                    EventBus.getDefault().post(new CommentCountEvent(reply.replyId, lines.size()));
                }
            }
        });
    }

    private void send() {
        // Surrounding spaces are dropped, so text made only of spaces counts as empty.
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastHelper.getInstance().setText("请输入内容").show();
            return;
        }
        // Without a shop account the login screen opens, and the typed text stays in the box.
        if (!UserHelper.getInstance().hasShop()) {
            UserHelper.getInstance().startLogin();
            return;
        }
        SendChatMsgRequest request = new SendChatMsgRequest();
        // In every mode the message goes to this question's replier, including from the comments
        // and the disagree list.
        request.addParam("ruid", "" + reply.replier.uid);
        request.addParam("qid", "" + reply.questionId);
        request.addParam("content", text);
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    // The box is cleared only after the server accepts the message, so a failed
                    // send keeps the text.
                    commentEdit.setText("");
                    sent = true;
                    load();
                }
            }
        });
    }

    /** Likes the reply, or takes the like back, as its card does. */
    private void toggleZan() {
        // The replier cannot like their own answer, and nothing is sent in that case.
        if (UserHelper.getInstance().isCurrentShop(reply.replier.uid)) {
            ToastHelper.getInstance().setText("不能评价自己的回答").asWarning().show();
            return;
        }
        // The current flag picks the request: an unliked reply sends a like, and a liked one sends
        // its removal.
        final boolean like = !reply.hasZan;
        BaseRequest request = like ? new ZanRequest() : new DiszanRequest();
        request.addParam("replyid", "" + reply.replyId);
        requestManager.send(request, new ResponseCallback() {
            boolean recommended;

            @Override
            public Object getTag() {
                return zanText;
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                // istuijian above zero means recommended; a missing key gives 0 and so false.
                recommended = data.optInt("istuijian") > 0;
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    reply.hasZan = like;
                    // Counts move by one from the local value: 4 likes with no like of the user's
                    // become 5 and liked, and tapping again brings them back to 4.
                    reply.zanCount += like ? 1 : -1;
                    if (like) {
                        // Recommendation changes only on a like; taking a like back keeps the
                        // previous value.
                        reply.recommended = recommended;
                    }
                    refreshZan();
                    // Other screens learn of the change through the event, with the booleans sent
                    // as 1 or 0.
                    EventBus.getDefault().post(new ZanUpdateEvent(reply.replyId, reply.zanCount, like ? 1 : 0, reply.recommended ? 1 : 0));
                }
            }

            @Override
            public void onTooFrequent() {
                // The message is shown when the base callback reports the request as too frequent,
                // and the like state is left as it was.
                ToastHelper.getInstance().setText("点太快了哦!").show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap right after the last one is dropped, so a double tap does not send twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // zanText has this listener only in the comments mode, so this branch runs only there.
        if (v == zanText) {
            toggleZan();
        } else if (v == sendButton) {
            send();
        }
    }
}
