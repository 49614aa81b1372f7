/*
 * Builds an Intent from system properties, launches that activity under Robolectric against a
 * BackendStub that reads stubs/data, and idles the main looper until the stub's request count
 * stops changing. It then prints the visible view tree and each received request to standard
 * output. The print helper recurses through the views, lists only those that have an id or text,
 * and indents children one step only under a listed parent.
 */
package com.telrivel.florist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import backend.BackendStub;

/**
 * The start command (`mvn -q -B test -Pstart`, run by no other test): starts the backend
 * stand-in on stubs/data, lets Robolectric create the application and launch the launcher
 * activity, or `-Dactivity=<class>` with `-Dextra.<key>=<int|string>`, runs the main looper until
 * the requests have answered, then prints the visible views and the requests received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start(new File("stubs/data"));
        try {
            Intent intent = new Intent();
            String name = System.getProperty("activity", "");
            // Without -Dactivity the package manager's launch Intent is used, and its component
            // gives the class that is loaded further down.
            if (name.isEmpty()) {
                intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage("com.telrivel.florist");
            } else {
                // A name that starts with a dot is taken as relative to the app package, so
                // ".eshop.ui.NewShopActivity" becomes
                // com.telrivel.florist.eshop.ui.NewShopActivity.
                intent.setClassName("com.telrivel.florist", name.startsWith(".") ? "com.telrivel.florist" + name : name);
            }
            for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
                String key = property.getKey().toString();
                if (key.startsWith("extra.")) {
                    String value = property.getValue().toString();
                    // Whole numbers, negative ones included, go in as int extras: -Dextra.id=7
                    // puts int 7 under "id", while "7a" stays a String. substring(6) removes the
                    // "extra." prefix.
                    if (value.matches("-?\\d+")) {
                        intent.putExtra(key.substring(6), Integer.parseInt(value));
                    } else {
                        intent.putExtra(key.substring(6), value);
                    }
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            int seen = -1;
            // The loop ends only after 20 passes in a row with no new request, about one second of
            // 50 ms sleeps. Each new request sets quiet back to 0, so a screen that keeps sending
            // requests keeps the loop running.
            for (int quiet = 0; quiet < 20; ) {
                shadowOf(Looper.getMainLooper()).idle();
                int now = backend.requests().size();
                quiet = now == seen ? quiet + 1 : 0;
                seen = now;
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
            System.out.println("== requests received");
            for (BackendStub.Received received : backend.requests()) {
                System.out.println(received);
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE, or has no part on screen (getGlobalVisibleRect returns
        // false), is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that are not resource ids, and such views are
            // printed without an id.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A container that is not printed adds no indent, so the indent depth counts only
                // the views that are printed.
                print(group.getChildAt(i), id.isEmpty() && text.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
