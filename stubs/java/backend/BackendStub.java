/*
 * Stand-in for the app's backend servers, which can't be had here. One small HTTP server on
 * 127.0.0.1 that the JVM reaches through the http.proxyHost/http.proxyPort settings, so the
 * request URLs in the app stay as written. For any host and path it answers the JSON file
 * <data dir>/<host>/<path>.json when there is one, else {"code":0}, and it keeps each request it
 * received (method, URL, form fields) for the caller to read. It stores nothing else.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String url;
        public final Map<String, String> form;

        Received(String method, String url, Map<String, String> form) {
            this.method = method;
            this.url = url;
            this.form = form;
        }

        @Override
        public String toString() {
            return method + " " + url + (form.isEmpty() ? "" : " " + form);
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    private BackendStub(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port and points the JVM's HTTP proxy settings at it. */
    public static BackendStub start(File dataDir) throws IOException {
        BackendStub stub = new BackendStub(dataDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The requests received so far, oldest first. */
    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String url = uri.getHost() != null ? uri.toString() : "http://" + host + uri;
        received.add(new Received(exchange.getRequestMethod(), url, parseForm(readAll(exchange.getRequestBody()))));

        File file = new File(new File(dataDir, host), uri.getPath() + ".json");
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath())
                : "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
