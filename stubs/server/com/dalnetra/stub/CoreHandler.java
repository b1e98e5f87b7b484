/* Part of the shop server stand-in (see ShopServer): the endpoints of the core part's jobs. */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class CoreHandler implements ShopServer.PartHandler {
    private final Store store;

    public CoreHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        switch (req.path) {
            case "/ctr/":
            case "/":
                // the click statistics, and the page views sent to the API host's root (domainApi + the parameters)
                return record("statistics", req);
            case "/DebugServer/client_add":
                return record("requestTimings", req);
            default:
                return null;
        }
    }

    /** Keeps the request's parameters as one record of the array key; answers how many it holds. */
    private String record(String key, Req req) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : req.params.entrySet()) {
            record.addProperty(param.getKey(), param.getValue());
        }
        JsonArray records = store.array(key);
        synchronized (store) {
            records.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.addProperty("Count", records.size());
        return answer.toString();
    }
}
