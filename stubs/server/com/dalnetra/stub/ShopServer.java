/*
 * Stand-in for the shop's HTTP API (the hosts in BuildConfig.BASE_URL, Const and the code's URLs), which
 * can't be had here. A small working server on this machine: each area's handler answers its own endpoints
 * from the in-memory Store, computed from the request. Started by the tests and the start command on a
 * free port; the app is pointed at it by the system property "dalnetra.server". It answers the map's route-matrix
 * distances and coordinate conversion too (MapHandler).
 */
package com.dalnetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

public class ShopServer {

    /** One handler an area of the app; each answers the paths of its own screens and returns null for the others. */
    public interface PartHandler {
        /** @return the response body (JSON text, mostly), or null when the path is not this handler's */
        String handle(Req req) throws Exception;
    }

    private final Store store;
    private final List<PartHandler> handlers;
    private HttpServer server;

    public ShopServer(Store store) {
        this.store = store;
        this.handlers = Arrays.asList(new CoreHandler(store), new HomeHandler(store), new CatalogHandler(store),
                new CartHandler(store), new AccountHandler(store), new OrdersHandler(store), new ToolsHandler(store),
                new MapHandler());
    }

    /** Starts on a free port of the loopback address; returns the base URL, e.g. http://127.0.0.1:PORT */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().matches("(/health)?/images/.*")) {
            // every picture of the shop (and of its health pages, under health/) is the one placeholder picture,
            // but those uploaded (CoreHandler's "uploads")
            String name = exchange.getRequestURI().getPath().replaceFirst("^(/health)?/images/", "");
            String uploaded;
            synchronized (store) {
                uploaded = store.object("uploads").has(name) ? store.object("uploads").get(name).getAsString() : null;
            }
            byte[] picture = uploaded != null ? Base64.getDecoder().decode(uploaded)
                    : Files.readAllBytes(Paths.get(Store.DATA_DIR, "picture.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        int status = 200;
        String body = null;
        byte[] image = null;
        try {
            Req req = new Req(exchange, store);
            for (PartHandler handler : handlers) {
                body = handler.handle(req);
                if (body != null) {
                    break;
                }
            }
            if (body == null) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"no such endpoint: " + req.path + "\"}";
            }
            image = req.image;
            if (req.newSessionId != null) {
                exchange.getResponseHeaders().add("Set-Cookie", Req.SESSION_COOKIE + "=" + req.newSessionId + "; Path=/");
            }
            if (req.newUserId != null) {
                // the shop domain's, which the app reads the signed-in user's id from (WebViewCookieManager);
                // cleared at sign-out: empty, and expired at once
                exchange.getResponseHeaders().add("Set-Cookie", Req.USER_ID_COOKIE + "=" + req.newUserId
                        + (req.newUserId.isEmpty() ? "; Max-Age=0" : "") + "; Domain=.shop.example; Path=/");
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"" + String.valueOf(e).replace("\"", "'") + "\"}";
        }
        byte[] bytes = image != null ? image : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png" : body.startsWith("{") || body.startsWith("[")
                ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: prints its URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(Store.seeded());
        System.out.println(server.start());
    }
}
