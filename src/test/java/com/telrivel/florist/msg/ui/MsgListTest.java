/*
 * Robolectric tests of the message list screen, run against canned server answers. Each tab's
 * fragment loads its list, and tapping a card opens its target. The footer of a card pages on from
 * the last card's time. The title-bar button clears the shown tab after a confirm dialog. The
 * helpers build a one-item list answer, find a tab's page view by fragment class, and wait until a
 * card at a given position is laid out. The second test seeds cached unread counts to check which
 * tab opens first, and checks that an unknown type or a failed clear changes nothing.
 */
package com.telrivel.florist.msg.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.msg.widget.MsgCardView;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgListTest {

    @Rule
    public Server server = new Server();

    /**
     * Builds a code-0 answer with exactly one item, whose typeTitle is "t" plus the type. For
     * example, list(100, "answered", 1700000000000L, 42) gives typeTitle "t100" and extraId1 42.
     * The content is pasted in without escaping, so it must not contain quotes.
     */
    private static String list(int type, String content, long time, int id1) {
        return "{\"code\":0,\"list\":[{\"type\":" + type + ",\"typeTitle\":\"t" + type + "\",\"content\":\"" + content
                + "\",\"createtime\":" + time + ",\"extraId1\":" + id1 + "}]}";
    }

    /**
     * Returns the view of the first attached fragment that is an instance of type, or null if none
     * is. With null, card fails on findViewById instead of on an assertion.
     */
    private static View page(MsgListActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static MsgCardView card(MsgListActivity activity, Class<?> type, int position) {
        View pageView = page(activity, type);
        PullRefreshLayout layout = pageView.findViewById(R.id.listview);
        // The list fills only after the answer arrives, so getItemView stays null until the item
        // at that position exists. The wait polls for it.
        Server.waitFor(() -> layout.getItemView(position) != null);
        return (MsgCardView) layout.getItemView(position);
    }

    @Test
    public void tabsFillPageOnAndClear() throws Exception {
        server.answer("t.server.example/usermsg2/reply", list(100, "answered", 1700000000000L, 42));
        server.answer("t.server.example/usermsg2/dynamic", list(503, "shipped", 1700000001000L, 7));
        server.answer("t.server.example/usermsg2/notice", list(110, "welcome", 1700000002000L, 0));
        MsgListActivity activity = start(new Intent(), MsgListActivity.class);
        // The first reply request carries pretime 0 because no card has been loaded yet to page
        // from.
        assertEquals("0", server.await("/usermsg2/reply").form.get("pretime"));
        MsgCardView reply = card(activity, ReplyFragment.class, 0);
        assertEquals("answered", text(reply, R.id.msg_content));

        // The inner view of a reply card opens the question detail, passing the card's extraId1
        // (42) as BUNDLE_QID.
        tap(reply.getInnerView());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(42, opened.getIntExtra("BUNDLE_QID", 0));

        // The footer of the last card pages on from its time.
        server.answer("t.server.example/usermsg2/reply", list(100, "older", 1690000000000L, 9));
        // Child 1 of the card acts as its footer. The next request carries that card's createtime,
        // 1700000000000, as pretime, and the older answer is appended at position 1.
        tap(reply.getChildAt(1));
        assertEquals("1700000000000", server.await("/usermsg2/reply").form.get("pretime"));
        assertEquals("older", text(card(activity, ReplyFragment.class, 1), R.id.msg_content));

        // Switching to the trends tab loads the dynamic list into MsgFragment.
        tap(activity, R.id.trends_layout);
        server.await("/usermsg2/dynamic");
        assertEquals("shipped", text(card(activity, MsgFragment.class, 0), R.id.msg_content));

        // Clearing the shown tab: confirm, then the clear of its type and a reload.
        server.answer("t.server.example/usermsg2/dynamic", "{\"code\":0,\"list\":[]}");
        tap(activity, R.id.title_bar_submit);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok));
        // The shown dynamic tab clears with type=2; in the second test the notice tab clears with
        // type=3.
        assertEquals("http://t.server.example/usermsg2/submit/clear?type=2", server.await("/submit/clear").url);
        View empty = page(activity, MsgFragment.class).findViewById(R.id.msg_empty);
        // The reload after the clear returns an empty list, so the page's empty view becomes
        // visible, and the test waits for that.
        Server.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("清空成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadCountsPickTheTabAndUnknownTypeOrFailedClearDoNothing() throws Exception {
        PushMsgModel counts = new PushMsgModel();
        counts.noticeCount = 1;
        // The only cached unread count is noticeCount 1, so the activity opens on pager index 2,
        // which is the notice tab.
        AppPrefs.saveCache("KEY_PUSH_MSG", counts);
        // Type 999 is unknown to the card. Tapping it shows "无效信息" and starts no activity.
        server.answer("t.server.example/usermsg2/notice", list(999, "odd", 1700000000000L, 0));
        // Code 1 makes the clear fail: the same toast shows and the notice list is not reloaded,
        // so only one notice request is counted.
        server.answer("t.server.example/usermsg2/submit/clear", "{\"code\":1}");
        MsgListActivity activity = start(new Intent(), MsgListActivity.class);
        server.await("/usermsg2/notice");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.news_viewPager)).getCurrentItem());

        tap(card(activity, NoticeFragment.class, 0).getInnerView());
        assertEquals("无效信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, R.id.title_bar_submit);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok));
        assertEquals("http://t.server.example/usermsg2/submit/clear?type=3", server.await("/submit/clear").url);
        assertEquals("无效信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.count("/usermsg2/notice"));
    }
}
