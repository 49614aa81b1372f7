/*
 * Opens the search screen reached through chaNongYao. It checks that an empty keyword is refused
 * on the device with a toast and no request, that a keyword sends type 1, the word and page 0, and
 * that each result's name and text appear on screen.
 */
package com.telrivel.florist.check.ui;

import static com.telrivel.florist.Screens.open;
import static com.telrivel.florist.Screens.shown;
import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.user.ui.NongChaChaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckSearchTest {

    @Rule
    public Server server = new Server();

    @Test
    public void pesticideSearchSendsTheTypeAndWordAndListsWhatItFindsButNothingWhenEmpty() throws Exception {
        server.answer("t.farmshop.example/nongzi/search", "{\"code\":0,\"list\":[{\"name\":\"敌敌畏\",\"text\":\"杀虫剂\"},{\"name\":\"草甘膦\",\"text\":\"除草剂\"}]}");
        Activity activity = open(start(new Intent(), NongChaChaActivity.class), R.id.chaNongYao);
        tap(activity, R.id.check_search);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to reach the stub before the test asserts that none
        // arrived.
        Thread.sleep(200);
        assertNull(server.last("/nongzi/search"));
        type(activity, R.id.check_search_input, "虫");
        tap(activity, R.id.check_search);
        // await also waits until every queued request has been delivered, so the screen already
        // has the answer when waitFor starts below.
        Map<String, String> form = server.await("/nongzi/search").form;
        assertEquals("1", form.get("type"));
        assertEquals("虫", form.get("word"));
        assertEquals("0", form.get("pn"));
        // shown lists visible texts one per line, so each result's name line sits directly above
        // its text line, in the order the answer gave.
        Server.waitFor(() -> shown(activity).contains("敌敌畏\n杀虫剂\n草甘膦\n除草剂\n"));
    }
}
