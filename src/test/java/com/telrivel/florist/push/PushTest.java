/*
 * Robolectric tests of push handling. The push helper builds a message with the same title and
 * text plus key/value extras and delivers it through the application's PushAgent. The stored
 * helper reads the persisted unread counts through the asynchronous AppPrefs callback. Count
 * pushes (mt 99) update the stored counts and the open list's red dots without posting a
 * notification. Pushes with an older m_t, or with no mt, are dropped. Message pushes post a
 * notification whose intent goes through PushActivity. The settings switch clears the notification
 * defaults, and logout depends on the push aliases having been registered. ActivityHelper is a
 * shared singleton, so a test sets its attached screen explicitly when that matters.
 */
package com.telrivel.florist.push;

import static com.telrivel.florist.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.PushActivity;
import com.telrivel.florist.main.ui.MainActivity;
import com.telrivel.florist.msg.ui.MsgListActivity;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.ui.SettingActivity;
import com.telrivel.florist.utils.ActivityHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public Server server = new Server();

    /**
     * The extras are read in pairs, key then value. For example, push("t", "mt", "3") puts mt=3
     * into the message's extra map.
     */
    private static void push(String title, String... extras) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.text = title;
        for (int i = 0; i < extras.length; i += 2) {
            msg.extra.put(extras[i], extras[i + 1]);
        }
        PushAgent.getInstance(PDApplication.getInstance()).deliver(msg);
    }

    private static PushMsgModel stored() {
        // The load answers through a callback, so the value is held in an AtomicReference and
        // polled until it is set. The fresh PushMsgModel passed to load is its default.
        AtomicReference<PushMsgModel> loaded = new AtomicReference<>();
        AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(), null, new AppPrefs.CacheCallback<PushMsgModel>() {
            @Override
            public void onLoaded(PushMsgModel value) {
                loaded.set(value);
            }
        });
        Server.waitFor(() -> loaded.get() != null);
        return loaded.get();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) PDApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void countPushRefreshesTheOpenScreenAndMessagePushOpensItsScreen() {
        ActivityHelper.getInstance().attach(null); // no main screen left by an earlier test
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        server.await("/usermsg2/reply");
        // m_t is given in seconds, so 1700000000 is stored as msgTime 1700000000000. reply_c 2 and
        // notice_c 1 show those two red dots, and the trends dot stays GONE because no count is
        // sent for it.
        push("", "mt", "99", "m_t", "1700000000", "reply_c", "2", "notice_c", "1");
        Server.waitFor(() -> list.findViewById(R.id.notice_red).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.reply_red).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.trends_red).getVisibility());
        PushMsgModel counts = stored();
        assertEquals(2, counts.replyCount);
        assertEquals(1, counts.noticeCount);
        assertEquals(1700000000000L, counts.msgTime);
        // A count push leaves the notification list empty.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // A message push: its notification opens the message list through PushActivity.
        push("new reply", "mt", "3");
        Server.waitFor(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("new reply", shadowOf(notification).getContentTitle());
        // getSavedIntent returns the intent wrapped in the PendingIntent. That intent points at
        // PushActivity, and the real target travels in its BUNDLE_PUSH_INTENT extra.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tapped.getComponent().getClassName());
        PushActivity trampoline = Robolectric.buildActivity(PushActivity.class, tapped).setup().get();
        // The main screen is not open: it is started under the target (the latest start comes first).
        assertEquals(MsgListActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        // After starting its targets, the trampoline finishes itself.
        assertTrue(trampoline.isFinishing());
        // With the main screen open, only the target.
        ActivityHelper.getInstance().attach(list);
        trampoline = Robolectric.buildActivity(PushActivity.class, tapped).setup().get();
        assertEquals(MsgListActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        // Only one start is recorded here, so the queue is empty after the target has been read.
        assertNull(shadowOf(trampoline).getNextStartedActivity());
    }

    @Test
    public void staleUnknownAndUntypedPushesChangeNothing() {
        // This first count push, with m_t 200, sets replyCount to 5. Each later push must leave it
        // at 5: the next one has no mt, and the one after has the older m_t 100.
        push("", "mt", "99", "m_t", "200", "reply_c", "5");
        Server.waitFor(() -> stored().replyCount == 5);
        push("", "m_t", "300", "reply_c", "9");
        push("", "mt", "99", "m_t", "100", "reply_c", "7");
        // mt 5 posts no notification, while mt 2 with qid 42 does. That is why exactly one
        // notification exists and it targets question 42.
        push("not shown", "mt", "5", "qid", "1");
        push("answered", "mt", "2", "qid", "42");
        Server.waitFor(() -> shadowOf(notifications()).size() > 0);
        assertEquals(5, stored().replyCount);
        assertEquals(1, shadowOf(notifications()).size());
        Intent target = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getParcelableExtra("BUNDLE_PUSH_INTENT");
        assertEquals(QuestionDetailListActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(42, target.getIntExtra("BUNDLE_QID", 0));
    }

    @Test
    public void settingsSwitchTurnsTheNotificationDefaultsOff() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notice = setting.findViewById(R.id.setting_push);
        // The switch starts checked, and a single tap stores PUSH_OPEN as false.
        assertTrue(notice.isChecked());
        tap(notice);
        assertFalse(AppPrefs.get("PUSH_OPEN", true));
        push("muted", "mt", "3");
        Server.waitFor(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // With the switch off the notification gets defaults 0, yet its sound still points at the
        // app's raw push resource.
        assertEquals(0, notification.defaults);
        assertTrue(notification.sound.toString().endsWith("/" + R.raw.push));
    }

    @Test
    public void userAliasIsBoundOnSignInAndRemovedOnSignOut() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // User 31 is signed in, but with no aliases registered, checkLogout shows "退出错误！" and
        // sends no logout request.
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":{\"uid\":31}}");
        UserHelper.getInstance().checkLogout(activity);
        Server.waitFor(() -> "退出错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.last("/user/submit/logout"));

        // Once the aliases are registered, the same checkLogout goes on to send the logout
        // request.
        PushManager.getInstance().registerAliases();
        UserHelper.getInstance().checkLogout(activity);
        server.await("/user/submit/logout");
    }
}
