/*
 * Drives a user's page and the people lists under Robolectric with canned Server answers. It
 * covers the page's user card and trend entries with paging and follow, the fans and followed
 * lists, an admin block, the popular, invited and favourite lists, and the pesticide search entry.
 * Most checks read a list row through card, which scrolls the PullRefreshLayout until that
 * position's view exists, so rows load and page in as a user would scroll to them. Answers are
 * registered before the screen that requests them is built.
 */
package com.telrivel.florist.user.ui;

import static com.telrivel.florist.Screens.open;
import static com.telrivel.florist.Screens.send;
import static com.telrivel.florist.Screens.shown;
import static com.telrivel.florist.Screens.signIn;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.check.ui.CheckSearchActivity;
import com.telrivel.florist.check.ui.CheckSearchConfig;
import com.telrivel.florist.main.ui.WhatIsCodeActivity;
import com.telrivel.florist.share.YaoqingActivity;
import com.telrivel.florist.user.model.TrendsModel;
import com.telrivel.florist.user.widget.NewUserCardView;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The people jobs: a user's page, fans and followed, blocking, popular and invited users, favourites. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Rose is uid 7 with 3 fans; the same JSON serves as the page's userinfo, a trend's user and a
     * list entry.
     */
    private static final String ROSE = "{\"uid\":7,\"name\":\"Rose\",\"fanscount\":3}";

    @Rule
    public Server server = new Server();

    /** The card at position of the screen's list, scrolled to once it is there. */
    private static View card(Activity activity, int list, int position) {
        PullRefreshLayout layout = activity.findViewById(list);
        // Scrolling inside the poll matters: a position off screen has no item view, and the loop
        // retries until the list has loaded and laid it out.
        Server.waitFor(() -> {
            layout.scrollToPosition(position);
            return layout.getItemView(position) != null;
        });
        return layout.getItemView(position);
    }

    /** Opens Rose's page as a user card or a question opens it. */
    private Activity openRose() {
        // BUNDLE_UID is the only extra; the page requests /user/expertinfo2 with uid 7 from it.
        return Robolectric.buildActivity(NewUserInfoActivity.class, new Intent().putExtra("BUNDLE_UID", 7)).setup().get();
    }

    private void answerRose() throws Exception {
        // The first page carries pn 1, pretime 500 and hasmore true, so reaching its end requests
        // /user/trends with those values.
        server.answer("t.service.example/user/expertinfo2", "{\"code\":0,\"pn\":1,\"pretime\":500,\"hasmore\":true,"
                + "\"userinfo\":" + ROSE + ",\"trends\":[{\"type\":1,\"action\":\"提问\",\"user\":" + ROSE + ","
                + "\"question\":{\"id\":11,\"content\":\"叶子黄了\"}}]}");
    }

    @Test
    public void userPageShowsCardAndTrendsPagesAndFollows() throws Exception {
        // Signed in as uid 1, so page 7 belongs to another user and shows the follow button.
        signIn("{\"uid\":1}");
        answerRose();
        server.answer("t.service.example/user/trends", "{\"code\":0,\"hasmore\":false,\"trends\":[{\"type\":2,"
                + "\"action\":\"发布\",\"user\":" + ROSE + ",\"quan\":{\"id\":3,\"content\":\"花开了\"}}]}");
        Activity page = openRose();
        // Row 0 is the user card and row 1 the first trend; the fans count reads 3 from fanscount.
        assertEquals("Rose", text(card(page, R.id.user_recycleView, 0), R.id.user_name));
        assertEquals("3", text(page, R.id.user_fens_num));
        assertEquals("叶子黄了", text(card(page, R.id.user_recycleView, 1), R.id.user_card_title));
        assertEquals("7", server.last("/user/expertinfo2").form.get("uid"));

        // The first page's end shows: the next page follows from the answer's cursor.
        assertEquals("花开了", text(card(page, R.id.user_recycleView, 2), R.id.user_card_title));
        // pn is passed on as given, while pretime goes out renamed as precreatetime.
        assertEquals("1", server.last("/user/trends").form.get("pn"));
        assertEquals("500", server.last("/user/trends").form.get("precreatetime"));
        // That page holds no userinfo: the title keeps the user.
        assertEquals("Rose", text(page, R.id.title_bar_title));

        assertEquals("关注", text(card(page, R.id.user_recycleView, 0), R.id.user_info_edit));
        // send taps the button and returns the form the server got for that path.
        assertEquals("7", send(server, page, R.id.user_info_edit, "/friends/submit/follow").get("uid"));
        assertEquals("已关注", text(page, R.id.user_info_edit));
        // One fan more, as the card shows it a moment after its fans row is tapped.
        tap(page, R.id.fens_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The 3 from the answer plus the follow makes 4.
        assertEquals("4", text(page, R.id.user_fens_num));
        assertEquals("7", send(server, page, R.id.user_info_edit, "/friends/submit/unfollow").get("uid"));
        assertEquals("关注", text(page, R.id.user_info_edit));
    }

    @Test
    public void pageWithoutTrendsOrUserCardStillShows() throws Exception {
        signIn("{\"uid\":1}");
        // An answer with only userinfo and no trends still builds the user card.
        server.answer("t.service.example/user/expertinfo2", "{\"code\":0,\"userinfo\":" + ROSE + "}");
        assertEquals("Rose", text(card(openRose(), R.id.user_recycleView, 0), R.id.user_name));

        // Without a uid the first card is a trends entry; the list lays out and scrolls.
        server.answer("t.service.example/user/expertinfo2", "{\"code\":0,\"userinfo\":{\"name\":\"Rose\"},"
                + "\"trends\":[{\"type\":2,\"user\":" + ROSE + ",\"quan\":{\"id\":3,\"content\":\"花开了\"}}]}");
        Activity page = openRose();
        assertEquals("花开了", text(card(page, R.id.user_recycleView, 0), R.id.user_card_title));

        // A pull before the header exists is kept for it.
        NewUserCardView fresh = new NewUserCardView(page);
        // A pull of 0.5 is set before the head is shown, and the head comes out scaled to 1.5 once
        // updateHeadVisibility shows it.
        fresh.setHeaderMetrics(0.5f, 0);
        fresh.updateHeadVisibility(true, false);
        assertEquals(1.5f, fresh.findViewById(R.id.user_info_head).getScaleX(), 0);
    }

    @Test
    public void refusedRefreshStopsTheIndicator() throws Exception {
        signIn("{\"uid\":1}");
        answerRose();
        Activity page = openRose();
        // Waiting for row 1 and the trends request lets the page's own loads finish, so the
        // refresh below is the second expertinfo2 request.
        card(page, R.id.user_recycleView, 1);
        server.await("/user/trends");
        server.answer("t.service.example/user/expertinfo2", "{\"code\":5}");
        PullRefreshLayout list = page.findViewById(R.id.user_recycleView);
        list.autoRefresh(0);
        // Code 5 refuses the refresh; the poll passes only once that second request is counted and
        // the indicator has stopped.
        Server.waitFor(() -> server.count("/user/expertinfo2") == 2 && !list.isRefreshing());
    }

    @Test
    public void reusedTrendsCardShowsEachEntrysTexts() throws Exception {
        NewUserCardView card = new NewUserCardView(Robolectric.buildActivity(BaseActivity.class).setup().get());
        // bare has a question with no content and no answer. It is set before and after a full
        // entry, so a reused card must not keep the texts of the entry shown before it.
        String bare = "{\"type\":1,\"user\":" + ROSE + ",\"question\":{\"id\":11}}";
        card.setInfo(new TrendsModel(new JSONObject(bare)));
        card.setInfo(new TrendsModel(new JSONObject("{\"type\":1,\"user\":" + ROSE + ","
                + "\"question\":{\"id\":11,\"content\":\"叶子黄了\"},\"answer\":{\"content\":\"少浇水\"}}")));
        // The title shows the question content and the content view shows the answer's.
        assertEquals("叶子黄了\n少浇水\n", shown(card.findViewById(R.id.user_card_title)) + shown(card.findViewById(R.id.user_card_content)));
        card.setInfo(new TrendsModel(new JSONObject(bare)));
        card.setInfo(new TrendsModel(new JSONObject("{\"type\":2,\"user\":" + ROSE + ",\"quan\":{\"content\":\"花开了\"}}")));
        // A type 2 entry shows its quan content as the title.
        assertEquals("花开了\n", shown(card.findViewById(R.id.user_card_title)));
    }

    @Test
    public void ownPageSharesItsMessage() throws Exception {
        // Signed in as Rose, uid 7, so the page is the user's own and its menu button shares it.
        signIn(ROSE);
        answerRose();
        Activity page = openRose();
        card(page, R.id.user_recycleView, 0);
        tap(page, R.id.title_bar_menu);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我是Rose,我在花匠的回答已经获得了,快来加我为好友吧! http://test.example/question/page?uid=7",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fansAndFollowedListsOfTheUser() throws Exception {
        signIn("{\"uid\":1}");
        answerRose();
        server.answer("t.service.example/friends/fans", "{\"code\":0,\"list\":[{\"uid\":8,\"name\":\"Fan\"}]}");
        server.answer("t.service.example/friends/followed", "{\"code\":0,\"list\":[{\"uid\":9,\"name\":\"Idol\"}]}");
        Activity page = openRose();
        card(page, R.id.user_recycleView, 0);
        // Parallel arrays: row i opens list i, whose path and expected first name sit in lists[i].
        int[] rows = {R.id.fens_layout, R.id.guanzhu_layout};
        String[][] lists = {{"/friends/fans", "Fan"}, {"/friends/followed", "Idol"}};
        for (int i = 0; i < rows.length; i++) {
            Activity users = open(page, rows[i]);
            assertEquals(lists[i][1], text(card(users, R.id.listview, 0), R.id.user_item_name));
            // Both lists are requested for the page's uid 7, with rn=15 and pn=0 in the query.
            assertTrue(server.last(lists[i][0]).url.endsWith("?rn=15&pn=0&uid=7"));
        }
    }

    @Test
    public void adminBlocksTheUserForTheChosenTime() throws Exception {
        // isadmin gives the signed-in user the block rows on another user's page.
        signIn("{\"uid\":1,\"isadmin\":true}");
        answerRose();
        Activity page = openRose();
        card(page, R.id.user_recycleView, 0);
        Activity block = open(page, R.id.userinfo_block_30);
        assertEquals("确定对该用户封禁30天？", text(block, R.id.block_user_text));
        tap(block, R.id.title_bar_submit);
        // Type 30 comes from the tapped userinfo_block_30 row, matching the 30 in the confirm
        // text.
        assertEquals("30", server.await("/user/admin/block").form.get("type"));
        assertEquals("7", server.last("/user/admin/block").form.get("uid"));
        Server.waitFor(block::isFinishing);
    }

    @Test
    public void popularUsersOpenTheirPages() throws Exception {
        signIn("{\"uid\":1}");
        server.answer("t.service.example/user/popular", "{\"code\":0,\"list\":[" + ROSE + "]}");
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list view exists before card looks it
        // up.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserPopularListFragment()).commitNow();
        View rose = card(main, R.id.listview, 0);
        assertEquals("Rose", text(rose, R.id.user_item_name));
        tap(((BaseCardView) rose).getInnerView());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The row opens NewUserInfoActivity with its user's uid as BUNDLE_UID.
        assertEquals(7, intent.getIntExtra("BUNDLE_UID", 0));
    }

    @Test
    public void invitedFriendsAndWhatAnInviteCodeIs() throws Exception {
        signIn("{\"uid\":1}");
        server.answer("t.service.example/friends/invited", "{\"code\":0,\"list\":[" + ROSE + "]}");
        Activity yaoqing = Robolectric.buildActivity(YaoqingActivity.class).setup().get();
        assertEquals("Rose", text(card(yaoqing, R.id.listview, 0), R.id.user_item_name));
        // The invited list is requested for the signed-in uid 1.
        assertTrue(server.last("/friends/invited").url.endsWith("uid=1"));
        assertEquals(WhatIsCodeActivity.class, open(yaoqing, R.id.title_bar_submit).getClass());
    }

    @Test
    public void favouritesListTheQuestionsAndRemoveOne() throws Exception {
        signIn("{\"uid\":1}");
        // Favourites are answered from a different host from the other requests.
        server.answer("api.plantdoctor.example/user/qfavo", "{\"code\":0,\"list\":["
                + "{\"id\":11,\"content\":\"叶子黄了\"},{\"id\":12,\"content\":\"不开花\"}]}");
        Activity favo = Robolectric.buildActivity(FavoActivity.class).setup().get();
        assertEquals("不开花", text(card(favo, R.id.listview, 1), R.id.ask_card_title));
        // A long press on the first question opens the confirm dialog, and its OK removes that
        // favourite.
        card(favo, R.id.listview, 0).findViewById(R.id.question_card_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("11", server.await("/question/submit/delfavo").form.get("articleid"));
        // The list refreshes asynchronously; once the removed question is gone, the second one
        // moves up to row 0.
        Server.waitFor(() -> text(card(favo, R.id.listview, 0), R.id.ask_card_title).equals("不开花"));
    }

    @Test
    public void nongChaChaOpensThePesticideSearch() throws Exception {
        Activity nongchacha = Robolectric.buildActivity(NongChaChaActivity.class).setup().get();
        Activity search = open(nongchacha, R.id.chaNongYao);
        assertEquals(CheckSearchActivity.class, search.getClass());
        // The pesticide button leaves searchType set to 1 in the static CheckSearchConfig.
        assertEquals(1, CheckSearchConfig.searchType);
        assertEquals("查农药", text(search, R.id.title_bar_title));
    }
}
