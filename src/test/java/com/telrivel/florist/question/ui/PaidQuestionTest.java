/*
 * The helpers sign in user 5 with extra JSON flags, count a screen's list items through its layout
 * manager, take and check the next started activity, and build chat pushes. onGrab records the
 * question ids of GrabQuestionEvent into posted, but only while a test has registered this
 * instance on the default EventBus. Tests register just before a grab and unregister just after
 * it. The tests cover asking and its checks, the pool's paging and grabbing, grabbing from the
 * pool detail and the refused case, the chat list with its push reload, and the dialogue list.
 */
package com.telrivel.florist.question.ui;

import static com.telrivel.florist.Screens.newTest;
import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.PicModelSelectGridView;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.push.model.PushMessage;
import com.telrivel.florist.push.ui.PushSubscriber;
import com.telrivel.florist.push.ui.SpQuestionPushReceiver;
import com.telrivel.florist.question.event.CropSelectedEvent;
import com.telrivel.florist.question.event.GrabQuestionEvent;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.user.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** Paid questions: asking one, the experts' pool, the chat and the dialogue list. */
@RunWith(RobolectricTestRunner.class)
public class PaidQuestionTest {

    @Rule
    public Server server = new Server();

    private final ArrayList<Object> posted = new ArrayList<>();

    /**
     * flags is pasted inside userinfo after the name, so it must be one or more JSON members, such
     * as "\"canspask\":true".
     */
    private static void signIn(String flags) {
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":{\"uid\":5,\"name\":\"Me\"," + flags + "}}");
    }

    private static int count(Activity activity) {
        // Counts items through the list's layout manager rather than through laid-out child views.
        return ((PullRefreshLayout) activity.findViewById(R.id.listview)).getLayoutManager().getItemCount();
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Takes the next started activity off the queue and fails unless it is of the given type.
        // The intent is returned so its extras can be read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PushMessage.ChatPush push(int questionId, int chatState) {
        PushMessage.ChatPush push = new PushMessage.ChatPush();
        push.questionId = questionId;
        push.chatState = chatState;
        return push;
    }

    /**
     * EventBus calls this only while this test instance is registered. It keeps only the question
     * id.
     */
    @Subscribe
    public void onGrab(GrabQuestionEvent event) {
        posted.add(event.question.questionId);
    }

    @Test
    public void paidQuestionSendsTextCropsAndPicturesThenFollowsTheNewQuestion() throws Exception {
        signIn("\"canspask\":true");
        SpSubmitQuestionActivity activity = start(new Intent(), SpSubmitQuestionActivity.class);
        // The description is typed with surrounding spaces, and the form sends it trimmed.
        type(activity, R.id.submit_question_extra_edittext, " leaves turn yellow ");
        // Crops arrive as a CropSelectedEvent on the default bus. Their keys are joined in order,
        // giving "12,7".
        EventBus.getDefault().post(new CropSelectedEvent(new ArrayList<>(Arrays.asList(
                new CropItemModel(new JSONObject("{\"key\":\"12\",\"name\":\"Rose\"}")),
                new CropItemModel(new JSONObject("{\"key\":\"7\",\"name\":\"Lily\"}"))))));
        ArrayList<PicModel> pics = new ArrayList<>();
        for (String id : new String[]{"5", "9"}) {
            PicModel pic = new PicModel();
            pic.id = id;
            pics.add(pic);
        }
        ((PicModelSelectGridView) activity.findViewById(R.id.submit_question_camera)).setPicModels(pics);
        server.answer("api.plantdoctor.example/payquestion/submit/create", "{\"code\":0,\"question\":{\"id\":77}}");
        tap(activity, R.id.title_bar_submit);

        Map<String, String> form = server.await("/payquestion/submit/create").form;
        assertEquals("12,7", form.get("plants"));
        assertEquals("leaves turn yellow", form.get("content"));
        assertEquals("[\"5\",\"9\"]", form.get("pics"));
        // The created id 77 opens its detail, and the ask screen finishes.
        assertEquals(77, next(activity, SpQuestionDetailActivity.class).getIntExtra("BUNDLE_QID", 0));
        assertTrue(activity.isFinishing());

        // Followed: the first chat push about it opens its chat from the main screen.
        BaseActivity main = start(new Intent(), BaseActivity.class);
        // Binding the main screen lets the subscriber start activities there. The first push for
        // the followed 77, with chat state 1, opens its chat.
        PushSubscriber.getInstance().bindActivity(main);
        new SpQuestionPushReceiver().onReceive(main, new Intent("PUSH_SPCHAT_ACTION").putExtra("BUNDLE_SP_CHATPUSH", push(77, 1)));
        assertEquals(77, next(main, SpQuestionChatActivity.class).getIntExtra("BUNDLE_QID", 0));
    }

    @Test
    public void paidQuestionNeedsTextAndPicturesButNoFlower() {
        signIn("\"canspask\":true");
        SpSubmitQuestionActivity activity = start(new Intent(), SpSubmitQuestionActivity.class);
        tap(activity, R.id.title_bar_submit);
        // With no text, the first toast asks for a description.
        assertEquals("请您描述问题", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.submit_question_extra_edittext, "yellow");
        tap(activity, R.id.title_bar_submit);
        // With text but no picture, the toast is "请选择花卉" and no create request is sent. The screen
        // still loads servedme on start.
        assertEquals("请选择花卉", ShadowToast.getTextOfLatestToast());
        server.await("/payquestion/servedme");
        assertNull(server.last("/payquestion/submit/create"));
        PicModel pic = new PicModel();
        ((PicModelSelectGridView) activity.findViewById(R.id.submit_question_camera)).setPicModels(new ArrayList<>(Arrays.asList(pic)));
        tap(activity, R.id.title_bar_submit);
        // A picture alone is enough to send, with plants left empty.
        assertEquals("", server.await("/payquestion/submit/create").form.get("plants"));
    }

    @Test
    public void poolListsPagesAndGrabbingDropsTheCard() throws Exception {
        // The signed-in user's plant key r1 becomes the pool's cat filter.
        signIn("\"plants\":[{\"key\":\"r1\",\"name\":\"Rose\"}]");
        server.answer("t.service.example/payquestion/list", "{\"code\":0,\"pn\":1,\"pretime\":99,\"hasmore\":true,"
                + "\"list\":[{\"id\":31,\"content\":\"black spots\"},{\"id\":32,\"content\":\"wilting\"}]}");
        newTest();
        // The controller stops short of visible, so the first request can be checked before the
        // end of the list comes on screen.
        ActivityController<QuestionPoolActivity> controller = Robolectric.buildActivity(QuestionPoolActivity.class).create().start().resume();
        QuestionPoolActivity activity = controller.get();
        Map<String, String> form = server.await("/payquestion/list").form;
        assertEquals("r1", form.get("cat"));
        // The first page sends no pn. The answer's pn 1 and pretime 99 come back as the next
        // request's pn and preTime.
        assertNull(form.get("pn"));
        // Once shown, the end of the first page is on screen: the next page is asked for with the cursors.
        server.answer("t.service.example/payquestion/list", "{\"code\":0,\"list\":[{\"id\":33}]}");
        controller.visible();
        Server.waitFor(() -> count(activity) == 3);
        form = server.last("/payquestion/list").form;
        assertEquals("1", form.get("pn"));
        assertEquals("99", form.get("preTime"));
        PullRefreshLayout list = activity.findViewById(R.id.listview);
        assertEquals("black spots", text(list.getItemView(0), R.id.question_pool_content));

        EventBus.getDefault().register(this);
        // Grabbing card 0, question 31, posts a GrabQuestionEvent with that id, removes the card
        // so two remain, and opens that question's chat.
        tap(list.getItemView(0).findViewById(R.id.question_pool_order_text));
        assertEquals("31", server.await("/payquestion/submit/grab").form.get("qid"));
        EventBus.getDefault().unregister(this);
        assertEquals(Arrays.asList(31), posted);
        Server.waitFor(() -> count(activity) == 2);
        assertEquals(31, next(activity, SpQuestionChatActivity.class).getIntExtra("BUNDLE_QID", 0));
    }

    @Test
    public void poolDetailShowsTheQuestionAndGrabOpensItsChat() throws Exception {
        server.answer("t.service.example/payquestion/detail", "{\"code\":0,\"question\":{\"id\":31,\"content\":\"black spots\","
                + "\"district\":\"Haidian\",\"asker\":{\"uid\":8,\"name\":\"Ann\"}}}");
        // The detail screen asks /payquestion/detail with the question id from BUNDLE_QID.
        QuestionPoolDetailActivity activity = start(new Intent().putExtra("BUNDLE_QID", 31), QuestionPoolDetailActivity.class);
        assertEquals("31", server.await("/payquestion/detail").form.get("qid"));
        assertEquals("black spots", text(activity, R.id.pool_card_content));
        assertEquals("Ann", text(activity, R.id.pool_question_detail_card_username));

        EventBus.getDefault().register(this);
        // Grabbing from the detail posts the same event, opens question 31's chat and finishes the
        // detail.
        tap(activity, R.id.pool_bottom_user_layout);
        server.await("/payquestion/submit/grab");
        EventBus.getDefault().unregister(this);
        assertEquals(Arrays.asList(31), posted);
        assertEquals(31, next(activity, SpQuestionChatActivity.class).getIntExtra("BUNDLE_QID", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedGrabOpensTheUnfinishedServiceInstead() throws Exception {
        server.answer("t.service.example/payquestion/detail", "{\"code\":0,\"question\":{\"id\":31}}");
        // Code 3 with qid 12 refuses the grab. The chat of unfinished question 12 opens with a
        // toast, and the detail stays open.
        server.answer("t.service.example/payquestion/submit/grab", "{\"code\":3,\"qid\":12}");
        QuestionPoolDetailActivity activity = start(new Intent().putExtra("BUNDLE_QID", 31), QuestionPoolDetailActivity.class);
        server.await("/payquestion/detail");
        tap(activity, R.id.pool_bottom_user_layout);
        server.await("/payquestion/submit/grab");
        assertEquals(12, next(activity, SpQuestionChatActivity.class).getIntExtra("BUNDLE_QID", 0));
        assertEquals("您有尚未完成的服务!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chatListsSendsAndReloadsOnItsPush() throws Exception {
        signIn("\"canspask\":true");
        // senderid 5 matches the signed-in uid, so that message is drawn on the right; the one
        // from sender 8 is drawn on the left.
        String mine = "{\"msgid\":1,\"type\":0,\"senderid\":5,\"content\":\"my rose\",\"owner\":{\"uid\":5}}";
        String theirs = "{\"msgid\":2,\"type\":0,\"senderid\":8,\"content\":\"send a picture\",\"owner\":{\"uid\":5}}";
        server.answer("api.plantdoctor.example/question/chatn", "{\"code\":0,\"list\":[" + mine + "," + theirs + "]}");
        SpQuestionChatActivity activity = start(new Intent().putExtra("BUNDLE_QID", 31), SpQuestionChatActivity.class);
        assertTrue(server.await("/question/chatn").url.contains("qid=31"));
        Server.waitFor(() -> count(activity) == 2);
        PullRefreshLayout list = activity.findViewById(R.id.listview);
        assertEquals("my rose", text(list.getItemView(0), R.id.chat_right_tv));
        assertEquals("send a picture", text(list.getItemView(1), R.id.chat_left_tv));

        type(activity, R.id.chat_input, "here it is");
        tap(activity, R.id.chat_send);
        Map<String, String> form = server.await("/payquestion/submit/sendchatmsg").form;
        assertEquals("31", form.get("qid"));
        assertEquals("here it is", form.get("content"));
        // After a send the input is emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());

        server.answer("api.plantdoctor.example/question/chatn", "{\"code\":0,\"list\":[" + mine + "," + theirs + "," + mine + "]}");
        // A chat push for the open question 31, sent as a broadcast, makes the chat reload to the
        // three messages now answered.
        activity.sendBroadcast(new Intent("PUSH_SPCHAT_ACTION").putExtra("BUNDLE_SP_CHATPUSH", push(31, 1)));
        Server.waitFor(() -> count(activity) == 3);
    }

    @Test
    public void dialogueListShowsTheServedDialoguesAndLeadsToAsking() throws Exception {
        signIn("\"canspask\":true");
        server.answer("t.app.example/payquestion/servedme", "{\"code\":0,\"list\":[{\"qid\":31,\"content\":\"black spots\","
                + "\"guest\":{\"uid\":8,\"name\":\"Dr Li\"}},{\"qid\":32,\"content\":\"wilting\"}]}");
        DialogueListActivity activity = start(new Intent(), DialogueListActivity.class);
        server.await("/payquestion/servedme");
        Server.waitFor(() -> count(activity) == 2);
        PullRefreshLayout list = activity.findViewById(R.id.listview);
        assertEquals("Dr Li", text(list.getItemView(0), R.id.dialogue_name));
        // Tapping a dialogue card opens the chat of its qid, and the title-bar action opens the
        // ask screen.
        tap(((BaseCardView) list.getItemView(0)).getInnerView());
        assertEquals(31, next(activity, SpQuestionChatActivity.class).getIntExtra("BUNDLE_QID", 0));
        tap(activity, R.id.title_bar_submit);
        next(activity, SpSubmitQuestionActivity.class);
    }

    @Test
    public void poolWithoutCropsAsksForNothingAndAnAnswerWithoutListEmptiesIt() throws Exception {
        signIn("\"plants\":[]");
        // With no plants the pool sends no list request. After plants are set, a second pool
        // screen makes the only one, so the count is 1.
        start(new Intent(), QuestionPoolActivity.class);
        signIn("\"plants\":[{\"key\":\"r1\",\"name\":\"Rose\"}]");
        server.answer("t.service.example/payquestion/list", "{\"code\":0,\"list\":[{\"id\":31}]}");
        QuestionPoolActivity activity = start(new Intent(), QuestionPoolActivity.class);
        Server.waitFor(() -> count(activity) == 1);
        assertEquals(1, server.count("/payquestion/list"));
        // An answer with code 0 but no list still empties the pool once the refresh brings it in.
        server.answer("t.service.example/payquestion/list", "{\"code\":0}");
        ((PullRefreshLayout) activity.findViewById(R.id.listview)).autoRefresh(0);
        Server.waitFor(() -> server.count("/payquestion/list") == 2);
        server.await("/payquestion/list");
        assertEquals(0, count(activity));
    }
}
