/*
 * Checks the answer and question forms against a stubbed server, covering what they send and how
 * they affect other screens. The answer form keeps a draft per question across activity instances,
 * clears it once sending succeeds, and adds the reply to the detail list. A chosen snippet is
 * appended to the answer text. The question form collects a title, extra text, a crop and
 * pictures, then posts an AddQuestionEvent and opens the new question. An empty title or a refused
 * question leaves the form open.
 */
package com.telrivel.florist.question.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static com.telrivel.florist.question.ui.QuestionDetailTest.card;
import static com.telrivel.florist.question.ui.QuestionDetailTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.SelectCropActivity;
import com.telrivel.florist.base.widget.PicModelSelectGridView;
import com.telrivel.florist.question.event.AddQuestionEvent;
import com.telrivel.florist.question.model.SnippetModel;
import com.telrivel.florist.question.widget.SnippetCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * All four tests run on a screen 2000dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubmitTest {

    @Rule
    public Server server = new Server();

    /**
     * Events caught by onAsked while the test is registered on the default EventBus; only the
     * question test registers.
     */
    private final ArrayList<AddQuestionEvent> asked = new ArrayList<>();

    @Subscribe
    public void onAsked(AddQuestionEvent event) {
        asked.add(event);
    }

    /**
     * Puts a single picture with id "p1" into the picture grid with the given view id, so a form
     * sends ["p1"] as its pics field.
     */
    private static void pictures(BaseActivity activity, int id) {
        PicModel pic = new PicModel();
        pic.id = "p1";
        ArrayList<PicModel> pics = new ArrayList<>();
        pics.add(pic);
        ((PicModelSelectGridView) activity.findViewById(id)).setPicModels(pics);
    }

    @Test
    public void answerSendsTextAndPicturesKeepsTheDraftAndReachesTheDetail() throws Exception {
        // The detail is opened for user 6 on question 7; card 0 is the question, and its answer
        // button fires the Intent reused below.
        QuestionDetailListActivity detail = QuestionDetailTest.openDetail(server, 6, QuestionDetailTest.DETAIL);
        tap(card(detail, 0).findViewById(R.id.ans_my_ans));
        Intent answer = shadowOf(detail).getNextStartedActivity();
        ActivityController<SubmitAnswerActivity> first = Robolectric.buildActivity(SubmitAnswerActivity.class, answer).setup();
        ((EditText) first.get().findViewById(R.id.text)).setText("Prune it");
        pictures(first.get(), R.id.pic);
        // The first form is destroyed while it holds text and a picture, which is the point where
        // the draft has to be saved.
        first.pause().stop().destroy();
        // Another question's form doesn't get the draft.
        EditText other = start(new Intent().putExtra("BUNDLE_QID", 8), SubmitAnswerActivity.class).findViewById(R.id.text);

        // A new form built from the same Intent must fill in the saved draft, possibly after a
        // delay, hence the wait.
        ActivityController<SubmitAnswerActivity> second = Robolectric.buildActivity(SubmitAnswerActivity.class, answer).setup();
        EditText text = second.get().findViewById(R.id.text);
        Server.waitFor(() -> text.length() > 0);
        assertEquals("Prune it", text.getText().toString());
        // The draft belongs to question 7, so the form for question 8 must stay empty.
        assertEquals("", other.getText().toString());
        server.answer("api.plantdoctor.example/question/submit/sendchatmsg",
                "{\"code\":0,\"reply\":{\"id\":73,\"qid\":7,\"content\":\"Prune it\",\"replier\":{\"uid\":6,\"name\":\"me\"}}}");
        tap(second.get().findViewById(R.id.title_bar_submit));
        Map<String, String> form = server.await("/question/submit/sendchatmsg").form;
        assertEquals("Prune it", form.get("content"));
        // The picture is sent as a JSON array of ids. The ruid and qid values come from the Intent
        // the detail built.
        assertEquals("[\"p1\"]", form.get("pics"));
        assertEquals("6", form.get("ruid"));
        assertEquals("7", form.get("qid"));
        Server.waitFor(() -> second.get().isFinishing());
        // The pause follows the finish, so a draft written on pause would show up in the
        // preference checked next; sending must leave it empty.
        second.pause();
        assertEquals("", AppPrefs.getString("KEY_SUBMIT_ANSWER_CACHE", ""));
        assertEquals("Prune it", text(card(detail, 1), R.id.reply_detail_card_content));
        // The reply from the server becomes card 1 under the question, and the question's reply
        // count rises to 3.
        assertEquals("3", text(card(detail, 0), R.id.ask_card_replycount_text));
    }

    @Test
    public void snippetChosenInTheListFillsTheAnswer() throws Exception {
        login(6);
        SubmitAnswerActivity answer = start(new Intent().putExtra("BUNDLE_QID", 7).putExtra("BUNDLE_RUID", 6), SubmitAnswerActivity.class);
        type(answer, R.id.text, "Hi. ");
        tap(answer.findViewById(R.id.more));
        // The more button opens a dialog; its snippet entry opens the snippet list, which is
        // checked by class name only.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.snippet_menu_list));
        assertEquals(MySnippetListActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

        // A bare BaseActivity hosts a snippet card in place of the list, so the test covers only
        // what the card's use button does.
        BaseActivity list = start(new Intent(), BaseActivity.class);
        SnippetCardView snippetCard = new SnippetCardView(list);
        // The content has a leading space and a trailing newline. The expected result "Hi. Cut
        // dead leaves." shows the snippet is trimmed and then appended after the typed "Hi. ".
        SnippetModel snippet = new SnippetModel(new JSONObject("{\"content\":\" Cut dead leaves.\\n\"}"));
        snippetCard.setInfo(snippet);
        tap(snippetCard.findViewById(R.id.snippet_card_use));
        assertEquals("Hi. Cut dead leaves.", ((EditText) answer.findViewById(R.id.text)).getText().toString());
        // Using a snippet closes the activity that hosts the card.
        assertTrue(list.isFinishing());
    }

    @Test
    public void askSendsTitleTextCropAndPicturesAndPostsTheQuestion() throws Exception {
        login(6);
        SubmitQuestionContentActivity ask = start(new Intent(), SubmitQuestionContentActivity.class);
        type(ask, R.id.submit_question_title, "Rose leaves yellow");
        type(ask, R.id.submit_question_extra_edittext, "since May");
        pictures(ask, R.id.submit_question_camera);
        tap(ask.findViewById(R.id.submit_question_crop));
        SelectCropActivity select = start(shadowOf(ask).getNextStartedActivity(), SelectCropActivity.class);
        ListView crops = select.findViewById(R.id.crop_list);
        // Checking row 1 of the crop list has to show "兰花" on the form and send plants=2, so the
        // row index and the sent id differ.
        crops.setItemChecked(1, true);
        tap(select.findViewById(R.id.title_bar_submit));
        assertTrue(select.isFinishing());
        assertEquals("兰花", text(ask, R.id.submit_question_crop));

        server.answer("api.plantdoctor.example/question/submit/create", "{\"code\":0,\"question\":{\"id\":30,\"content\":\"Rose leaves yellow\"}}");
        // The test registers for AddQuestionEvent only around the submit. The finally block
        // unregisters it even when an assertion fails, so the default bus is not left holding this
        // test.
        EventBus.getDefault().register(this);
        try {
            tap(ask.findViewById(R.id.title_bar_submit));
            Map<String, String> form = server.await("/question/submit/create").form;
            assertEquals("Rose leaves yellow", form.get("content"));
            assertEquals("since May", form.get("extra"));
            assertEquals("2", form.get("plants"));
            assertEquals("[\"p1\"]", form.get("pics"));
            Server.waitFor(() -> !asked.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(30, asked.get(0).question.questionId);
        // The new question's id, 30, comes from the server answer and must reach both the event
        // and the Intent that opens it.
        assertEquals(30, shadowOf(ask).getNextStartedActivity().getIntExtra("BUNDLE_QID", 0));
        assertTrue(ask.isFinishing());
    }

    @Test
    public void askRules() throws Exception {
        login(6);
        SubmitQuestionContentActivity ask = start(new Intent(), SubmitQuestionContentActivity.class);
        // No title, nothing sent.
        tap(ask.findViewById(R.id.title_bar_submit));
        // With no title, the form shows this toast and the test expects no request.
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        // A refused question keeps the form.
        type(ask, R.id.submit_question_title, "Rose leaves yellow");
        // A code other than 0 counts as a refusal, and its msg is shown as a toast.
        server.answer("api.plantdoctor.example/question/submit/create", "{\"code\":3,\"msg\":\"too short\"}");
        tap(ask.findViewById(R.id.title_bar_submit));
        server.await("/question/submit/create");
        Server.waitFor(() -> "too short".equals(ShadowToast.getTextOfLatestToast()));
        // A refused question opens nothing, so the form stays where it is.
        assertNull(shadowOf(ask).getNextStartedActivity());
    }
}
