/*
 * Tests the comment list screen in two modes. The first is reached from the second card of a
 * question detail opened through the QuestionDetailTest helpers; the second is a chat thread built
 * from intent extras. The class runs on a screen 2000dp tall. comments builds the answer for reply
 * 71 with zancount 3 and count comments by Dee. The first test lists, sends and likes, and checks
 * that the detail card follows each change. The second test checks that the thread loads from
 * chatn and that a signed-in user who is not part of the thread gets no input and no like.
 */
package com.telrivel.florist.question.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static com.telrivel.florist.question.ui.QuestionDetailTest.card;
import static com.telrivel.florist.question.ui.QuestionDetailTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentListTest {

    @Rule
    public Server server = new Server();

    /** Reply 71 with count comments. */
    private static String comments(int count) {
        // Each comment is "Agreed i" with a comma before every item except the first. For example,
        // comments(2) lists "Agreed 0" and "Agreed 1".
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"content\":\"Agreed ").append(i).append("\",\"replier\":{\"name\":\"Dee\"}}");
        }
        return "{\"code\":0,\"reply\":{\"id\":71,\"zancount\":3},\"list\":[" + list + "]}";
    }

    @Test
    public void commentsAreListedAndSentAndTheDetailFollows() throws Exception {
        QuestionDetailListActivity detail = QuestionDetailTest.openDetail(server, 6, QuestionDetailTest.DETAIL);
        // The disagree text of card 1 starts the comment list for that reply, and that started
        // intent feeds the screen below.
        tap(card(detail, 1).findViewById(R.id.reply_detail_disagree_text));
        server.answer("api.plantdoctor.example/question/comments", comments(1));
        CommentListActivity activity = start(shadowOf(detail).getNextStartedActivity(), CommentListActivity.class);
        assertEquals("71", server.await("/question/comments").form.get("rid"));
        ListView list = activity.findViewById(R.id.comment_list);
        Server.waitFor(() -> list.getCount() == 1);
        // Each row reads "name：content", using the full-width colon.
        assertEquals("Dee：Agreed 0", list.getItemAtPosition(0));

        type(activity, R.id.comment_edit, "Thanks");
        server.answer("api.plantdoctor.example/question/comments", comments(2));
        tap(activity, R.id.comment_send);
        // The comment goes to the chat send endpoint with ruid 8 and qid 7, both carried over from
        // the detail's intent.
        Map<String, String> form = server.await("/question/submit/sendchatmsg").form;
        assertEquals("Thanks", form.get("content"));
        assertEquals("8", form.get("ruid"));
        assertEquals("7", form.get("qid"));
        Server.waitFor(() -> list.getCount() == 2);
        // The reload returns two comments, and the detail card's count updates to "评论 2".
        assertEquals("评论 2", text(card(detail, 1), R.id.reply_detail_card_sp_text));

        // A like here is a like on the detail too.
        tap(activity, R.id.comment_zan);
        assertEquals("71", server.await("/question/submit/zan").form.get("replyid"));
        // The like count goes from the answer's 3 to 4 on both the detail card and this screen.
        Server.waitFor(() -> text(card(detail, 1), R.id.reply_zan_text).equals("赞 | 4"));
        assertEquals("已赞 | 4", text(activity, R.id.comment_zan));
    }

    @Test
    public void theThreadComesFromTheChatAndOnlyItsPairWritesInIt() throws Exception {
        // User 6 is neither the asker 5 nor the replier 8, so the thread hides both the input and
        // the like.
        login(6);
        Intent thread = new Intent().putExtra("BUNDLE_TITLE", CommentListActivity.TITLE_REPLY)
                .putExtra("BUNDLE_QID", 7).putExtra("BUNDLE_RUID", 8).putExtra("BUNDLE_ASKER_ID", 5);
        CommentListActivity activity = start(thread, CommentListActivity.class);
        String url = server.await("/question/chatn").url;
        // The thread is loaded from /question/chatn with qid and ruid in its url.
        assertTrue(url, url.contains("qid=7") && url.contains("ruid=8"));
        assertEquals(View.GONE, activity.findViewById(R.id.comment_input).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.comment_zan).getVisibility());
        login(5);
        activity = start(thread, CommentListActivity.class);
        // Signed in as the asker 5, the same thread shows the input.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_input).getVisibility());
    }
}
