package com.telrivel.florist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

/** The screen tests' steps: a signed-in user, screens started as a test begins, taps, and what they show. */
public final class Screens {

    /** ClickUtils keeps its last tap across tests while the clock starts over: start each test later. */
    private static int started;

    /** Moves the clock past the taps of every earlier test. */
    public static void newTest() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++started));
    }

    public static void signIn(String user) {
        newTest();
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":" + user + "}");
    }

    /** Sets up the screen of type with intent as a test begins. */
    public static <T extends Activity> ActivityController<T> launch(Intent intent, Class<T> type) {
        newTest();
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        return launch(intent, type).get();
    }

    /** Taps a second after a tap that ClickUtils has seen, whatever earlier tests left there. */
    public static void tap(View view) {
        ClickUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    public static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and starts the screen it opened, with the Intent it was opened with. */
    public static Activity open(Activity from, int id) throws Exception {
        tap(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the visible views, one a line. */
    public static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    public static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /**
     * Taps a button whose screen shows its loading dialog until the answer is handled, and returns
     * the form the server got.
     */
    public static Map<String, String> send(Server server, Activity activity, int id, String path) {
        tap(activity, id);
        Server.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return server.last(path).form;
    }
}
