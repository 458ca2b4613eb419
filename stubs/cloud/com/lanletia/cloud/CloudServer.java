// Part of the stand-ins for the chat service (RongCloud) and the push service (Getui), which can't be had here: the
// small HTTP server each of them runs on this machine. A call is a form (POST body or query) to a path; the answer is
// JSON, or a file's bytes. Each call answered is printed (a very long field shortened: an upload), as the app's server
// stand-in prints its own.
package com.lanletia.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public abstract class CloudServer {

    /**
     * One path: the form's fields in, the answer out (a JSONObject, or a byte[] served as it is); null answers print
     * nothing (a poll that brought nothing).
     */
    protected interface Call {
        Object answer(Map<String, String> form) throws Exception;
    }

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private final String name;
    private final Map<String, Call> calls = new HashMap<>();
    private HttpServer http;

    protected CloudServer(String name) {
        this.name = name;
    }

    protected void on(String path, Call call) {
        calls.put(path, call);
    }

    /** Starts on the given port (0: any free one) of this machine and returns the address its clients take. */
    public String start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // a client's poll waits for what comes: one thread a call
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        http.start();
        return address();
    }

    /** The address its clients take, once started. */
    protected String address() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Call call = calls.get(path);
            Map<String, String> form = form(exchange);
            Object answer;
            // the state is this object's: one call at a time, a waiting poll lets the others in (wait())
            synchronized (this) {
                answer = call == null ? new JSONObject().put("code", 404) : call.answer(form);
            }
            if (answer == null) {
                answer = new JSONObject().put("code", 200);
            } else {
                String said = answer instanceof byte[] ? ((byte[]) answer).length + " bytes" : answer.toString();
                Map<String, String> shown = new java.util.LinkedHashMap<>(form);
                shown.replaceAll((field, value) -> value.length() <= 500 ? value
                        : value.substring(0, 40) + "…(" + value.length() + ")");
                System.out.println("[" + name + "] " + path + " " + shown + " -> "
                        + (said.length() > 200 ? said.substring(0, 200) + "…" : said));
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer
                    : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                    : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (java.io.IOException gone) {
            // the client went away (a poll cut short)
            exchange.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, len);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        for (String pair : ((query == null ? "" : query + "&") + body.toString("UTF-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** A random id or token: that many random bytes in hex. */
    protected static String random(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return hex.toString();
    }

    /** Waits on this object (letting other calls in) until the test holds or the time is up. */
    protected void waitFor(java.util.function.BooleanSupplier test, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!test.getAsBoolean() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
    }
}
