/*
 * Drives the question detail screen under Robolectric against the Server rule. Each test logs in a
 * user by uid, stubs the detail2 response, starts QuestionDetailListActivity for question 7 and
 * waits for its first card before acting. The checks then read card texts, toasts, the latest
 * dialog, started intents and the form fields the screen posted. The login uid picks the role: 5
 * is the asker, 8 wrote reply 71, and 6 has neither role. The helpers card, login and openDetail
 * are static with package access, and the last test checks ReplyModel parsing on its own.
 */
package com.telrivel.florist.question.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.event.SubmitReplyEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.question.widget.AskGuideDialog;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.ui.EditUserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A 2000dp-high screen, so that the question card and both reply cards can be laid out at the same
 * time and getItemView finds positions 0 to 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuestionDetailTest {

    /**
     * A new rule for each test, whose answer, await, last and count calls stub the app's requests
     * and read them back.
     */
    @Rule
    public Server server = new Server();

    /** Question 7 by Ann (uid 5), open for answers, with replies 71 by Bo (uid 8) and 72 by Cy (uid 9). */
    static final String DETAIL = "{\"code\":0,\"question\":{\"id\":7,\"content\":\"Rose leaves yellow\",\"extra\":\"since May\","
            + "\"replycount\":2,\"modifiable\":true,\"isfb\":true,\"asker\":{\"uid\":5,\"name\":\"Ann\"}},\"replies\":["
            + "{\"id\":71,\"qid\":7,\"content\":\"Water less\",\"zancount\":3,\"replier\":{\"uid\":8,\"name\":\"Bo\"}},"
            + "{\"id\":72,\"qid\":7,\"content\":\"More sun\",\"replier\":{\"uid\":9,\"name\":\"Cy\"}}]}";

    /**
     * Stores a user with this uid through UserHelper, so the screen compares the asker and
     * repliers against it. Tests call it before starting the activity, and questionRules calls it
     * again mid-test to switch roles on the open screen.
     */
    static void login(int uid) {
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":{\"uid\":" + uid + ",\"name\":\"me\"}}");
    }

    /** The card at position once the list shows it. */
    static View card(Activity activity, int position) {
        PullRefreshLayout list = activity.findViewById(R.id.shop_cmt_listview);
        // Polls until the list has bound this position, because getItemView returns null while the
        // list is still loading or laying out.
        Server.waitFor(() -> list.getItemView(position) != null);
        return list.getItemView(position);
    }

    /**
     * The order matters: login comes before start so the screen sees the user, and the stub comes
     * before start so the first request gets DETAIL. Awaiting the request and then card 0 means
     * that every test begins with the question shown. The BUNDLE_QID of 7 matches the id in
     * DETAIL.
     */
    static QuestionDetailListActivity openDetail(Server server, int uid, String detail) throws Exception {
        login(uid);
        server.answer("api.plantdoctor.example/question/detail2", detail);
        QuestionDetailListActivity activity = start(new Intent().putExtra("BUNDLE_QID", 7), QuestionDetailListActivity.class);
        server.await("/question/detail2");
        card(activity, 0);
        return activity;
    }

    /**
     * Each call taps the menu again and returns the newest dialog, so a second call reads a
     * freshly built menu rather than the old one.
     */
    private Dialog menu(Activity activity) {
        tap(activity, R.id.title_bar_menu);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Uid 6 is neither the asker nor a replier. Position 0 is the question and positions 1 and 2
     * are replies 71 and 72, in the order of the replies array.
     */
    @Test
    public void showsTheQuestionAndItsReplies() throws Exception {
        QuestionDetailListActivity activity = openDetail(server, 6, DETAIL);
        assertEquals("Rose leaves yellow", text(card(activity, 0), R.id.ask_card_title));
        assertEquals("2", text(card(activity, 0), R.id.ask_card_replycount_text));
        assertEquals("Water less", text(card(activity, 1), R.id.reply_detail_card_content));
        assertEquals("Bo", text(card(activity, 1), R.id.user_card_name));
        assertEquals("More sun", text(card(activity, 2), R.id.reply_detail_card_content));
        // With replies, the answer button too.
        assertTrue(card(activity, 0).findViewById(R.id.ans_my_ans).isShown());
        assertEquals("我来回答", text(card(activity, 0), R.id.ans_my_ans));
    }

    /**
     * The second tap comes while the first request is still pending, so it gets the too-fast toast
     * and sends nothing. That is why the zan path is counted once at the end. The count goes from
     * zancount 3 to 4 after zan, and back to 3 after diszan.
     */
    @Test
    public void likeAndUnlikeChangeTheCountAndATapInFlightIsRefused() throws Exception {
        QuestionDetailListActivity activity = openDetail(server, 6, DETAIL);
        View zan = card(activity, 1).findViewById(R.id.reply_zan_text);
        tap(zan);
        tap(zan);
        assertEquals("点太快了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals("71", server.await("/question/submit/zan").form.get("replyid"));
        Server.waitFor(() -> text(card(activity, 1), R.id.reply_zan_text).equals("赞 | 4"));
        tap(card(activity, 1).findViewById(R.id.reply_zan_text));
        assertEquals("71", server.await("/question/submit/diszan").form.get("replyid"));
        Server.waitFor(() -> text(card(activity, 1), R.id.reply_zan_text).equals("赞 | 3"));
        assertEquals(1, server.count("/submit/zan"));
    }

    /**
     * Uid 6 is not the asker, so the delete item is hidden. After addfavo for article 7, both the
     * bottom bar and a newly opened menu show the uncollect label, and delfavo from the bottom bar
     * restores the collect label.
     */
    @Test
    public void collectFromTheMenuAndUncollectFromTheBottom() throws Exception {
        QuestionDetailListActivity activity = openDetail(server, 6, DETAIL);
        Dialog menu = menu(activity);
        assertEquals(View.GONE, menu.findViewById(R.id.question_menu_delete).getVisibility());
        tap(menu.findViewById(R.id.question_menu_collect));
        assertEquals("7", server.await("/question/submit/addfavo").form.get("articleid"));
        Server.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏", text(activity, R.id.ask_detail_ask_fav));
        assertEquals("取消收藏", text(menu(activity).getWindow().getDecorView(), R.id.question_menu_collect));
        tap(activity, R.id.ask_detail_ask_fav_root);
        assertEquals("7", server.await("/question/submit/delfavo").form.get("articleid"));
        Server.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(activity, R.id.ask_detail_ask_fav));
    }

    @Test
    public void askerDeletesTheQuestionAfterConfirming() throws Exception {
        // The greedy pattern runs from the first [ to the last ], which here is the whole replies
        // array, so the asker's question has no replies.
        QuestionDetailListActivity activity = openDetail(server, 5, DETAIL.replaceAll("\\[.*]", "[]"));
        tap(menu(activity).findViewById(R.id.question_menu_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认要删除吗？", text(confirm.getWindow().getDecorView(), R.id.confirm_dialog_message));
        tap(confirm.findViewById(R.id.confirm_dialog_ok));
        assertEquals("7", server.await("/question/submit/delq").form.get("id"));
        Server.waitFor(activity::isFinishing);
    }

    @Test
    public void askerEditsTheQuestion() throws Exception {
        // With modifiable true the asker's button shows the edit label. Its intent is started by
        // hand because Robolectric only records it.
        QuestionDetailListActivity activity = openDetail(server, 5, DETAIL);
        assertTrue(card(activity, 0).findViewById(R.id.ans_my_ans).isShown());
        assertEquals("再次编辑", text(card(activity, 0), R.id.ans_my_ans));
        tap(card(activity, 0).findViewById(R.id.ans_my_ans));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        SubmitQuestionEditActivity editor = start(edit, SubmitQuestionEditActivity.class);
        EditText title = editor.findViewById(R.id.submit_question_title);
        assertEquals("Rose leaves yellow", title.getText().toString());
        title.setText("Rose leaves turn yellow");
        // The stubbed modify response renames the old question key to x and puts in front a
        // question 7 that carries the new title. Only the new content can then reach the open
        // detail card.
        server.answer("api.plantdoctor.example/question/submit/modify",
                DETAIL.replace("\"question\"", "\"x\"").replace("{\"code\":0,", "{\"code\":0,\"question\":{\"id\":7,\"content\":\"Rose leaves turn yellow\"},"));
        tap(editor.findViewById(R.id.title_bar_submit));
        Map<String, String> form = server.await("/question/submit/modify").form;
        assertEquals("7", form.get("qid"));
        assertEquals("Rose leaves turn yellow", form.get("content"));
        // extra was not touched in the editor, yet it is posted with the value the question was
        // loaded with.
        assertEquals("since May", form.get("extra"));
        Server.waitFor(() -> text(card(activity, 0), R.id.ask_card_title).equals("Rose leaves turn yellow"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareOpensTheChooserWithTitleAndLink() throws Exception {
        // The shared text is the content, a comma, the extra, a space and the page link with qid
        // 7.
        QuestionDetailListActivity activity = openDetail(server, 6, DETAIL);
        tap(activity, R.id.ask_detail_ask_share_root);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Rose leaves yellow", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Rose leaves yellow,since May http://app.example/question/page/detail?qid=7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void answererWithoutAvatarIsAskedOnceToCompleteTheProfile() throws Exception {
        // Uid 8 wrote reply 71, and BUNDLE_SHOW_INFORMATION asks the screen to show the profile
        // guide.
        login(8);
        server.answer("api.plantdoctor.example/question/detail2", DETAIL);
        Intent afterAnswer = new Intent().putExtra("BUNDLE_QID", 7).putExtra("BUNDLE_SHOW_INFORMATION", true);
        QuestionDetailListActivity activity = start(afterAnswer, QuestionDetailListActivity.class);
        Server.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AskGuideDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok));
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same intent starts a second screen; waiting for card 1 lets loading finish before
        // checking that the guide is not shown again.
        activity = start(afterAnswer, QuestionDetailListActivity.class);
        card(activity, 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AskGuideDialog);
    }

    @Test
    public void questionRules() throws Exception {
        // With replies the asker can't delete.
        QuestionDetailListActivity activity = openDetail(server, 5, DETAIL.replace("\"modifiable\":true", "\"modifiable\":false"));
        // Here the asker is refused because replies exist: the dialog shows the refusal text, OK
        // only closes it, and no delq request is recorded.
        tap(menu(activity).findViewById(R.id.question_menu_delete));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("专家已回答，无法删除", text(refused.getWindow().getDecorView(), R.id.confirm_dialog_message));
        tap(refused.findViewById(R.id.confirm_dialog_ok));
        assertFalse(refused.isShowing());
        assertNull(server.last("/question/submit/delq"));
        // An unmodifiable question is not edited.
        tap(card(activity, 0).findViewById(R.id.ans_my_ans));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("此问题创建较久或回答者较多，无法再次编辑", ShadowToast.getTextOfLatestToast());
        // A replier can't like their own reply.
        login(8);
        tap(card(activity, 1).findViewById(R.id.reply_zan_text));
        assertEquals("不能评价自己的回答", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/question/submit/zan"));
    }

    @Test
    public void updatesAndRepliesOfAnotherQuestionLeaveThisOne() throws Exception {
        QuestionDetailListActivity activity = openDetail(server, 6, DETAIL);
        // Both events name question 8, so the screen for question 7 keeps its three items and its
        // share subject.
        EventBus.getDefault().post(new UpdateQuestionEvent(new QuestionModel(new JSONObject("{\"id\":8,\"content\":\"Lily\"}"))));
        EventBus.getDefault().post(new SubmitReplyEvent(new ReplyModel(new JSONObject("{\"id\":81,\"qid\":8}"))));
        assertEquals(3, ((PullRefreshLayout) activity.findViewById(R.id.shop_cmt_listview)).getLayoutManager().getItemCount());
        tap(activity, R.id.ask_detail_ask_share_root);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Rose leaves yellow", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aReplyParsedAgainKeepsOneEntryAPicture() throws Exception {
        // Each of the three picture arrays holds one entry. Parsing the same JSON a second time
        // must replace the picture models, not add to them.
        JSONObject json = new JSONObject("{\"id\":71,\"pics\":[\"p1\"],\"picUrls\":[\"u1\"],\"picThumbs\":[\"t1\"]}");
        ReplyModel reply = new ReplyModel(json);
        reply.parseJson(json);
        assertEquals(1, reply.getPicModels().size());
    }
}
