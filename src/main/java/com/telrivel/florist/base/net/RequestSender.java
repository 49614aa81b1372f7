/*
 * Sends server requests for one owner through the shared Volley queue and routes each answer to
 * its ResponseCallback. send rejects a duplicate tag, calls onStart and, for a request that reads
 * the cache, first parses and delivers the copy stored in AppPrefs. The Volley call then parses
 * the body, stores accepted bodies of cached requests and saves session headers, and frees the tag
 * on delivery. cancel() stops both the cache step and queued calls, since each call is tagged with
 * this sender.
 */
package com.telrivel.florist.base.net;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.BaseTask;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.SessionManager;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends the requests of one owner (a screen, or the application) through the app's Volley
 * queue and hands the answers to their callbacks. cancel() drops all that is still in flight.
 */
public class RequestSender {

    private final TaskHandler handler = new TaskHandler();
    /**
     * Tags of callbacks whose request has been sent and not yet answered or failed.
     */
    private final Set<Object> tagsInFlight = new HashSet<>();
    private volatile boolean cancelled;

    public void send(final BaseRequest request, final ResponseCallback callback) {
        final Object tag = callback.getTag();
        // add returns false when the tag is already present, so a second request with an equal tag
        // gets onTooFrequent and no onStart.
        if (tag != null && !tagsInFlight.add(tag)) {
            callback.onTooFrequent();
            return;
        }
        callback.onStart();
        if (!request.isReadCache()) {
            enqueue(request, callback);
            return;
        }
        new BaseTask(handler) {
            String cached;

            @Override
            protected Object doInBackground() {
                cached = AppPrefs.getString(cacheKey(request), "");
                try {
                    // A missing or unparsable stored copy makes parse throw, so nothing is
                    // delivered from the cache and only the network answer follows.
                    callback.parse(cached, true);
                    return true;
                } catch (JSONException e) {
                    return false;
                }
            }

            @Override
            protected void onResult(Object parsed) {
                // Once the owner is cancelled, neither the cached copy nor the network request
                // goes out.
                if (cancelled) {
                    return;
                }
                if ((Boolean) parsed) {
                    callback.deliver(cached, true);
                }
                // The network request is sent whether or not a cached copy was shown, so a
                // callback that read the cache can get onResponse twice, first with fromCache
                // true.
                enqueue(request, callback);
            }
        }.start();
    }

    public TaskHandler getHandler() {
        return handler;
    }

    /** Identifies this owner, e.g. to the asynchronous AppPrefs calls made on its behalf. */
    public Object getTag() {
        return this;
    }

    public void cancel() {
        cancelled = true;
        PDApplication.getInstance().getRequestQueue().cancelAll(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private static String cacheKey(BaseRequest request) {
        // The key joins method, final URL and the parameter map's text; for example POST to /list
        // with pn=2 gives KEY_RESPONSE_1/list{pn=2}.
        return "KEY_RESPONSE_" + request.getMethod() + request.getUrl() + request.getParams();
    }

    private void enqueue(final BaseRequest request, final ResponseCallback callback) {
        Request<String> call = new Request<String>(request.getMethod(), request.getUrl(), null) {
            @Override
            protected Map<String, String> getParams() {
                return request.getParams();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Only requests of auth type 1 carry the session headers that SessionManager keeps
                // for this URL.
                return request.getAuthType() == 1
                        ? SessionManager.getInstance().getHeaders(getUrl()) : Collections.<String, String>emptyMap();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (request.getAuthType() == 1) {
                    // Groups headers by name, so that repeated ones, such as two Set-Cookie lines,
                    // are saved as one name with two values.
                    Map<String, List<String>> headers = new HashMap<>();
                    for (Header header : response.allHeaders) {
                        if (!headers.containsKey(header.getName())) {
                            headers.put(header.getName(), new ArrayList<String>());
                        }
                        headers.get(header.getName()).add(header.getValue());
                    }
                    SessionManager.getInstance().save(getUrl(), headers);
                }
                try {
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    callback.parse(body, false);
                    // Only an accepted answer (errorCode 0 after parse) replaces the stored copy,
                    // so a failed answer never overwrites the last good one.
                    if (request.isCached() && callback.errorCode == 0) {
                        AppPrefs.putString(cacheKey(request), body);
                    }
                    return Response.success(body, null);
                } catch (JSONException | UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(String body) {
                // The tag is freed before the callback runs, so the callback may send a request
                // with the same tag again.
                tagsInFlight.remove(callback.getTag());
                callback.deliver(body, false);
            }

            @Override
            public void deliverError(VolleyError error) {
                tagsInFlight.remove(callback.getTag());
                callback.onError(error);
            }
        };
        // Volley's own HTTP cache is bypassed; responses are cached through AppPrefs only.
        call.setShouldCache(false);
        call.setTag(this);
        PDApplication.getInstance().getRequestQueue().add(call);
    }
}
