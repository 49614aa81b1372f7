/*
 * Tests ChatStateManager and PushSubscriber. askState and query wrap the manager's callback APIs:
 * each appends the callback values to answers as a space-joined string and waits until the list
 * grows. The first test checks three things. The chat state comes from curquestion, firstChat is
 * true only on a user's first ask, and query reports that user as having news until clearNew or
 * reset. The second test calls SpQuestionPushReceiver directly and checks that only a pending
 * question opens its detail, and only once.
 */
package com.telrivel.florist.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrivel.florist.Server;
import com.telrivel.florist.base.ChatStateManager;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.push.model.PushMessage;
import com.telrivel.florist.question.ui.SpQuestionDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What a chat push leaves behind: the noted chat state, and the screen of a followed question. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

    @Rule
    public Server server = new Server();

    private final List<String> answers = new ArrayList<>();

    private void askState(int questionId, int userId) {
        // The size is taken before the call, so the wait ends on this call's answer rather than on
        // an earlier one.
        int before = answers.size();
        ChatStateManager.getInstance().queryChatState(questionId, userId, (state, firstChat) -> answers.add(state + " " + firstChat));
        Server.waitFor(() -> answers.size() > before);
    }

    private String query() {
        int before = answers.size();
        ChatStateManager.getInstance().query(null, (userId, hasNew) -> answers.add(userId + " " + hasNew));
        Server.waitFor(() -> answers.size() > before);
        // Returns the newest answer, written as "userId hasNew".
        return answers.get(answers.size() - 1);
    }

    @Test
    public void chatStateIsAskedAndNotedForTheUserUntilTheListIsSeen() throws Exception {
        server.answer("api.plantdoctor.example/payquestion/curquestion", "{\"code\":0,\"question\":{\"id\":31,\"state\":2}}");
        askState(31, 5);
        assertEquals("31", server.last("/payquestion/curquestion").form.get("qid"));
        askState(31, 5);
        // Both asks return state 2 from the server answer, but firstChat is true only the first
        // time for user 5.
        assertEquals("[2 true, 2 false]", answers.toString());
        assertEquals("5 true", query());

        ChatStateManager.getInstance().clearNew();
        // clearNew drops the new flag but keeps user 5. reset later drops both, which gives "0
        // false".
        assertEquals("5 false", query());
        // Another user's push starts their own notes.
        askState(31, 6);
        assertEquals("2 true", answers.get(answers.size() - 1));
        ChatStateManager.getInstance().reset();
        assertEquals("0 false", query());
    }

    private static void push(BaseActivity main, int questionId, int chatState) {
        PushMessage.ChatPush push = new PushMessage.ChatPush();
        push.questionId = questionId;
        push.chatState = chatState;
        // The receiver is invoked directly with the chat action and the ChatPush extra, so no
        // broadcast has to be delivered.
        new SpQuestionPushReceiver().onReceive(main, new Intent("PUSH_SPCHAT_ACTION").putExtra("BUNDLE_SP_CHATPUSH", push));
    }

    @Test
    public void onlyTheFollowedQuestionOpensAndOnlyOnce() {
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PushSubscriber subscriber = PushSubscriber.getInstance();
        subscriber.bindActivity(main);
        subscriber.onQuestionPending(40);
        // Question 41 was never marked pending, so its push opens nothing.
        push(main, 41, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The pending question 40 opens SpQuestionDetailActivity with its id. A repeated push for
        // 40 then opens nothing.
        push(main, 40, 17);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpQuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(40, intent.getIntExtra("BUNDLE_QID", 0));
        push(main, 40, 1);
        assertNull(shadowOf(main).getNextStartedActivity());

        subscriber.onQuestionPending(42);
        subscriber.onQuestionCompleted(42);
        // A question marked pending and then completed opens nothing. Neither does a subscription
        // dropped by reset, so the queue stays empty.
        push(main, 42, 1);
        subscriber.subscribe(43);
        subscriber.reset();
        push(main, 43, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
