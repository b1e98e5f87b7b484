/*
 * Part of the shop server stand-in (see ShopServer): the in-memory store, seeded from the data files in
 * stubs/server/data (one an area of the app; each owns its own top-level keys: products, categories, users, ...).
 */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class Store {
    /** the data files' folder; the property "dalnetra.stub.data" may name another */
    public static final String DATA_DIR = System.getProperty("dalnetra.stub.data", "stubs/server/data");

    /** all data, top-level key by key; guarded by this Store's lock */
    public final JsonObject data = new JsonObject();
    private final Map<String, JsonObject> sessions = new HashMap<>();

    public static Store seeded() throws IOException {
        Store store = new Store();
        store.reload();
        return store;
    }

    /** Drops all data and sessions and seeds the store anew from the data files (a fresh shop, e.g. for each test). */
    public synchronized void reload() throws IOException {
        File[] files = new File(DATA_DIR).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + new File(DATA_DIR).getAbsolutePath());
        }
        Arrays.sort(files);
        for (String key : new java.util.ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        sessions.clear();
        for (File file : files) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                for (Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    data.add(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public synchronized JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    public synchronized JsonObject object(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        return data.getAsJsonObject(key);
    }

    /** The array under member of object key (e.g. one user's favorites: "favorites", userId), both made when missing. */
    public synchronized JsonArray array(String key, String member) {
        JsonObject object = object(key);
        if (!object.has(member)) {
            object.add(member, new JsonArray());
        }
        return object.getAsJsonArray(member);
    }

    /** The first element of array key whose field equals value, or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        for (JsonElement element : array(key)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** An answer of the app's shape: {"Code": code, "Message": message}. */
    public static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        return answer;
    }

    /** o's value of key as text; "" when o has none or null. */
    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** o's value of key as a number; 0 when o has none or null. */
    public static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** The pager of one page of a list: {"TotalCount", "PageSize", "PageIndex", "PageCount" (at least 1)}. */
    public static JsonObject pager(int total, int pageIndex, int pageSize) {
        JsonObject pager = new JsonObject();
        pager.addProperty("TotalCount", total);
        pager.addProperty("PageSize", pageSize);
        pager.addProperty("PageIndex", pageIndex);
        pager.addProperty("PageCount", Math.max(1, (total + pageSize - 1) / pageSize));
        return pager;
    }

    /** A product's first picture (its "pics"), "" when it has none. */
    public static String firstPic(JsonObject product) {
        JsonArray pics = product.getAsJsonArray("pics");
        return pics != null && pics.size() > 0 ? pics.get(0).getAsString() : "";
    }

    /** An amount with two decimals, e.g. 12.50 */
    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** An amount rounded to cents. */
    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    synchronized JsonObject sessionUser(String sessionId) {
        return sessions.get(sessionId);
    }

    synchronized void openSession(String sessionId, JsonObject user) {
        sessions.put(sessionId, user);
    }

    synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }
}
