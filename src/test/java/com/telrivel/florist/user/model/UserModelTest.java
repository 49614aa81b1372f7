/*
 * Checks two model behaviours under Robolectric. A QuestionModel built from JSON keeps its asker
 * fields and its word link after a round trip through a Parcel, and a UserModel built from null
 * JSON has a zero uid and an empty avatar and crop list.
 */
package com.telrivel.florist.user.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.text.Spanned;

import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.widget.LinkSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    @Test
    public void questionKeepsAskerAndLinksThroughParcel() throws Exception {
        QuestionModel question = new QuestionModel(new JSONObject("{\"id\":7,\"content\":\"my rose rose\","
                + "\"links\":[{\"word\":\"rose\",\"link\":\"http://wiki.example/rose\"}],"
                + "\"asker\":{\"uid\":12,\"name\":\"Ann\",\"isexpert\":true,\"plants\":[{\"key\":\"r1\",\"name\":\"Rose\"}]}}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(question, 0);
        // Rewinds the parcel so the read starts at the data just written; reading from the write
        // position would find nothing.
        parcel.setDataPosition(0);
        QuestionModel copy = parcel.readParcelable(QuestionModel.class.getClassLoader());

        assertEquals(12, copy.asker.uid);
        assertEquals("Ann", copy.asker.nickname);
        assertTrue(copy.asker.isExpert);
        assertEquals("r1", copy.asker.crops.get(0).key);
        Spanned text = copy.getSpannableContent();
        assertEquals("my rose rose", text.toString());
        LinkSpan[] spans = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, spans.length);
        assertEquals("http://wiki.example/rose", spans[0].getURL());
        // The bounds 3 and 7 cover the first "rose": "my " takes indices 0 to 2, so the word runs
        // from 3 up to, but not including, 7. The second "rose", at 8 to 12, gets no span, as the
        // single-span check above shows.
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
    }

    @Test
    public void nullJsonGivesEmptyUser() {
        UserModel user = new UserModel((JSONObject) null);
        assertEquals(0, user.uid);
        assertTrue(user.avatar.isEmpty());
        assertTrue(user.crops.isEmpty());
    }
}
