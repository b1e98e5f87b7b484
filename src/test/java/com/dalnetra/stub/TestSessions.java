package com.dalnetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** For the tests: a session of the stub server for a seeded user, as its sign-in would open one. */
public final class TestSessions {
    private TestSessions() {
    }

    /** Opens a session for the user whose userId is given; returns the session cookie's value. */
    public static String signIn(Store store, String userId) {
        JsonObject user = null;
        for (JsonElement e : store.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("userId") && userId.equals(u.get("userId").getAsString())) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", userId);
        }
        String sid = UUID.randomUUID().toString();
        store.openSession(sid, user);
        return sid;
    }
}
