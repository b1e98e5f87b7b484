/* Part of the shop server stand-in (see ShopServer): one request, its parameters and its session. */
package com.dalnetra.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Req {
    public static final String SESSION_COOKIE = "sid";
    /** the cookie the app reads the signed-in user's id from (WebViewCookieManager.getUserIdFromCookies) */
    public static final String USER_ID_COOKIE = "UserId";

    public final String method;
    /** the path without the query, e.g. /config/getconfig */
    public final String path;
    /** query and form parameters (a form value wins over a query value of the same name) */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;
    public final String body;
    /** the body's bytes as sent (a multipart upload's pictures) */
    public final byte[] raw;
    private final Store store;
    private String sessionId;
    String newSessionId;
    /** the UserId cookie's new value: the user's id at sign-in, "" at sign-out, null when unchanged */
    String newUserId;
    /** a picture answered instead of the handler's text (see image) */
    byte[] image;

    Req(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.headers = exchange.getRequestHeaders();
        parse(exchange.getRequestURI().getRawQuery());
        this.raw = read(exchange.getRequestBody());
        this.body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    sessionId = kv[1];
                }
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    /** The parameter as a whole number; otherwise when it is missing, empty or no number. */
    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The signed-in user of this request's session, or null. */
    public JsonObject user() {
        return sessionId == null ? null : store.sessionUser(sessionId);
    }

    /** Signs the user in: a new session whose cookie goes back with the answer. */
    public void signIn(JsonObject user) {
        newSessionId = UUID.randomUUID().toString();
        store.openSession(newSessionId, user);
        newUserId = Store.str(user, "userId");
    }

    public void signOut() {
        if (sessionId != null) {
            store.closeSession(sessionId);
        }
        newUserId = "";
    }

    private void parse(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    /** Answers the PNG picture instead of text; returns the (empty) text for the handler to return. */
    public String image(byte[] png) {
        image = png;
        return "";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
