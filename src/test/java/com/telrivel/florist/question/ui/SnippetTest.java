/*
 * Drives the snippet list and snippet edit screens against a stubbed server and checks both the
 * requests they send and what they show. One test lists the snippets, searches them and deletes
 * one. The other edits a snippet, adds a new one, and checks that the list loads again when it
 * comes back to the foreground. Each screen is started the way the app would start it, with the
 * list passing its Intent on to the edit screen.
 */
package com.telrivel.florist.question.ui;

import static com.telrivel.florist.Screens.launch;
import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.type;
import static com.telrivel.florist.question.ui.QuestionListsTest.card;
import static com.telrivel.florist.question.ui.QuestionListsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SnippetTest {

    @Rule
    public Server server = new Server();

    /**
     * Two snippets with ids 1 and 2; both tests answer the list request with this body.
     */
    private static final String SNIPPETS = "{\"code\":0,\"list\":[{\"id\":1,\"content\":\"Water less\"},{\"id\":2,\"content\":\"Cut the leaf\"}]}";

    @Test
    public void snippetsAreListedSearchedAndDeleted() throws Exception {
        server.answer("api.plantdoctor.example/snippet/list", SNIPPETS);
        server.answer("api.plantdoctor.example/snippet/search", "{\"code\":0,\"list\":[{\"id\":2,\"content\":\"Cut the leaf\"}]}");
        // With BUNDLE_SHOW_USERBUTTON set, the cards must offer the use button, as the assertion
        // just below requires.
        Activity activity = start(new Intent().putExtra("BUNDLE_SHOW_USERBUTTON", true), MySnippetListActivity.class);
        server.await("/snippet/list");
        Server.waitFor(() -> shows(activity, "Water less") && shows(activity, "Cut the leaf"));
        assertTrue(card(activity, 0).findViewById(R.id.snippet_card_use).isShown());

        EditText search = activity.findViewById(R.id.snippet_search);
        search.setText("leaf");
        // The search is fired through the keyboard's search action, not a button, so the list must
        // react to IME_ACTION_SEARCH.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("leaf", server.await("/snippet/search").form.get("word"));
        // The search answer holds only id 2, so the list must replace its rows rather than add to
        // them: "Water less" has to disappear.
        Server.waitFor(() -> !shows(activity, "Water less") && shows(activity, "Cut the leaf"));

        // After the search, card 0 is the "Cut the leaf" snippet, which is why the delete request
        // must carry id 2.
        tap(card(activity, 0).findViewById(R.id.snippet_card_del));
        // The delete goes out only after the confirm dialog's OK button, so skipping this click
        // would leave the await below with nothing to return.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("2", server.await("/snippet/submit/del").form.get("id"));
        Server.waitFor(() -> !shows(activity, "Cut the leaf"));
    }

    @Test
    public void snippetsAreEditedAndAddedThenTheListReloads() throws Exception {
        server.answer("api.plantdoctor.example/snippet/list", SNIPPETS);
        // Without the extra, the use button must stay hidden. The controller is kept so that the
        // activity's lifecycle can be driven at the end of the test.
        ActivityController<MySnippetListActivity> controller = launch(new Intent(), MySnippetListActivity.class);
        Activity list = controller.get();
        server.await("/snippet/list");
        Server.waitFor(() -> card(list, 0) != null);
        assertFalse(card(list, 0).findViewById(R.id.snippet_card_use).isShown());

        tap(card(list, 0).findViewById(R.id.snippet_card_edit));
        // The edit screen is started from the Intent the list fired for card 0, so it must come in
        // already holding that snippet's text.
        Activity edit = start(shadowOf(list).getNextStartedActivity(), SnippetEditActivity.class);
        EditText text = edit.findViewById(R.id.snippet_edit_text);
        assertEquals("Water less", text.getText().toString());
        text.setText("Water less often");
        tap(edit.findViewById(R.id.title_bar_submit));
        Map<String, String> form = server.await("/snippet/submit/edit").form;
        assertEquals("1", form.get("id"));
        assertEquals("Water less often", form.get("content"));
        // Saving a snippet closes the edit screen once the request has been sent.
        assertTrue(edit.isFinishing());

        // On the list, the title bar's submit button opens an empty edit screen for a new snippet,
        // which then sends to /snippet/submit/add without an id.
        tap(list.findViewById(R.id.title_bar_submit));
        Activity add = start(shadowOf(list).getNextStartedActivity(), SnippetEditActivity.class);
        type(add, R.id.snippet_edit_text, "Spray twice");
        tap(add.findViewById(R.id.title_bar_submit));
        assertEquals("Spray twice", server.await("/snippet/submit/add").form.get("content"));
        assertTrue(add.isFinishing());

        // Bringing the list back to the foreground must fetch it again: the first load plus this
        // one makes two list requests.
        controller.pause().stop().restart();
        Server.waitFor(() -> server.count("/snippet/list") == 2);
    }
}
