package com.telrivel.florist.user.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.Server;
import com.telrivel.florist.user.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

/** The profile and people tests' steps: a signed-in user, taps, and the screens and requests they start. */
final class Screens {

    /** ClickUtils keeps its last tap across tests while the clock starts over: start each test later. */
    private static int started;

    static void signIn(String user) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++started));
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":" + user + "}");
    }

    static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** Taps the view and starts the screen it opened, with the Intent it was opened with. */
    static Activity open(Activity from, int id) throws Exception {
        tap(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Taps a button whose screen shows its loading dialog until the answer is handled, and returns
     * the form the server got.
     */
    static Map<String, String> send(Server server, Activity activity, int id, String path) {
        tap(activity, id);
        Server.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return server.last(path).form;
    }
}
