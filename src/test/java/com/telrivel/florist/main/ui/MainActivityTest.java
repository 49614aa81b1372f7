/*
 * Robolectric tests of the main screen from launch, driven by answers set on the local Server
 * before the requests they answer. The launcher intent opens MainActivity, which posts to the
 * entrance service and then loads the question feeds, the tabs, the popups and the mine page.
 * Helpers set the entrance answer, launch and wait for it, read the pager position, and find a
 * page fragment by the tag FragmentPagerAdapter uses. The tests cover tab switching, paging by
 * pretime, saving the token and user, the dialog from the entrance answer, login gating, the local
 * channel, the shop label and the double back to exit.
 */
package com.telrivel.florist.main.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.AppConfig;
import com.telrivel.florist.base.baidumap.BaiduLocation;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.msg.ui.MsgListActivity;
import com.telrivel.florist.question.ui.DialogueListActivity;
import com.telrivel.florist.question.ui.QuestionListFragment;
import com.telrivel.florist.question.ui.QuestionQualityFragment;
import com.telrivel.florist.question.ui.SubmitQuestionContentActivity;
import com.telrivel.florist.shop.ui.ShopDetailEditActivity;
import com.telrivel.florist.shop.ui.ShopInfoCreateActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.ui.FavoActivity;
import com.telrivel.florist.user.ui.LoginActivity;
import com.telrivel.florist.user.ui.SettingActivity;
import com.telrivel.florist.user.ui.UserPopularListFragment;

import backend.BackendStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ENTRANCE = "t.service.example/entrance";

    @Rule
    public Server server = new Server();

    /** Answers the entrance with a token and a user (uid 0: none). */
    private void entrance(String token, String user) throws Exception {
        // token and user are pasted into the JSON unescaped, so they must not hold quotes or
        // backslashes. An empty user gives an empty userinfo object.
        server.answer(ENTRANCE, "{\"code\":0,\"token\":\"" + token + "\",\"ver\":\"0\",\"userinfo\":{" + user + "}}");
    }

    /** Opens the launcher screen as the system does and waits for the entrance answer. */
    private ActivityController<MainActivity> launch() {
        // Resolving the launcher intent from the package manager checks that MainActivity is the
        // declared launcher, not only that it can be built.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume, so the entrance request is sent inside this
        // call. await then waits for it before any test step runs.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        server.await("/entrance");
        return main;
    }

    private static String next() {
        // Reads the application shadow, so starts made from fragments and dialogs are seen as
        // well. Each call consumes one started intent, so consecutive checks each see the next
        // start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static Fragment page(MainActivity main, int position) {
        // The tag has the form android:switcher:<pager id>:<position>; a page the adapter has not
        // yet created gives null.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
    }

    private static int current(MainActivity main) {
        return ((PDViewPager) main.findViewById(R.id.main_pager)).getCurrentItem();
    }

    /**
     * questions(2, 0) builds
     * {"code":0,"pretime":0,"list":[{"id":1,"content":"Q1"},{"id":2,"content":"Q2"}]}, with ids
     * running from 1 to count.
     */
    private static String questions(int count, long preTime) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"content\":\"Q").append(i).append("\"}");
        }
        return "{\"code\":0,\"pretime\":" + preTime + ",\"list\":[" + list + "]}";
    }

    @Test
    public void opensOnTheNewChannelAndEachTabOpensItsPage() throws Exception {
        entrance("tk", "\"uid\":7,\"name\":\"Ann\",\"avatar\":\"a.png\",\"address\":\"Hangzhou\"");
        server.answer("t.app.example/question/ai", questions(2, 0));
        MainActivity main = launch().get();

        BackendStub.Received list = server.await("/question/ai");
        // The first feed request asks for 15 rows as rn with type 0, for the channel at pager
        // position 0.
        assertEquals("15", list.form.get("rn"));
        assertEquals("0", list.form.get("type"));
        assertEquals(0, current(main));
        QuestionListFragment news = (QuestionListFragment) page(main, 0);
        // Waits until both questions of the answer are bound in the list.
        Server.waitFor(() -> ((PullRefreshLayout) news.getView().findViewById(R.id.listview)).getLayoutManager().getItemCount() == 2);

        String[] titles = main.getResources().getStringArray(R.array.main_titles);
        PDViewPager pager = (PDViewPager) main.findViewById(R.id.main_pager);
        assertEquals(titles.length, pager.getAdapter().getCount());
        // tabs and pages are indexed by pager position. found_user_popular is not a tab but a view
        // on the page at position 2 that moves the pager to 4.
        int[] tabs = {R.id.main_tab_indicator_recommend, R.id.main_tab_indicator_question,
                R.id.main_tab_indicator_msg, R.id.main_tab_indicator_mine, R.id.found_user_popular};
        Class<?>[] pages = {QuestionListFragment.class, QuestionListFragment.class, FoundFragment.class,
                MineFragment.class, UserPopularListFragment.class};
        // The tabs, last first, then the popular users from the 花友 page.
        for (int i : new int[]{3, 2, 1, 0, 2, 4}) {
            tap(main, tabs[i]);
            assertEquals(i, current(main));
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(pages[i], page(main, i).getClass());
            assertEquals(titles[i], ((TextView) page(main, i).getView().findViewById(R.id.title_bar_title)).getText());
        }
        // getFoundFragment must return the same instance the pager holds at position 2.
        assertSame(page(main, 2), main.getFoundFragment());
        // The quality feed, from the 花友 page.
        tap(main, tabs[2]);
        tap(main, R.id.found_quality);
        // The quality view moves the pager to 5, past the five tabs, so the titles array and the
        // adapter count must have at least six entries.
        assertEquals(5, current(main));
        assertEquals(titles[5], pager.getAdapter().getPageTitle(5));
        assertEquals(QuestionQualityFragment.class, page(main, 5).getClass());
        // The quality page is expected to post /user/rfavo once it is shown.
        server.await("/user/rfavo");
    }

    @Test
    public void pullRefreshesAndScrollingLoadsTheNextPage() throws Exception {
        entrance("tk", "");
        // Fifteen questions fill a full page of rn 15, and pretime 1700 is the value the next page
        // request must send back.
        server.answer("t.app.example/question/ai", questions(15, 1700));
        MainActivity main = launch().get();
        PullRefreshLayout layout = (PullRefreshLayout) page(main, 0).getView().findViewById(R.id.listview);
        Server.waitFor(() -> layout.getLayoutManager().getItemCount() == 15);

        // Scrolling to the last row, index 14, makes the list load more; that request must carry
        // precreatetime 1700 from the first answer.
        layout.scrollToPosition(14);
        Server.waitFor(() -> layout.getLayoutManager().getItemCount() > 15);
        assertEquals("1700", server.last("/question/ai").form.get("precreatetime"));

        // The new answer is set before the refresh, so the pull gets 3 rows that replace the 15+
        // rows rather than extend them.
        server.answer("t.app.example/question/ai", questions(3, 1500));
        layout.autoRefresh(0);
        Server.waitFor(() -> layout.getLayoutManager().getItemCount() == 3);
        // A refresh starts from the top, so precreatetime is left out of its form.
        assertNull(server.last("/question/ai").form.get("precreatetime"));
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void entranceSavesTokenAndUserAndIsHandedOnOnce() throws Exception {
        // An empty token with ver 99, ver_content and adu: the user is saved but no token, and a
        // confirm dialog shows ver_content.
        server.answer(ENTRANCE, "{\"code\":0,\"token\":\"\",\"ver\":\"99\",\"ver_content\":\"A newer version\","
                + "\"adu\":\"http://t.app.example/download\",\"userinfo\":{\"uid\":7,\"name\":\"Ann\"}}");
        ActivityController<MainActivity> main = launch();
        Server.waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        assertEquals("Ann", UserHelper.getInstance().getUserInfo().nickname);
        assertEquals("A newer version", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)).getText());
        // The ok button must open adu through an ACTION_VIEW intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://t.app.example/download", update.getDataString());

        // Without a token the next resume asks again, and the answer is not handed on again.
        entrance("tk", "\"uid\":7");
        // No token was saved, so this resume posts the entrance again. The answer now carries tk,
        // and the dialog count staying at 1 shows the answer is not handed on a second time.
        main.pause().resume();
        Server.waitFor(() -> "tk".equals(UserHelper.getInstance().getToken()));
        assertEquals(2, server.count("/entrance"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // With tk saved, a further resume must not ask again. The sleep and the empty wait give
        // any request time to arrive before the count is checked.
        main.pause().resume();
        Thread.sleep(300);
        Server.waitFor(() -> true);
        assertEquals(2, server.count("/entrance"));
    }

    @Test
    public void theEntranceUserLogsOutAtTheFirstTry() throws Exception {
        // The launch makes uid 4402 the current user, so the first logout tap in SettingActivity
        // is expected to post the logout.
        entrance("tk", "\"uid\":4402");
        launch();
        tap(start(new Intent(), SettingActivity.class), R.id.setting_logout);
        server.await("/user/submit/logout");
    }

    @Test
    public void theLocationFixReachesTheLocalChannel() throws Exception {
        // Both location tests start with no local model, since choosing a city stores one there.
        AppConfig.getInstance().setLocalModel(null);
        // The property is given as lat,lon,district, matching the asserted form fields. It is
        // cleared in finally so later tests see no fix.
        System.setProperty("baidu.location", "30.25,120.16,Xihu");
        try {
            entrance("tk", "");
            MainActivity main = launch().get();
            tap(main, R.id.main_tab_indicator_question);
            BackendStub.Received local = server.await("/question/loc");
            assertEquals("Xihu", local.form.get("district"));
            assertEquals("30.25", local.form.get("lat"));
            assertEquals("120.16", local.form.get("lon"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void withoutAFixTheLocalChannelAsksWithoutLocation() throws Exception {
        AppConfig.getInstance().setLocalModel(null);
        // With lat 0, the local request is expected to go out without lat and a toast is expected
        // to report the failed fix.
        BaiduLocation.getInstance().lat = 0;
        entrance("tk", "");
        MainActivity main = launch().get();
        tap(main, R.id.main_tab_indicator_question);
        assertNull(server.await("/question/loc").form.get("lat"));
        assertEquals("获取定位失败", ShadowToast.getTextOfLatestToast());

        // The empty view's button opens the city picker; the city chosen is asked for and kept.
        page(main, 1).getView().findViewById(R.id.button).performClick();
        // The city picker is read as the latest popup window; the item at position 1 is expected
        // to be the city asserted below.
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        cities.performItemClick(null, 1, 1);
        // Choosing a city posts a second /question/loc, carrying the city name as district and its
        // lat.
        Server.waitFor(() -> server.count("/question/loc") == 2);
        Map<String, String> form = server.await("/question/loc").form;
        assertEquals("上海", form.get("district"));
        assertEquals("31.23", form.get("lat"));
        // The chosen city is kept as the local model, which is why both location tests clear it
        // first.
        assertEquals("上海", AppConfig.getInstance().getLocalModel().text);
    }

    @Test
    public void aRedPacketOrAYolooInTheListAnswerShowsItsPopup() throws Exception {
        entrance("tk", "");
        // The list is empty, but the answer also carries hongbao and yoloo objects. yoloo status 1
        // gives the link popup, which is why the link view is checked.
        server.answer("t.app.example/question/ai", "{\"code\":0,\"list\":[],"
                + "\"hongbao\":{\"ticket\":\"t1\",\"username\":\"Mei\"},\"yoloo\":{\"status\":1}}");
        MainActivity main = launch().get();
        server.await("/question/ai");
        // The popup appears only after the answer is handled, so the test waits for its cover view
        // to exist before reading it.
        Server.waitFor(() -> main.findViewById(R.id.hongbao_cover_username) != null);
        assertEquals("Mei", text(main, R.id.hongbao_cover_username));
        assertTrue(main.findViewById(R.id.link).isShown());
    }

    @Test
    public void withoutAUserChatAskAndTheUserTabsOpenTheLogin() throws Exception {
        // An empty token and an empty userinfo leave no logged-in user.
        entrance("", "");
        MainActivity main = launch().get();
        // Each of these views must open LoginActivity and leave the pager at position 0.
        for (int id : new int[]{R.id.chat_menu, R.id.main_tab_indicator_center, R.id.main_tab_indicator_msg, R.id.main_tab_indicator_mine}) {
            tap(main, id);
            assertEquals(LoginActivity.class.getName(), next());
            assertEquals(0, current(main));
        }
    }

    @Test
    public void withAUserAskWritesAQuestionAndChatOpensTheMessagesOrTheDialogues() throws Exception {
        entrance("", "\"uid\":7,\"avatar\":\"a.png\",\"address\":\"Hangzhou\"");
        ActivityController<MainActivity> main = launch();
        // The taps wait until hasShop reports true, which is taken as the sign that the entrance
        // user has been applied.
        Server.waitFor(() -> UserHelper.getInstance().hasShop());
        tap(main.get(), R.id.main_tab_indicator_center);
        assertEquals(SubmitQuestionContentActivity.class.getName(), next());
        tap(main.get(), R.id.chat_menu);
        assertEquals(MsgListActivity.class.getName(), next());

        // isexpert true changes the chat target to DialogueListActivity. The resume asks again
        // because no token was saved, so the new user is picked up.
        entrance("", "\"uid\":8,\"isexpert\":true,\"avatar\":\"a.png\",\"address\":\"Hangzhou\"");
        main.pause().resume();
        Server.waitFor(() -> UserHelper.getInstance().getUserInfo().isExpert);
        tap(main.get(), R.id.chat_menu);
        assertEquals(DialogueListActivity.class.getName(), next());
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsScreens() throws Exception {
        entrance("tk", "\"uid\":7,\"name\":\"Ann\",\"avatar\":\"a.png\",\"address\":\"Hangzhou\"");
        // status 1 with sid 5 must give the shop-owner label and shop id 5. The later status 0
        // answer gives the apply label and the create screen.
        server.answer("t.farmshop.example/shop/statuscode", "{\"code\":0,\"status\":1,\"sid\":5}");
        MainActivity main = launch().get();
        tap(main, R.id.main_tab_indicator_mine);
        server.await("/shop/statuscode");
        TextView shop = (TextView) main.findViewById(R.id.found_jiameng_text);
        // The shop label is set only after the statuscode answer arrives, so the test waits on its
        // text rather than asserting at once.
        Server.waitFor(() -> "我的农资店".equals(shop.getText().toString()));
        assertEquals("Ann", text(main, R.id.user_setting_username));
        assertEquals(5, UserHelper.getInstance().getShopId());

        int[] entries = {R.id.user_setting_setting, R.id.user_setting_shoucang, R.id.user_setting_msg, R.id.found_jiameng_text};
        Class<?>[] screens = {SettingActivity.class, FavoActivity.class, MsgListActivity.class, ShopDetailEditActivity.class};
        // Each entry must start its own screen; next consumes that start, so each check sees only
        // the screen of its own entry.
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            assertEquals(screens[i].getName(), next());
        }

        server.answer("t.farmshop.example/shop/statuscode", "{\"code\":0,\"status\":0}");
        // Leaving and re-entering the mine tab posts statuscode again, which now answers status 0.
        tap(main, R.id.main_tab_indicator_recommend);
        tap(main, R.id.main_tab_indicator_mine);
        Server.waitFor(() -> "申请农资店".equals(shop.getText().toString()));
        tap(main, R.id.found_jiameng_text);
        assertEquals(ShopInfoCreateActivity.class.getName(), next());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        entrance("tk", "");
        MainActivity main = launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows a toast.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms passes the two-second window, so the next back counts as a new first
        // press and does not exit; only the one right after it does.
        Thread.sleep(2100);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
