/*
 * Covers the question, reply, channel, quality-feed and article list screens under Robolectric
 * with the Server rule. Each test stubs a list endpoint, starts an activity or hosts a fragment in
 * a plain BaseActivity, awaits the request and then polls until the expected text appears. Most
 * checks read the screen through shows, which searches the view tree for a visible TextView with
 * exactly that text. card reads one item of the listview. page builds responses whose pretime of
 * 50 the channel list sends back as precreatetime when it asks for the next page.
 */
package com.telrivel.florist.question.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.article.ui.ArticleActivity;
import com.telrivel.florist.article.ui.ArticleDetailActivity;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.event.AddQuestionEvent;
import com.telrivel.florist.question.event.RemoveQuestionEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.question.model.QuestionModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A tall screen, so that a page's cards are all laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h700dp")
public class QuestionListsTest {

    /**
     * A new rule for each test, used to stub list endpoints and read back the requests the screens
     * sent.
     */
    @Rule
    public Server server = new Server();

    /** Whether a shown TextView under root has the text. */
    static boolean shows(View root, String text) {
        // isShown needs this view and every ancestor to be visible, so a matching title inside a
        // GONE card does not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // Depth-first search that stops at the first match. The loop condition repeats the
        // instanceof check, so a plain view skips the loop and returns false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        // Starts at the decor view so the whole activity window is searched, titles as well as
        // list cards.
        return shows(activity.getWindow().getDecorView(), text);
    }

    static View card(Activity activity, int position) {
        // Unlike the detail test's card, this does not wait, so it is null until the list has
        // bound that position. Callers wrap it in waitFor.
        return ((PullRefreshLayout) activity.findViewById(R.id.listview)).getItemView(position);
    }

    static String question(int id, String content) {
        // Every question is asked by uid 7. content goes into the JSON unescaped, so it must not
        // contain quotes.
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"asker\":{\"uid\":7}}";
    }

    static String page(String... items) {
        // Items are joined with commas, so no arguments gives an empty list.
        return "{\"code\":0,\"pretime\":50,\"list\":[" + String.join(",", items) + "]}";
    }

    @Test
    public void questionListLoadsWhatItsTypeNames() throws Exception {
        server.answer("api.plantdoctor.example/question/expertquestion", page(question(1, "Yellow leaves")));
        server.answer("api.plantdoctor.example/question/visited", page(question(2, "Seen before")));
        // Type 4 with uid 7 loads expertquestion with uid=7 in the URL and shows that list's
        // title.
        Activity mine = start(new Intent().putExtra("BUNDLE_TYPE", 4).putExtra("BUNDLE_UID", 7), QuestionListActivity.class);
        assertTrue(server.await("/question/expertquestion").url.contains("uid=7"));
        Server.waitFor(() -> shows(mine, "Yellow leaves"));
        assertTrue(shows(mine, "我的提问"));

        Activity history = start(new Intent().putExtra("BUNDLE_TYPE", 6), QuestionListActivity.class);
        // Type 6 loads visited with an rn of 15 in the form and ignores any uid.
        assertEquals("15", server.await("/question/visited").form.get("rn"));
        Server.waitFor(() -> shows(history, "Seen before"));
        assertTrue(shows(history, "问答浏览记录"));
    }

    @Test
    public void flowBarDeletesTheLongPressedQuestion() throws Exception {
        server.answer("api.plantdoctor.example/question/expertquestion", page(question(1, "Yellow leaves")));
        Activity activity = start(new Intent().putExtra("BUNDLE_TYPE", 4), QuestionListActivity.class);
        server.await("/question/expertquestion");
        Server.waitFor(() -> card(activity, 0) != null);
        // A long press on the card shows the flow bar, and its delete then posts qid 1, hides the
        // bar and removes the card's text.
        card(activity, 0).findViewById(R.id.question_card_view).performLongClick();
        View flowBar = activity.findViewById(R.id.question_flow_bar);
        assertTrue(flowBar.isShown());

        tap(activity, R.id.msg_delete);
        assertEquals("1", server.await("/question/del").form.get("qid"));
        assertFalse(flowBar.isShown());
        Server.waitFor(() -> !shows(activity, "Yellow leaves"));
    }

    @Test
    public void replyListsAskForTheirType() throws Exception {
        String[] paths = {"/question/userreply", "/question/expertreply", "/question/userhotreply", "/question/followreply"};
        String[] titles = {"我的回答", "回答", "热门回答", "关注的回答"};
        // Type is the index into paths and titles. Only types 1 and 2 put uid=7 into the URL,
        // although every start passes it.
        for (int type = 0; type < 4; type++) {
            server.answer("api.plantdoctor.example" + paths[type], page(question(type + 1, "Answered " + type)));
            Activity activity = start(new Intent().putExtra("BUNDLE_TYPE", type).putExtra("BUNDLE_UID", 7), ReplyListOfUserActivity.class);
            String url = server.await(paths[type]).url;
            assertEquals(type == 1 || type == 2, url.contains("uid=7"));
            // content is a separate copy because the lambda cannot capture type, which the loop
            // changes.
            final String content = "Answered " + type;
            Server.waitFor(() -> shows(activity, content));
            assertTrue(shows(activity, titles[type]));
        }
    }

    private static BaseActivity host(BaseFragment fragment) {
        // commitNow adds the fragment at once, so its view exists when this returns.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void channelListPagesAndFollowsQuestionEvents() throws Exception {
        // 15 questions make a full first page. The same stub answers the second request, so the
        // adapter ends with 30 items.
        String[] questions = new String[15];
        for (int i = 0; i < 15; i++) {
            questions[i] = question(i + 1, "Question " + (i + 1));
        }
        server.answer("t.app.example/question/ai", page(questions));
        MainFragmentTabModel channel = new MainFragmentTabModel();
        channel.type = "new";
        channel.url = "http://t.app.example/question/ai";
        BaseActivity activity = host(QuestionListFragment.newInstance(channel));
        server.await("/question/ai");
        // A full first page asks for the next one from its "pretime".
        Server.waitFor(() -> server.stub.requests().size() == 2);
        assertEquals("50", server.await("/question/ai").form.get("precreatetime"));
        // The adapter is reached through the RecyclerView that is the parent of the first card.
        QuestionAdapter adapter = (QuestionAdapter) ((RecyclerView) card(activity, 0).getParent()).getAdapter();
        Server.waitFor(() -> adapter.getItemCount() == 30);

        QuestionModel asked = new QuestionModel(new JSONObject(question(99, "Just asked")));
        // An added question goes to the top. An update with the same id 99 changes it in place,
        // and the removal brings Question 1 back to the top with 30 items.
        EventBus.getDefault().post(new AddQuestionEvent(asked));
        Server.waitFor(() -> shows(card(activity, 0), "Just asked"));
        QuestionModel edited = new QuestionModel(new JSONObject(question(99, "Asked again")));
        EventBus.getDefault().post(new UpdateQuestionEvent(edited));
        Server.waitFor(() -> shows(card(activity, 0), "Asked again"));
        EventBus.getDefault().post(new RemoveQuestionEvent(edited));
        Server.waitFor(() -> shows(card(activity, 0), "Question 1"));
        assertEquals(30, adapter.getItemCount());
    }

    @Test
    public void qualityFeedShowsQuestionsEventsAndArticlesThatOpen() throws Exception {
        // The feed mixes item_type 1, a question with its reply, 2, a list of events, and 3, a
        // list of articles. Card 2 holds the articles.
        server.answer("api.plantdoctor.example/user/rfavo", "{\"code\":0,\"list\":["
                + "{\"item_type\":1,\"question\":" + question(1, "Yellow leaves") + ",\"reply\":{\"id\":5,\"qid\":1,\"content\":\"Water less\",\"replier\":{\"uid\":8,\"name\":\"Ann\"}}},"
                + "{\"item_type\":2,\"list\":[{\"id\":3,\"title\":\"Spring fair\",\"url\":\"http://t.app.example/fair\"}]},"
                + "{\"item_type\":3,\"list\":[{\"id\":4,\"title\":\"Rose care\",\"image\":\"\"}]}]}");
        BaseActivity activity = host(QuestionQualityFragment.newInstance(RuntimeEnvironment.getApplication()));
        server.await("/user/rfavo");
        Server.waitFor(() -> shows(activity, "Yellow leaves") && shows(activity, "Water less")
                && shows(activity, "Spring fair") && shows(activity, "Rose care"));

        // The card's more button opens ArticleActivity with that list, and tapping an article's
        // body starts the detail screen with id 4 as an int extra.
        tap(card(activity, 2).findViewById(R.id.main_user_more));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ArticleActivity articles = start(intent, ArticleActivity.class);
        Server.waitFor(() -> shows(articles, "Rose care"));
        tap(card(articles, 0).findViewById(R.id.body));
        intent = shadowOf(articles).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("id", 0));
        assertTrue(shows(start(intent, ArticleDetailActivity.class), "Rose care"));
    }

    @Test
    public void articlesHandedNoneAreLoadedAndAnIdLoadsItsArticle() throws Exception {
        server.answer("api.plantdoctor.example/article/list", "{\"code\":0,\"list\":[{\"id\":4,\"title\":\"Rose care\"},{\"id\":6,\"title\":\"Lily care\"}]}");
        // With an empty intent the list loads from page 0 and does not show the notice text.
        ArticleActivity articles = start(new Intent(), ArticleActivity.class);
        assertEquals("0", server.await("/article/list").form.get("pn"));
        Server.waitFor(() -> shows(articles, "Rose care") && shows(articles, "Lily care"));
        assertFalse(shows(articles, "您的问题已发送"));

        server.answer("api.plantdoctor.example/article/detail", "{\"code\":0,\"article\":{\"id\":6,\"title\":\"Lily care\"}}");
        // An id extra makes the detail screen request that article and show its title.
        Activity detail = start(new Intent().putExtra("id", 6), ArticleDetailActivity.class);
        assertEquals("6", server.await("/article/detail").form.get("id"));
        Server.waitFor(() -> shows(detail, "Lily care"));
    }

    @Test
    public void channelListComesBackWhenItsScreenIsRecreated() throws Exception {
        server.answer("t.app.example/question/ai", page(question(1, "Yellow leaves")));
        MainFragmentTabModel channel = new MainFragmentTabModel();
        channel.type = "new";
        channel.url = "http://t.app.example/question/ai";
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, QuestionListFragment.newInstance(channel)).commitNow();
        Server.waitFor(() -> shows(controller.get(), "Yellow leaves"));
        // recreate destroys the activity and builds a new one, so the restored fragment has to
        // show the list again.
        controller.recreate();
        Server.waitFor(() -> shows(controller.get(), "Yellow leaves"));
    }
}
