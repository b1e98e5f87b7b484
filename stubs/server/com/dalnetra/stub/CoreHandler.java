/* Part of the shop server stand-in (see ShopServer): the endpoints that no one screen owns (statistics, request timings, picture uploads). */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Pattern;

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
            case "/user/uploadimgs":
                return upload(req);
            default:
                return null;
        }
    }

    /**
     * Keeps each picture of a multipart upload (its "file" parts) under "uploads" (name: Base64), where the server's
     * /images/ serves it; answers their URLs, {"Code": "0", "Data": [{"PicUrl": ...}]}, Code "1" when none came.
     */
    private String upload(Req req) {
        String type = req.headers.containsKey("Content-Type") ? req.headers.get("Content-Type").get(0) : "";
        int at = type.indexOf("boundary=");
        JsonArray data = new JsonArray();
        // ISO-8859-1 keeps each byte as one character, so the pictures come back unchanged
        String body = new String(req.raw, StandardCharsets.ISO_8859_1);
        String[] parts = at < 0 ? new String[0] : body.split("--" + Pattern.quote(type.substring(at + 9).replace("\"", "")));
        for (String part : parts) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"") || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] picture = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            JsonObject uploads = store.object("uploads");
            String name;
            synchronized (store) {
                name = "upload/" + (uploads.size() + 1) + ".png";
                uploads.addProperty(name, Base64.getEncoder().encodeToString(picture));
            }
            JsonObject pic = new JsonObject();
            pic.addProperty("PicUrl", "https://m.shop.example/images/" + name);
            data.add(pic);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", data.size() > 0 ? "0" : "1");
        answer.addProperty("Message", data.size() > 0 ? "上传成功" : "没有图片");
        answer.add("Data", data);
        return answer.toString();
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
