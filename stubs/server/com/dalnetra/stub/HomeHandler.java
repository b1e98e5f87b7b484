/* Part of the shop server stand-in (see ShopServer): the endpoints of the home screens (launch ad,
 * config entries with the upgrade entry, the home page's ads, seckill, recommendation tabs and recommended
 * goods, the message pull behind the push notifications, heart beat, location, sales promotions, the personal
 * custom page's columns and each user's choice of them). Seed data: data/home.json ("launchAds", "ads", "configs",
 * "seckill", "intelligent", "pushMessages", "promotions", "personalCustom", "myCustoms", "pages": the shop's own
 * pages by path); goods come from catalog's "products". The other data files may add ad places under a top-level key
 * "ads_NAME" and config entries under "configs_NAME" (such as "configs_orders"); they are read the same way.
 * What clients send is kept under "heartBeats", "locations" and "pushDelivered". */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeHandler implements ShopServer.PartHandler {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final Store store;

    public HomeHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        synchronized (store) {
            if (req.path.startsWith("/download/")) {
                return download(req.path);
            }
            if (store.object("pages").has(req.path)) {
                return page(store.object("pages").getAsJsonObject(req.path));
            }
            switch (req.path) {
                case "/ad/get":
                    return launchAds(req.param("id", ""));
                case "/ads/getads":
                    return ads(req.param("id", ""), req.user());
                case "/config/getconfig":
                    return config(req);
                case "/index/recommend":
                    return recommend(req);
                case "/index/seckill":
                    return seckill(req.param("game"));
                case "/index/intelligent":
                    return intelligent();
                case "/message/pullbyuuid":
                    return pullMessages("uuid:" + req.param("uuid", ""));
                case "/message/pullbyuserid":
                    return req.user() == null ? result(1, "请先登录") : pullMessages("user:" + userKey(req.user()));
                case "/heartbeat":
                    return heartBeat(req);
                case "/location/report":
                    return record("locations", req);
                case "/promotion/list":
                    return promotions();
                case "/personal/custom":
                    return customWidgets();
                case "/personal/mycustom":
                    return myCustom(req);
                case "/personal/savecustom":
                    return saveCustom(req);
                default:
                    return null;
            }
        }
    }

    /** A page of the shop's own (its about page, its rules) from "pages": its title and text. */
    private static String page(JsonObject page) {
        return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString() + "</title></head><body><h3>"
                + page.get("title").getAsString() + "</h3><p>" + page.get("text").getAsString() + "</p></body></html>";
    }

    private static String result(int code, String message) {
        return Store.answer(code, message).toString();
    }

    private static long time(String text) throws ParseException {
        return new SimpleDateFormat(TIME_FORMAT).parse(text).getTime();
    }

    /** Whether now lies in the entry's StartTime..EndTime (either may be left out). */
    private static boolean running(JsonObject entry, long now) throws ParseException {
        return (!entry.has("StartTime") || time(entry.get("StartTime").getAsString()) <= now)
                && (!entry.has("EndTime") || now <= time(entry.get("EndTime").getAsString()));
    }

    /** The launch ads of the place that run now, with their start as CreateTime ("/Date(ms)/"). */
    private String launchAds(String place) throws ParseException {
        long now = System.currentTimeMillis();
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.array("launchAds")) {
            JsonObject ad = element.getAsJsonObject();
            if (place.equals(ad.get("AdPlaceId").getAsString()) && running(ad, now)) {
                JsonObject out = new JsonObject();
                out.addProperty("Pic", ad.get("Pic").getAsString());
                out.addProperty("Link", ad.get("Link").getAsString());
                long start = ad.has("StartTime") ? time(ad.get("StartTime").getAsString()) : now;
                out.addProperty("CreateTime", "/Date(" + start + ")/");
                answer.add(out);
            }
        }
        return answer.toString();
    }

    /** The value of a key in "NAME" or any "NAME_PART" object of the store, or null. */
    private JsonElement lookup(String name, String key) {
        for (Map.Entry<String, JsonElement> entry : store.data.entrySet()) {
            if ((entry.getKey().equals(name) || entry.getKey().startsWith(name + "_")) && entry.getValue().isJsonObject()
                    && entry.getValue().getAsJsonObject().has(key)) {
                return entry.getValue().getAsJsonObject().get(key);
            }
        }
        return null;
    }

    /**
     * The ads of the places asked for (comma-separated), each ad marked with its AdPlaceId, those out of
     * their time left out. A single place whose entry is one object (a configuration, e.g. the tab bar's)
     * answers that object. A link's {phone} is the signed-in user's phone (empty when signed out).
     */
    private String ads(String ids, JsonObject user) throws ParseException {
        long now = System.currentTimeMillis();
        String[] places = ids.split(",");
        JsonArray answer = new JsonArray();
        for (String place : places) {
            JsonElement value = lookup("ads", place.trim());
            if (value == null) {
                continue;
            }
            if (value.isJsonObject()) {
                if (places.length == 1) {
                    return value.toString();
                }
                continue;
            }
            for (JsonElement element : value.getAsJsonArray()) {
                JsonObject ad = element.getAsJsonObject();
                if (running(ad, now)) {
                    JsonObject out = ad.deepCopy();
                    out.addProperty("AdPlaceId", place.trim());
                    if (out.has("Link")) {
                        out.addProperty("Link", out.get("Link").getAsString().replace("{phone}", user == null ? "" : Store.str(user, "phone")));
                    }
                    out.remove("StartTime");
                    out.remove("EndTime");
                    answer.add(out);
                }
            }
        }
        return answer.toString();
    }

    /**
     * A config entry by key; null (another handler's) when no data file holds it. The upgrade entry
     * tells a client older than its forcedBelow version that the upgrade is forced. The global config's older key
     * (the health detail's, which it installs as the app's global config) answers the global config.
     */
    private String config(Req req) {
        String key = "android.global.config".equals(req.param("key")) ? "android.new.global.config" : req.param("key", "");
        JsonElement value = lookup("configs", key);
        if (value == null) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        if (!value.isJsonObject()) {
            return value.toString();
        }
        JsonObject answer = value.getAsJsonObject().deepCopy();
        if ("android.upgrade.config".equals(key)) {
            int clientVersion = Integer.parseInt(req.param("versionno", "0"));
            int forcedBelow = answer.has("forcedBelow") ? answer.remove("forcedBelow").getAsInt() : 0;
            answer.addProperty("isForced", clientVersion > 0 && clientVersion < forcedBelow);
        }
        return answer.toString();
    }

    /** The upgrade entry's package (a stand-in's content: its version), by the path of its newUrl. */
    private String download(String path) {
        JsonElement upgrade = lookup("configs", "android.upgrade.config");
        if (upgrade == null || !upgrade.getAsJsonObject().get("newUrl").getAsString().endsWith(path)) {
            return null;
        }
        return "stand-in package of version " + upgrade.getAsJsonObject().get("versionName").getAsString();
    }

    private JsonObject product(String id) {
        return store.find("products", "id", id);
    }

    /**
     * Recommended goods, a page at a time (pageIndex from 1, pageSize): goods of the categories the
     * client viewed (historyIds) first, then the best sellers; the viewed goods themselves left out.
     */
    private String recommend(Req req) {
        int pageIndex = Math.max(1, Integer.parseInt(req.param("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(req.param("pageSize", "10")));
        Set<String> viewed = new HashSet<>();
        Set<String> categories = new HashSet<>();
        for (String id : req.param("historyIds", "").split(",")) {
            JsonObject p = product(id.trim());
            if (p != null) {
                viewed.add(id.trim());
                categories.add(p.get("category").getAsString());
            }
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : store.array("products")) {
            if (!viewed.contains(element.getAsJsonObject().get("id").getAsString())) {
                goods.add(element.getAsJsonObject());
            }
        }
        goods.sort((a, b) -> {
            boolean ra = categories.contains(a.get("category").getAsString());
            boolean rb = categories.contains(b.get("category").getAsString());
            if (ra != rb) {
                return ra ? -1 : 1;
            }
            return Integer.compare(b.has("sales") ? b.get("sales").getAsInt() : 0, a.has("sales") ? a.get("sales").getAsInt() : 0);
        });
        JsonArray data = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(goods.size(), pageIndex * pageSize); i++) {
            JsonObject p = goods.get(i);
            JsonObject ware = new JsonObject();
            ware.addProperty("WareSkuCode", p.get("id").getAsString());
            ware.addProperty("WareName", p.get("name").getAsString());
            ware.addProperty("Pic180", p.getAsJsonArray("pics").get(0).getAsString());
            ware.addProperty("SalePrice", p.get("price").getAsDouble());
            ware.addProperty("MarketPrice", p.get("marketPrice").getAsDouble());
            ware.addProperty("IsRx", p.has("rx") && p.get("rx").getAsBoolean() ? 1.0 : 0.0);
            ware.addProperty("Advertisement", p.has("adv") ? p.get("adv").getAsString() : "");
            data.add(ware);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.addProperty("Message", "");
        answer.addProperty("PageIndex", pageIndex);
        answer.addProperty("TotalPage", (goods.size() + pageSize - 1) / pageSize);
        answer.add("Data", data);
        return answer.toString();
    }

    /**
     * The seckill of a game (default: the running one). Each game runs daily from its start hour to
     * the next game's; TimeCount ("d:h:m:s") is the time left of the running game, or until the
     * asked game starts.
     */
    private String seckill(String game) {
        JsonArray games = store.object("seckill").getAsJsonArray("games");
        if (games == null || games.size() == 0) {
            return result(1, "暂无秒杀");
        }
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int running = games.size() - 1;
        for (int i = 0; i < games.size(); i++) {
            if (minuteOfDay >= games.get(i).getAsJsonObject().get("startHour").getAsInt() * 60) {
                running = i;
            }
        }
        int chosen = running;
        JsonArray ids = new JsonArray();
        for (int i = 0; i < games.size(); i++) {
            String id = games.get(i).getAsJsonObject().get("game").getAsString();
            ids.add(id);
            if (id.equals(game)) {
                chosen = i;
            }
        }
        JsonObject chosenGame = games.get(chosen).getAsJsonObject();
        int target = chosen == running
                ? games.get((running + 1) % games.size()).getAsJsonObject().get("startHour").getAsInt() * 60
                : chosenGame.get("startHour").getAsInt() * 60;
        int minutesLeft = (target - minuteOfDay + 24 * 60) % (24 * 60);
        int secondsLeft = minutesLeft * 60 - now.get(Calendar.SECOND);
        if (secondsLeft <= 0) {
            secondsLeft += 24 * 3600;
        }
        JsonArray wares = new JsonArray();
        for (JsonElement element : chosenGame.getAsJsonArray("wares")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject p = product(item.get("productId").getAsString());
            if (p == null) {
                continue;
            }
            double price = item.get("seckillPrice").getAsDouble();
            JsonObject ware = new JsonObject();
            ware.addProperty("WareSkuCode", p.get("id").getAsString());
            ware.addProperty("WareName", p.get("name").getAsString());
            ware.addProperty("Pic", p.getAsJsonArray("pics").get(0).getAsString());
            ware.addProperty("SalePrice", price);
            ware.addProperty("MarketPrice", p.get("price").getAsDouble());
            ware.addProperty("Discount", String.valueOf(Math.round(price / p.get("price").getAsDouble() * 100) / 10.0));
            wares.add(ware);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.addProperty("Game", chosenGame.get("game").getAsString());
        answer.addProperty("CurrentGame", games.get(running).getAsJsonObject().get("game").getAsString());
        answer.addProperty("Title", chosenGame.get("title").getAsString());
        answer.addProperty("TimeCount", secondsLeft / 86400 + ":" + secondsLeft % 86400 / 3600 + ":"
                + secondsLeft % 3600 / 60 + ":" + secondsLeft % 60);
        answer.add("Games", ids);
        answer.add("Wares", wares);
        return answer.toString();
    }

    /** The recommendation tabs, each with its goods (by id, from the products) and its articles. */
    private String intelligent() {
        JsonArray data = new JsonArray();
        for (JsonElement element : store.array("intelligent")) {
            JsonObject tab = element.getAsJsonObject().deepCopy();
            JsonArray wares = new JsonArray();
            for (JsonElement id : tab.getAsJsonArray("wareIds")) {
                JsonObject p = product(id.getAsString());
                if (p != null) {
                    JsonObject ware = new JsonObject();
                    ware.addProperty("WareSkuCode", p.get("id").getAsString());
                    ware.addProperty("WareName", p.get("name").getAsString());
                    ware.addProperty("Pic", p.getAsJsonArray("pics").get(0).getAsString());
                    ware.addProperty("Price", p.get("price").getAsDouble());
                    ware.addProperty("MarketPrice", p.get("marketPrice").getAsDouble());
                    wares.add(ware);
                }
            }
            tab.remove("wareIds");
            tab.add("Wares", wares);
            data.add(tab);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.add("Data", data);
        return answer.toString();
    }

    /** The push messages this client (device or user) has not been given yet; they count as given. */
    private String pullMessages(String receiver) {
        JsonArray given = store.array("pushDelivered", receiver);
        JsonArray data = new JsonArray();
        for (JsonElement element : store.array("pushMessages")) {
            JsonObject message = element.getAsJsonObject();
            if (!given.contains(message.get("Id"))) {
                data.add(message.deepCopy());
                given.add(message.get("Id"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.addProperty("Result", true);
        answer.addProperty("Message", "");
        answer.add("Data", data);
        return answer.toString();
    }

    private static String userKey(JsonObject user) {
        for (String field : new String[]{"id", "userId", "userName", "username"}) {
            if (user.has(field)) {
                return user.get(field).getAsString();
            }
        }
        return user.toString();
    }

    /** The logged-in client's beat: Code 1 when its session is gone (the log-in ran out). */
    private String heartBeat(Req req) {
        record("heartBeats", req);
        return result(req.user() == null ? 1 : 0, "");
    }

    private String record(String key, Req req) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> param : req.params.entrySet()) {
            entry.addProperty(param.getKey(), param.getValue());
        }
        entry.addProperty("time", System.currentTimeMillis());
        store.array(key).add(entry);
        return result(0, "");
    }

    /** The sales promotions that run now. */
    private String promotions() throws ParseException {
        long now = System.currentTimeMillis();
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.array("promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            if (running(promotion, now)) {
                JsonObject out = new JsonObject();
                out.addProperty("Name", promotion.get("Name").getAsString());
                out.addProperty("Pic", promotion.get("Pic").getAsString());
                out.addProperty("Link", promotion.get("Link").getAsString());
                answer.add(out);
            }
        }
        return answer.toString();
    }

    /** The columns a user may put on the personal custom page ("personalCustom": WidgetCode, WidgetName, IsStop). */
    private String customWidgets() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.add("Data", store.array("personalCustom"));
        return answer.toString();
    }

    /** {"code": 0} when not signed in (the pages' "log-in ran out"), else code 1 with extra fields. */
    private static JsonObject customAnswer(boolean signedIn) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", signedIn ? 1 : 0);
        answer.addProperty("message", signedIn ? "" : "请先登录");
        return answer;
    }

    /** The signed-in user's chosen columns ("myCustoms": {user: [WidgetCode...]}), in their order. */
    private String myCustom(Req req) {
        JsonObject answer = customAnswer(req.user() != null);
        if (req.user() != null) {
            JsonArray data = new JsonArray();
            for (JsonElement code : store.array("myCustoms", userKey(req.user()))) {
                JsonObject widget = store.find("personalCustom", "WidgetCode", code.getAsString());
                if (widget != null && !widget.get("IsStop").getAsBoolean()) {
                    data.add(widget);
                }
            }
            answer.add("data", data);
        }
        return answer.toString();
    }

    /** Keeps the user's columns (codes, comma-separated, in order): code -1 when one is unknown or stopped. */
    private String saveCustom(Req req) {
        JsonObject answer = customAnswer(req.user() != null);
        if (req.user() == null) {
            return answer.toString();
        }
        JsonArray codes = new JsonArray();
        for (String given : req.param("codes", "").split(",")) {
            String code = given.trim();
            if (code.isEmpty()) {
                continue;
            }
            JsonObject widget = store.find("personalCustom", "WidgetCode", code);
            if (widget == null || widget.get("IsStop").getAsBoolean()) {
                answer.addProperty("code", -1);
                answer.addProperty("message", "没有这个栏目：" + code);
                return answer.toString();
            }
            codes.add(code);
        }
        store.object("myCustoms").add(userKey(req.user()), codes);
        return answer.toString();
    }
}
