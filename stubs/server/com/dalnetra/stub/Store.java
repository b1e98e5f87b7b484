/*
 * Part of the shop server stand-in (see ShopServer): the in-memory store, seeded from the data files in
 * stubs/server/data (one a part; each owns its own top-level keys: products, categories, users, ...).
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
