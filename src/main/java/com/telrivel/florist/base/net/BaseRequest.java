package com.telrivel.florist.base.net;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server. getMethod() is 0 for GET, where the addParam pairs are appended to
 * the URL, and 1 for POST, where they are sent as the form body.
 */
public class BaseRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean refresh;
    private boolean readCache;

    public BaseRequest(String url) {
        this.url = url;
    }

    public int getMethod() {
        return Request.Method.POST;
    }

    /** 1 for the requests that carry the store session, 0 for all others. */
    public int getAuthType() {
        return 0;
    }

    /** A null value is sent as an empty one, as ParamBuilder.add does. */
    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /** A refreshing request replaces the cached copy of its response. */
    public BaseRequest setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    /** A request that reads the cache delivers the cached copy of its response first. */
    public BaseRequest setReadCache(boolean readCache) {
        this.readCache = readCache;
        return this;
    }

    boolean isCached() {
        return refresh || readCache;
    }

    boolean isReadCache() {
        return readCache;
    }

    Map<String, String> getParams() {
        return params;
    }

    /** The URL to send: for GET with the parameters appended. */
    String getUrl() {
        if (getMethod() != Request.Method.GET || params.isEmpty()) {
            return url;
        }
        ParamBuilder builder = new ParamBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        String query = builder.build();
        return url.contains("?") ? url + "&" + query.substring(1) : url + query;
    }

    /** Builds a query string "?k=v&k2=v2" with URL-encoded values. */
    public static class ParamBuilder {
        private final StringBuilder query = new StringBuilder();

        public ParamBuilder add(String key, int value) {
            return add(key, String.valueOf(value));
        }

        public ParamBuilder add(String key, long value) {
            return add(key, String.valueOf(value));
        }

        public ParamBuilder add(String key, String value) {
            query.append(query.length() == 0 ? '?' : '&').append(key).append('=');
            try {
                query.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public String build() {
            return query.toString();
        }
    }
}
