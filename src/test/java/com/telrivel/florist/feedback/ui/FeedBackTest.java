/*
 * Robolectric tests of the three feedback screens. Each test types text, taps the title-bar submit
 * and checks two things: the form fields the screen posted to the local Server, and whether the
 * screen then finishes. The shared submit helper fixes the order of steps: type, tap, take the
 * posted request, then wait for the latest dialog to hide. That last wait makes the assertions see
 * the state after the answer has been handled.
 */
package com.telrivel.florist.feedback.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Rule
    public Server server = new Server();

    /**
     * Returns the form of the request seen at path, so callers can check the field names each
     * screen uses.
     */
    private Map<String, String> submit(Activity activity, String text, String path) {
        type(activity, R.id.kill_user_text, text);
        tap(activity, R.id.title_bar_submit);
        Map<String, String> form = server.await(path).form;
        // Without this wait the finishing and text checks could run while the latest dialog still
        // shows, before the answer has been handled.
        Server.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    @Test
    public void feedbackIsPostedAndClosesOnSuccess() throws Exception {
        // Code 0 is the success answer, so the screen is expected to close after posting both the
        // content and the userinfo field typed into kill_user_reason.
        server.answer("t.app.example/user/feedback", "{\"code\":0}");
        FeedBackActivity activity = start(new Intent(), FeedBackActivity.class);
        type(activity, R.id.kill_user_reason, "qq 123");
        Map<String, String> form = submit(activity, "slow pages", "/user/feedback");
        assertEquals("slow pages", form.get("content"));
        assertEquals("qq 123", form.get("userinfo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFeedbackKeepsTheScreenAndText() throws Exception {
        // A non-zero code with a msg must leave the screen open with the typed text kept. After
        // that, only the title-bar back closes it.
        server.answer("t.app.example/user/feedback", "{\"code\":5,\"msg\":\"busy\"}");
        FeedBackActivity activity = start(new Intent(), FeedBackActivity.class);
        submit(activity, "slow pages", "/user/feedback");
        assertFalse(activity.isFinishing());
        assertEquals("slow pages", ((EditText) activity.findViewById(R.id.kill_user_text)).getText().toString());
        tap(activity, R.id.title_bar_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resolvedQuestionFeedbackCarriesTheQuestion() {
        // The int extra BUNDLE_QID 42 must reach the form as the string "42", with resolved "1"
        // for this screen and the typed text under feedback rather than content.
        FeedBackQuestionDoneActivity activity = start(new Intent().putExtra("BUNDLE_QID", 42), FeedBackQuestionDoneActivity.class);
        Map<String, String> form = submit(activity, "thanks", "/question/submit/feedback");
        assertEquals("42", form.get("qid"));
        assertEquals("1", form.get("resolved"));
        assertEquals("thanks", form.get("feedback"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unresolvedQuestionFeedbackCarriesTheChoices() {
        FeedBackQuestionUnDoneActivity activity = start(new Intent().putExtra("BUNDLE_QID", 42), FeedBackQuestionUnDoneActivity.class);
        // After tapping the yes root and then the no root, the form is expected to carry usenys 0
        // and othernys 1, so the two choices go out as separate flags next to resolved 0.
        tap(activity, R.id.feedback_icon_yes_root);
        tap(activity, R.id.feedback_icon_no_root);
        Map<String, String> form = submit(activity, "still ill", "/question/submit/feedback");
        assertEquals("42", form.get("qid"));
        assertEquals("0", form.get("resolved"));
        assertEquals("0", form.get("usenys"));
        assertEquals("1", form.get("othernys"));
        assertEquals("still ill", form.get("feedback"));
    }
}
