/*
 * Calls RequestSender directly against the Server rule and records in hooks, in order, each
 * ResponseCallback hook that fires, along with its msg, cache flag or code. The tests cover a GET
 * with query parameters followed by a POST form, a cached read that delivers its stored copy
 * before the fresh one, and a connection that is refused.
 */
package com.telrivel.florist.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.telrivel.florist.Server;
import com.telrivel.florist.feedback.request.UserFeedbackRequest;
import com.telrivel.florist.user.request.FansListRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    @Rule
    public Server server = new Server();

    private final List<String> hooks = new ArrayList<>();

    private ResponseCallback recording() {
        return new ResponseCallback(false) {
            @Override
            public void onStart() {
                hooks.add("start");
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                // msg is empty in the default fans answer, so "parse " + "" + " " + false gives
                // "parse  false", with two spaces.
                hooks.add("parse " + data.optString("msg") + " " + fromCache);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                hooks.add("response " + errorCode);
            }

            @Override
            public void onError(VolleyError error) {
                hooks.add("error");
            }
        };
    }

    @Test
    public void sendsQueryAndFormAndCallsHooksInOrder() throws Exception {
        RequestSender sender = new RequestSender();
        // FansListRequest(20, 2, 7) arrives as the query rn=20&pn=2&uid=7, so its arguments map in
        // that order to rn, pn and uid.
        sender.send(new FansListRequest(20, 2, 7), recording());
        BackendStub.Received get = server.await("/friends/fans");
        assertEquals("GET", get.method);
        assertTrue(get.url, get.url.endsWith("?rn=20&pn=2&uid=7"));
        Server.waitFor(() -> hooks.size() == 3);
        assertEquals("[start, parse  false, response 0]", hooks.toString());

        hooks.clear();
        // A nonzero code still reaches onParse and onResponse, not onError: code 3 shows up in the
        // response hook as errorCode 3.
        server.answer("t.app.example/user/feedback", "{\"code\":3,\"msg\":\"busy\"}");
        UserFeedbackRequest post = new UserFeedbackRequest();
        // The non-ASCII text and the ampersand check that a form value survives encoding and
        // decoding unchanged.
        post.addParam("content", "叶子发黄 & 掉落");
        sender.send(post, recording());
        BackendStub.Received received = server.await("/user/feedback");
        assertEquals("POST", received.method);
        assertEquals("叶子发黄 & 掉落", received.form.get("content"));
        Server.waitFor(() -> hooks.size() == 3);
        assertEquals("[start, parse busy false, response 3]", hooks.toString());
    }

    @Test
    public void cachedReadDeliversTheStoredCopyFirst() {
        RequestSender sender = new RequestSender();
        sender.send(new FansListRequest(20, 0, 7).setReadCache(true), recording());
        Server.waitFor(() -> hooks.size() == 3);
        hooks.clear();
        // The first send stored the answer. The second delivers that copy with fromCache true and
        // then the network copy with fromCache false, so five hooks fire in all.
        sender.send(new FansListRequest(20, 0, 7).setReadCache(true), recording());
        Server.waitFor(() -> hooks.size() == 5);
        assertEquals("[start, parse  true, response 0, parse  false, response 0]", hooks.toString());
    }

    @Test
    public void refusedConnectionReachesOnlyTheErrorHook() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a local port that was free a moment ago
        // and now has nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        new RequestSender().send(new FansListRequest(20, 0, 7), recording());
        Server.waitFor(() -> hooks.contains("error"));
        // When the connection fails, only onStart and onError run, with no parse or response hook.
        assertEquals("[start, error]", hooks.toString());
    }
}
