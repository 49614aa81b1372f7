package com.telrivel.florist.base;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session that the store's servers keep by cookie. Requests whose getAuthType() is 1 carry
 * it and bring its updates back; clear() forgets it when the user logs out.
 */
public class SessionManager {

    private static SessionManager instance;

    private final CookieManager cookies = new CookieManager();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The headers that carry the session to url. */
    public synchronized Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        try {
            for (Map.Entry<String, List<String>> entry : cookies.get(URI.create(url), Collections.<String, List<String>>emptyMap()).entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), android.text.TextUtils.join("; ", entry.getValue()));
                }
            }
        } catch (IOException ignored) {
        }
        return headers;
    }

    /** Keeps the cookies that a response from url sets. */
    public synchronized void save(String url, Map<String, List<String>> responseHeaders) {
        try {
            cookies.put(URI.create(url), responseHeaders);
        } catch (IOException ignored) {
        }
    }

    public synchronized void clear() {
        cookies.getCookieStore().removeAll();
    }
}
