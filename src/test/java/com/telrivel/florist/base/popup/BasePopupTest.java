/*
 * Shows a PhoneConfirmDialog over a FeedBackActivity. It checks that the popup's view joins the
 * content frame on the first showPopup and is reused on the second, that Back closes the popup and
 * not the screen, and that OK starts a dial Intent.
 */
package com.telrivel.florist.base.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.feedback.ui.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePopupTest {

    @Test
    public void popupIsBuiltOnFirstShowClosesOnBackAndDials() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        PhoneConfirmDialog dialog = new PhoneConfirmDialog(activity, "400-800", "400800", "call?");
        // Before showPopup the content frame holds only the screen's own layout: building the
        // dialog adds nothing.
        assertEquals(1, content.getChildCount());

        dialog.showPopup();
        assertEquals("call?", ((TextView) content.findViewById(R.id.phone_confirm_message)).getText().toString());
        // onKeyUp returns true because the showing popup takes the Back key, so the activity keeps
        // running.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.showPopup();
        // After a second showPopup the frame still has two children: the popup's view was kept,
        // not added again.
        assertEquals(2, content.getChildCount());
        content.findViewById(R.id.phone_confirm_ok).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI uses the second constructor argument, "400800", not the first, "400-800".
        assertEquals("tel:400800", dial.getDataString());
    }
}
