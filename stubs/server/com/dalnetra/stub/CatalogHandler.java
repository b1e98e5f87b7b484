/* Part of the shop server stand-in (see ShopServer): the endpoints of the catalog screens (categories,
 * search, product list, product detail with its evaluations and questions, arrival notice, coupons, the
 * collect directory and praise). Seed data: data/catalog.json ("categories", "products", "hotWords",
 * "banWords", "topics"); what users add is kept under "favorites", "arrivalNotices", "questions" and
 * "feedback". */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalnetra.stub.Store.firstPic;
import static com.dalnetra.stub.Store.money;
import static com.dalnetra.stub.Store.num;
import static com.dalnetra.stub.Store.str;

public class CatalogHandler implements ShopServer.PartHandler {
    private final Store store;

    public CatalogHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        // The app appends its statistics ("&clientid=...") to some URLs that have no "?" yet, so they
        // arrive inside the path: the path is what comes before the first "&".
        String path = req.path.indexOf('&') < 0 ? req.path : req.path.substring(0, req.path.indexOf('&'));
        synchronized (store) {
            switch (path) {
                case "/category/first":
                    return categoryFirst();
                case "/category/second":
                    return categorySecond(param(req, "parentid"));
                case "/product/list":
                    return productList(req);
                case "/search/hottags":
                    return hotTags();
                case "/search/tips":
                    return searchTips(param(req, "KeyWord"));
                case "/search/result":
                    return searchResult(req);
                case "/search/productactivity":
                    return productActivity(param(req, "products"));
                case "/search/recommend":
                    return searchRecommend(param(req, "keyword"));
                case "/search/relatetags":
                    return relateTags(param(req, "historykeywords"));
                case "/search/topics":
                    return topics(param(req, "keyWord"));
                case "/product/detail":
                    viewed(req, param(req, "productId"));
                    return productDetail(param(req, "productId"));
                case "/product/extends":
                    return productExtends(req, param(req, "productId"));
                case "/Product/HotRecommends":
                    return hotRecommends(param(req, "productId"));
                case "/product/detailpage":
                    return detailPage(param(req, "productId"));
                case "/product/page/detail":
                case "/product/page/instructions":
                    return productPage(path.endsWith("detail"), param(req, "productId"));
                case "/product/comments":
                    return comments(param(req, "wareCode"), intParam(req, "pageIndex", 1));
                case "/product/consults":
                    return consults(param(req, "productId"), intParam(req, "pageIndex", 1), intParam(req, "pageSize", 10));
                case "/product/ask":
                    return ask(req);
                case "/product/arrivalnotice":
                    return arrivalNotice(req);
                case "/product/GetProductCouponByUser":
                    return productCoupons(req);
                case "/coupon/obtain":
                    return obtainCoupon(req);
                case "/favorite/add":
                    return addFavorite(req);
                case "/favorite/cancel":
                    return cancelFavorite(req);
                case "/favorite/list":
                    return favoriteList(req, intParam(req, "page", 1), intParam(req, "pageSize", 15));
                case "/feedback/praise":
                    return praise(req);
                default:
                    return null;
            }
        }
    }

    // ---- helpers ----

    /** A parameter by name, whatever the case of its letters (the app sends pageIndex and PageIndex). */
    private static String param(Req req, String name) {
        String value = req.param(name);
        if (value != null) {
            return value;
        }
        for (Map.Entry<String, String> entry : req.params.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static int intParam(Req req, String name, int otherwise) {
        try {
            return Integer.parseInt(param(req, name).trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" as /Date(milliseconds)/, or "" when empty. */
    private static String jsonDate(String time) {
        if (time.isEmpty()) {
            return "";
        }
        try {
            return "/Date(" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() + ")/";
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    private static JsonObject answer(Object code, String message) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("Code", (Number) code);
        } else {
            o.addProperty("Code", String.valueOf(code));
        }
        o.addProperty("Message", message);
        return o;
    }

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject product(String id) {
        return id == null ? null : store.find("products", "id", id);
    }

    /** The key of the signed-in user (its id, else its name), or null. */
    private static String userKey(Req req) {
        JsonObject user = req.user();
        if (user == null) {
            return null;
        }
        for (String key : new String[]{"id", "userId", "UserId", "userName", "LoginName", "phone"}) {
            if (user.has(key)) {
                return user.get(key).getAsString();
            }
        }
        return user.toString();
    }

    /** The price a product sells at now: its seckill price while it has one, else its price. */
    private static double salePrice(JsonObject p) {
        return p.has("seckillPrice") ? num(p, "seckillPrice") : num(p, "price");
    }

    /** The second-level category (code of 3 characters) a product's category lies in. */
    private static String secondCode(JsonObject p) {
        String c = str(p, "category");
        return c.length() >= 3 ? c.substring(0, 3) : c;
    }

    private static String firstCode(JsonObject p) {
        String c = str(p, "category");
        return c.length() >= 1 ? c.substring(0, 1) : c;
    }

    // ---- the category tab and page, the product list ----

    private String categoryFirst() {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(c, "code"));
            item.addProperty("name", str(c, "name"));
            data.add(item);
        }
        JsonObject o = answer("0", "");
        o.add("Data", data);
        return o.toString();
    }

    private String categorySecond(String parentId) {
        JsonObject top = parentId == null ? null : store.find("categories", "code", parentId);
        if (top == null) {
            return answer("1", "没有该分类").toString();
        }
        JsonObject topChannel = new JsonObject();
        topChannel.addProperty("WebChannelAdImgUrl", str(top, "adImg"));
        topChannel.addProperty("WebChannelAdUrl", str(top, "adUrl"));
        JsonArray items = new JsonArray();
        for (JsonElement e : top.getAsJsonArray("children")) {
            JsonObject second = e.getAsJsonObject();
            JsonObject first = new JsonObject();
            first.addProperty("WebChannelName", str(second, "name"));
            first.addProperty("WebChannelCode", str(second, "code"));
            JsonArray leaves = new JsonArray();
            for (JsonElement l : second.getAsJsonArray("children")) {
                JsonObject leaf = l.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("ParentCode", str(second, "code"));
                item.addProperty("WebChannelImg", str(leaf, "img"));
                item.addProperty("WebChannelName", str(leaf, "name"));
                item.addProperty("WebChannelCode", str(leaf, "code"));
                leaves.add(item);
            }
            JsonObject group = new JsonObject();
            group.add("FirstChannel", first);
            group.add("SecChannel", leaves);
            items.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("TopChannel", topChannel);
        data.add("Items", items);
        JsonObject o = answer("0", "");
        o.add("Data", data);
        return o.toString();
    }

    /** The products of a category of any level (nodeId is its code), a page at a time. */
    private String productList(Req req) {
        String node = param(req, "nodeId");
        int page = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "pageSize", 15));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products()) {
            if (node != null && !node.isEmpty() && str(p, "category").startsWith(node)) {
                found.add(p);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject p = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("ProductID", str(p, "id"));
            item.addProperty("IsPhonePackage", false);
            item.addProperty("Promotionicon", p.has("seckillPrice") ? "1" : "0");
            item.addProperty("ProductName", str(p, "name"));
            item.addProperty("IsRx", p.has("rx") && p.get("rx").getAsBoolean());
            item.addProperty("ProductThumb", firstPic(p));
            item.addProperty("Adv", str(p, "adv"));
            item.addProperty("IconImg", "");
            item.addProperty("Price", money(salePrice(p)));
            item.addProperty("Price_Market", money(num(p, "marketPrice")));
            data.add(item);
        }
        JsonObject o = answer("0", "");
        o.addProperty("TotalPage", (found.size() + size - 1) / size);
        o.add("Data", data);
        return o.toString();
    }

    // ---- search ----

    private String hotTags() {
        return store.array("hotWords").toString();
    }

    /** Words for what is being typed: hot words and product names that contain it. */
    private String searchTips(String keyword) {
        JsonArray tips = new JsonArray();
        if (keyword != null && !keyword.trim().isEmpty()) {
            List<String> words = new ArrayList<>();
            for (JsonElement e : store.array("hotWords")) {
                words.add(e.getAsString());
            }
            for (JsonObject p : products()) {
                words.add(str(p, "name"));
            }
            List<String> seen = new ArrayList<>();
            for (String word : words) {
                if (word.contains(keyword.trim()) && !seen.contains(word)) {
                    seen.add(word);
                    JsonObject tip = new JsonObject();
                    tip.addProperty("WordName", word);
                    tips.add(tip);
                }
            }
        }
        return tips.toString();
    }

    private static boolean matches(JsonObject p, String keyword, JsonArray categories) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if ((str(p, "name") + " " + str(p, "producer") + " " + str(p, "brand") + " " + str(p, "adv"))
                .toLowerCase(Locale.ROOT).contains(k)) {
            return true;
        }
        // a product also matches by the name of any category it lies in
        for (JsonElement t : categories) {
            JsonObject top = t.getAsJsonObject();
            for (JsonElement s : top.getAsJsonArray("children")) {
                JsonObject second = s.getAsJsonObject();
                for (JsonElement l : second.getAsJsonArray("children")) {
                    JsonObject leaf = l.getAsJsonObject();
                    if (str(leaf, "code").equals(str(p, "category"))
                            && (str(leaf, "name").contains(k) || str(second, "name").contains(k))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The search: keyword (pageText), then the chosen second-level categories (filter2=sec:CODES, codes of
     * 3 characters one after another), then the filters (filter=Name_code:item_name,...|...; price items
     * are ranges "min-max", the item code 0000 carries a typed range), sorted (Sort: 0 default, 1 sales
     * down, 2 sales up, 3 popularity, 5 price down, 6 price up), a page at a time (PageIndex, PageSize).
     * A banned word answers Code 2 with the tip's data.
     */
    private String searchResult(Req req) {
        String keyword = param(req, "pageText");
        if (keyword != null) {
            for (JsonElement e : store.array("banWords")) {
                JsonObject ban = e.getAsJsonObject();
                if (keyword.contains(str(ban, "word"))) {
                    JsonObject tip = new JsonObject();
                    tip.addProperty("rukou", str(ban, "rukou"));
                    tip.addProperty("groupId", str(ban, "groupId"));
                    tip.addProperty("productId", str(ban, "productId"));
                    JsonObject o = answer("2", "该词不支持搜索");
                    o.addProperty("Data", tip.toString());
                    return o.toString();
                }
            }
        }
        JsonArray categories = store.array("categories");
        List<JsonObject> byKeyword = new ArrayList<>();
        for (JsonObject p : products()) {
            if (matches(p, keyword, categories)) {
                byKeyword.add(p);
            }
        }
        // second-level categories
        List<String> secCodes = new ArrayList<>();
        String filter2 = param(req, "filter2");
        if (filter2 != null && filter2.startsWith("sec:")) {
            String codes = filter2.substring(4);
            for (int i = 0; i + 3 <= codes.length(); i += 3) {
                secCodes.add(codes.substring(i, i + 3));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : byKeyword) {
            if ((secCodes.isEmpty() || secCodes.contains(secondCode(p))) && passesFilters(p, param(req, "filter"))) {
                found.add(p);
            }
        }
        sort(found, param(req, "Sort"));
        int size = Math.max(1, intParam(req, "PageSize", 20));
        int page = Math.max(1, intParam(req, "PageIndex", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject p = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("ItemID", str(p, "id"));
            item.addProperty("Price", money(num(p, "price")));
            item.addProperty("Price_Market", money(num(p, "marketPrice")));
            item.addProperty("PromotionLevel", p.has("seckillPrice") ? "1" : "0");
            item.addProperty("ProducerName", str(p, "name"));
            item.addProperty("ProductThumb", firstPic(p));
            item.addProperty("Adv", str(p, "adv"));
            item.addProperty("Spec", str(p, "spec"));
            item.addProperty("rxotc", p.has("rx") && p.get("rx").getAsBoolean() ? "rx" : "otc");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("channel", channels(byKeyword, categories));
        data.add("filter", filters(byKeyword));
        data.add("products", list);
        JsonObject o = answer("0", "");
        o.addProperty("Data", data.toString());
        return o.toString();
    }

    private static void sort(List<JsonObject> list, String sort) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(CatalogHandler::salePrice);
        Comparator<JsonObject> bySales = Comparator.comparingDouble(p -> num(p, "sales"));
        if ("1".equals(sort)) {
            list.sort(bySales.reversed());
        } else if ("2".equals(sort)) {
            list.sort(bySales);
        } else if ("3".equals(sort)) {
            list.sort(Comparator.comparingInt((JsonObject p) -> p.getAsJsonArray("evaluations") == null ? 0
                    : p.getAsJsonArray("evaluations").size()).reversed());
        } else if ("5".equals(sort)) {
            list.sort(byPrice.reversed());
        } else if ("6".equals(sort)) {
            list.sort(byPrice);
        }
    }

    /** Whether a product passes every filter of filter=Name_code:item_name,...|... (an empty one passes all). */
    private static boolean passesFilters(JsonObject p, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        for (String one : filter.split("\\|")) {
            int colon = one.indexOf(':');
            if (colon < 0 || colon == one.length() - 1) {
                continue;
            }
            String head = one.substring(0, colon);
            String code = head.substring(head.lastIndexOf('_') + 1);
            boolean any = false;
            for (String item : one.substring(colon + 1).split(",")) {
                int us = item.indexOf('_');
                String itemCode = us < 0 ? item : item.substring(0, us);
                String itemName = us < 0 ? "" : item.substring(us + 1);
                if ("price".equals(code)) {
                    String[] range = itemName.split("-");
                    double min = range.length > 0 && !range[0].isEmpty() ? Double.parseDouble(range[0]) : 0;
                    double max = range.length > 1 && !range[1].isEmpty() ? Double.parseDouble(range[1]) : Double.MAX_VALUE;
                    double price = salePrice(p);
                    any |= price >= min && price <= max;
                } else if ("brand".equals(code)) {
                    any |= itemCode.equals(str(p, "brand"));
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The first- and second-level categories of the products found, with their counts. */
    private static JsonArray channels(List<JsonObject> found, JsonArray categories) {
        JsonArray channels = new JsonArray();
        for (JsonElement t : categories) {
            JsonObject top = t.getAsJsonObject();
            int topCount = 0;
            JsonArray secs = new JsonArray();
            for (JsonElement s : top.getAsJsonArray("children")) {
                JsonObject second = s.getAsJsonObject();
                int count = 0;
                for (JsonObject p : found) {
                    if (secondCode(p).equals(str(second, "code"))) {
                        count++;
                    }
                }
                if (count > 0) {
                    JsonObject sec = new JsonObject();
                    sec.addProperty("ChannelCode", str(second, "code"));
                    sec.addProperty("ChannelName", str(second, "name"));
                    sec.addProperty("FactChannelCode", str(second, "code"));
                    sec.addProperty("HaveCount", count);
                    secs.add(sec);
                    topCount += count;
                }
            }
            if (topCount > 0) {
                JsonObject info = new JsonObject();
                info.addProperty("ChannelCodeDesc", str(top, "name"));
                info.addProperty("ChannelCode", str(top, "code"));
                info.addProperty("ChannelName", str(top, "name"));
                info.addProperty("FactChannelCode", str(top, "code"));
                info.addProperty("HaveCount", topCount);
                JsonObject channel = new JsonObject();
                channel.add("ChannelInfo", info);
                channel.add("SecChannel", secs);
                channels.add(channel);
            }
        }
        return channels;
    }

    /** The filters that fit the products found: their brands, then price ranges. */
    private static JsonArray filters(List<JsonObject> found) {
        JsonArray filters = new JsonArray();
        JsonArray prices = new JsonArray();
        for (String range : new String[]{"0-20", "20-50", "50-100", "100-999999"}) {
            JsonObject item = new JsonObject();
            item.addProperty("FilterCode", "p" + range.substring(0, range.indexOf('-')));
            item.addProperty("FilterName", range);
            prices.add(item);
        }
        JsonArray brands = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : found) {
            String brand = str(p, "brand");
            if (!brand.isEmpty() && !seen.contains(brand)) {
                seen.add(brand);
                JsonObject item = new JsonObject();
                item.addProperty("FilterCode", brand);
                item.addProperty("FilterName", brand);
                brands.add(item);
            }
        }
        if (brands.size() > 0) {
            filters.add(filter("brand", "品牌", brands));
        }
        // the app takes the last filter for the price one (SearchFilterFragment)
        filters.add(filter("price", "价格", prices));
        return filters;
    }

    private static JsonObject filter(String code, String name, JsonArray items) {
        JsonObject f = new JsonObject();
        f.addProperty("FilterCode", code);
        f.addProperty("FilterName", name);
        f.addProperty("FilterDesc", "");
        f.add("Items", items);
        return f;
    }

    /** The promotions of the listed products: seckill products show their seckill price and icon. */
    private String productActivity(String ids) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject p = product(id.trim());
                if (p == null || !p.has("seckillPrice")) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("WareCode", str(p, "id"));
                JsonArray icons = new JsonArray();
                icons.add("秒杀");
                item.add("Icons", icons);
                item.addProperty("PromotePrice", money(num(p, "seckillPrice")));
                item.addProperty("MinPrice", "");
                list.add(item);
            }
        }
        return list.toString();
    }

    /** Goods recommended when a search finds nothing: the best-selling ones. */
    private String searchRecommend(String keyword) {
        List<JsonObject> all = products();
        all.sort(Comparator.comparingDouble((JsonObject p) -> num(p, "sales")).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(6, all.size()); i++) {
            JsonObject p = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("SalePrice", money(salePrice(p)));
            item.addProperty("MarketPrice", money(num(p, "marketPrice")));
            item.addProperty("WareSkuCode", str(p, "id"));
            item.addProperty("WareName", str(p, "name"));
            item.addProperty("Pic180", firstPic(p));
            list.add(item);
        }
        return list.toString();
    }

    /** Related words: the hot words that share a character with the keyword, the keyword left out. */
    private String relateTags(String keyword) {
        JsonArray list = new JsonArray();
        if (keyword != null && !keyword.isEmpty()) {
            for (JsonElement e : store.array("hotWords")) {
                String word = e.getAsString();
                if (word.equals(keyword)) {
                    continue;
                }
                for (char c : keyword.toCharArray()) {
                    if (word.indexOf(c) >= 0) {
                        list.add(word);
                        break;
                    }
                }
            }
        }
        return list.toString();
    }

    private String topics(String keyword) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (keyword != null && keyword.contains(str(t, "keyword"))) {
                JsonObject item = new JsonObject();
                item.addProperty("ImgUrl", str(t, "img"));
                item.addProperty("RegionId", str(t, "id"));
                item.addProperty("RegionName", str(t, "name"));
                item.addProperty("RegionUrl", str(t, "url"));
                data.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalCount", data.size());
        o.add("Data", data);
        return o.toString();
    }

    // ---- product detail ----

    private String productDetail(String id) {
        JsonObject p = product(id);
        if (p == null) {
            return answer(1, "该商品不存在或已下架").toString();
        }
        int stock = (int) num(p, "stock");
        boolean seckill = p.has("seckillPrice");
        JsonObject title = new JsonObject();
        title.addProperty("Title", str(p, "name"));
        title.addProperty("Adv", str(p, "adv"));
        title.addProperty("ProducerName", str(p, "producer"));
        title.addProperty("StockStatus", stock > 0 ? "有货" : "缺货");

        JsonObject style = new JsonObject();
        style.addProperty("Price", salePrice(p));
        style.addProperty("OriginalPrice", num(p, "marketPrice"));
        style.addProperty("PcPrice", num(p, "price"));
        style.addProperty("MinSalePrice", salePrice(p));
        style.addProperty("MaxSalePrice", salePrice(p));
        style.addProperty("LessPrice", 0);
        style.addProperty("SingleQty", 1);
        style.addProperty("PriceDesc", "");
        style.addProperty("SaveDesc", num(p, "marketPrice") > salePrice(p)
                ? "立省" + money(num(p, "marketPrice") - salePrice(p)) + "元" : "");
        style.addProperty("Title", seckill ? "秒杀" : "");
        style.addProperty("TitleColor", "#ffffff");
        style.addProperty("BackColor", "#f33a3d");
        style.addProperty("StockColor", "#ffffff");
        style.addProperty("ActivityStockNum", stock);
        style.addProperty("LeftStockNum", stock);
        // times in the form the page parses: /Date(milliseconds)/
        style.addProperty("ServerTime", "/Date(" + System.currentTimeMillis() + ")/");
        style.addProperty("EndTime", jsonDate(str(p, "seckillEnd")));
        style.addProperty("SeckillEndTime", jsonDate(str(p, "seckillEnd")));
        style.addProperty("IsAppPrivate", false);
        JsonObject price = new JsonObject();
        price.addProperty("Style", seckill ? "SecKillStyle" : "CommonStyle");
        price.add("StyleInfo", style);

        JsonObject button = new JsonObject();
        button.addProperty("HasButton", true);
        // the events the page acts on: a product that can be bought shows both cart and buy-now ("buy")
        String[] event = AccountHandler.favoriteButton(p);
        button.addProperty("Button", event[0]);
        button.addProperty("BtnEvent", "join".equals(event[1]) ? "buy" : event[1]);
        button.addProperty("ShowTips", stock > 0 && stock < 10 ? "仅剩" + stock + "件" : "");
        button.addProperty("IsShowSupport", false);
        button.addProperty("IsShowAddRemind", seckill);
        button.addProperty("CartType", 0);
        button.addProperty("OnlineInquiry", "");
        button.addProperty("PhoneNumber", "4000000000");
        button.addProperty("IsClickDemandJump", false);
        button.addProperty("ChatGroupId", "");

        JsonArray promises = new JsonArray();
        JsonObject promise = new JsonObject();
        promise.addProperty("Title", "正品保障");
        promise.addProperty("Content", "药品均为正规渠道采购");
        promise.addProperty("Pic", "");
        promises.add(promise);

        JsonArray activities = new JsonArray();
        JsonArray coupons = p.getAsJsonArray("coupons");
        if (coupons != null && coupons.size() > 0) {
            JsonArray couponList = new JsonArray();
            for (JsonElement c : coupons) {
                JsonObject coupon = c.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("CouponId", str(coupon, "id"));
                item.addProperty("Title", str(coupon, "title"));
                item.addProperty("Desc", "满" + money(num(coupon, "limit")) + "减" + money(num(coupon, "off")));
                item.addProperty("LimitAmt", num(coupon, "limit"));
                item.addProperty("DisAmt", num(coupon, "off"));
                item.addProperty("TermValidity", str(coupon, "valid"));
                item.addProperty("Rule", "");
                item.addProperty("isReceive", false);
                couponList.add(item);
            }
            JsonObject activity = new JsonObject();
            activity.addProperty("ID", "coupon");
            activity.addProperty("Title", "领券");
            activity.addProperty("Icon", "");
            activity.addProperty("Link", "");
            activity.add("CouponList", couponList);
            activities.add(activity);
        }
        if (p.has("promotion")) {
            JsonObject activity = new JsonObject();
            activity.addProperty("ID", "promotion");
            activity.addProperty("Title", str(p, "promotion"));
            activity.addProperty("Icon", "");
            activity.addProperty("Link", "");
            activity.add("CouponList", new JsonArray());
            activities.add(activity);
        }

        JsonObject data = new JsonObject();
        data.add("PicList", p.getAsJsonArray("pics"));
        data.add("TitleInfo", title);
        data.add("PriceInfo", price);
        data.add("ButtonInfo", button);
        data.add("Promises", promises);
        data.add("ActivityList", activities);
        data.add("Packages", packages(p));
        data.add("Treatments", treatments(p));
        data.addProperty("UseDay", num(p, "useDay"));
        // no colour or degree to choose (that is for glasses)
        JsonObject colorSpec = new JsonObject();
        colorSpec.addProperty("IsShow", false);
        colorSpec.addProperty("IsVirtualMainWareSku", false);
        data.add("ColorSpec", colorSpec);
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    /** A signed-in user's view of a product page goes into their footprints ("footprints", the latest last). */
    private void viewed(Req req, String id) {
        JsonObject user = req.user();
        if (user != null && product(id) != null) {
            JsonArray footprints = store.array("footprints", str(user, "userId"));
            footprints.remove(new JsonPrimitive(id));
            footprints.add(id);
        }
    }

    /**
     * A product's course packages ("treatments", the largest first: the page and the cart take the first one that a
     * quantity reaches), each at its price a unit, what that saves on the sale price, and its days of use.
     */
    private static JsonArray treatments(JsonObject p) {
        JsonArray list = new JsonArray();
        if (!p.has("treatments")) {
            return list;
        }
        String unit = str(p, "unit");
        for (JsonElement e : p.getAsJsonArray("treatments")) {
            int qty = (int) num(e.getAsJsonObject(), "quantity");
            double price = num(e.getAsJsonObject(), "price");
            JsonObject t = new JsonObject();
            t.addProperty("Title", qty + unit + "起¥" + money(price) + "/" + unit);
            t.addProperty("Unit", unit);
            t.addProperty("Quantity", qty);
            t.addProperty("Price", price);
            t.addProperty("Save", Store.round(salePrice(p) - price));
            t.addProperty("Day", (int) (qty * num(p, "useDay")));
            list.add(t);
        }
        return list;
    }

    /** A product's packages: their goods at their sale prices, the package at its discount of their sum. */
    private JsonArray packages(JsonObject p) {
        JsonArray list = new JsonArray();
        if (!p.has("packages")) {
            return list;
        }
        for (JsonElement e : p.getAsJsonArray("packages")) {
            JsonObject pack = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            double sum = 0;
            for (JsonElement i : pack.getAsJsonArray("items")) {
                JsonObject goods = product(str(i.getAsJsonObject(), "id"));
                int qty = (int) num(i.getAsJsonObject(), "qty");
                JsonObject item = new JsonObject();
                item.addProperty("Id", str(goods, "id"));
                item.addProperty("Pic", firstPic(goods));
                item.addProperty("Title", str(goods, "name"));
                item.addProperty("Qty", qty);
                item.addProperty("Price", salePrice(goods));
                items.add(item);
                sum += salePrice(goods) * qty;
            }
            double price = Math.round(sum * num(pack, "discount") * 100) / 100.0;
            JsonObject o = new JsonObject();
            o.addProperty("PackageId", str(pack, "id"));
            o.addProperty("Title", str(pack, "title"));
            o.addProperty("PackageTitle", str(pack, "title"));
            o.addProperty("Subtitle", str(pack, "title"));
            o.addProperty("PackageReason", str(pack, "reason"));
            o.addProperty("PackagePrice", price);
            o.addProperty("OriginalPrice", sum);
            o.addProperty("SaveDesc", "立省" + money(sum - price) + "元");
            o.add("Items", items);
            o.addProperty("BtnEvent", "join");
            o.addProperty("Button", "加入购物车");
            o.addProperty("IsClickDemandJump", false);
            list.add(o);
        }
        return list;
    }

    /**
     * The detail's extensions: whether the user collected it, its first question, a prescription drug's
     * reminder, what sharing shows, goods of the same category, and whether it has evaluations and questions.
     */
    private String productExtends(Req req, String id) {
        JsonObject p = product(id);
        if (p == null) {
            return answer(1, "该商品不存在或已下架").toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("ProductId", id);
        JsonObject title = new JsonObject();
        String user = userKey(req);
        title.addProperty("HasFavorite", user != null && favoritesOf(user).contains(new JsonPrimitive(id)));
        title.add("ProductTypeIcons", new JsonArray());
        title.addProperty("Adv", str(p, "adv"));
        data.add("TitleInfo", title);
        List<JsonObject> questions = questionsOf(id);
        if (!questions.isEmpty()) {
            JsonObject faq = new JsonObject();
            faq.addProperty("Title", "问答(" + questions.size() + ")");
            faq.addProperty("UserName", str(questions.get(0), "user"));
            faq.addProperty("AskTime", str(questions.get(0), "time"));
            faq.addProperty("Ask", str(questions.get(0), "question"));
            faq.addProperty("Answer", str(questions.get(0), "answer"));
            data.add("FaqInfo", faq);
        }
        if (p.has("rx") && p.get("rx").getAsBoolean()) {
            JsonObject rx = new JsonObject();
            rx.addProperty("Title", "处方药");
            rx.addProperty("Content", "本品为处方药，须凭医师处方购买和使用");
            data.add("RxReminder", rx);
        }
        JsonObject share = new JsonObject();
        share.addProperty("Title", str(p, "name"));
        share.addProperty("Link", "https://m.shop.example/product/" + id);
        share.addProperty("Icon", firstPic(p));
        data.add("ShareInfo", share);
        data.addProperty("BtnCommentShow", p.has("evaluations") && p.getAsJsonArray("evaluations").size() > 0);
        data.addProperty("BtnAskShow", !questionsOf(id).isEmpty());
        data.addProperty("PromoIcon", "");
        JsonArray recommends = new JsonArray();
        for (JsonObject other : products()) {
            if (!str(other, "id").equals(id) && secondCode(other).equals(secondCode(p))) {
                JsonObject r = new JsonObject();
                r.addProperty("ProductId", str(other, "id"));
                r.addProperty("Title", str(other, "name"));
                r.addProperty("Price", salePrice(other));
                r.addProperty("Pic", firstPic(other));
                recommends.add(r);
            }
        }
        data.add("RecommendList", recommends);
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    /** Goods of the same first-level category, as the product banner's similar goods, and its course packages. */
    private String hotRecommends(String id) {
        JsonObject p = product(id);
        JsonObject o = new JsonObject();
        if (p == null) {
            return o.toString();
        }
        o.addProperty("WareSkuCode", id);
        o.addProperty("WareName", str(p, "name"));
        o.addProperty("IsRx", p.has("rx") && p.get("rx").getAsBoolean());
        JsonArray same = new JsonArray();
        for (JsonObject other : products()) {
            if (!str(other, "id").equals(id) && firstCode(other).equals(firstCode(p))) {
                JsonObject s = new JsonObject();
                s.addProperty("WareSkuCode", str(other, "id"));
                s.addProperty("WareName", str(other, "name"));
                s.addProperty("SalePrice", salePrice(other));
                s.addProperty("MarketPrice", num(other, "marketPrice"));
                s.addProperty("Pic", firstPic(other));
                s.addProperty("Adv", str(other, "adv"));
                String[] button = AccountHandler.favoriteButton(other);
                s.addProperty("BtnText", button[0]);
                s.addProperty("BtnCode", button[1]);
                same.add(s);
            }
        }
        // the course packages as the banner's activity of type 1, whose rows set the page's quantity
        JsonArray activities = new JsonArray();
        if (p.has("treatments")) {
            JsonObject activity = new JsonObject();
            activity.addProperty("Type", 1);
            activity.addProperty("Tips", "疗程装更优惠");
            activity.add("Treatments", treatments(p));
            activities.add(activity);
        }
        o.addProperty("HasRecommendData", same.size() > 0 || activities.size() > 0);
        o.add("SameWares", same);
        o.add("Packages", new JsonArray());
        o.add("Activitys", activities);
        return o.toString();
    }

    /** The tabs of the picture-and-text page: instructions and pictures, on the shop's mobile pages. */
    private String detailPage(String id) {
        JsonArray tabs = new JsonArray();
        if (product(id) != null) {
            for (String[] tab : new String[][]{{"商品详情", "detail"}, {"说明书", "instructions"}}) {
                JsonObject t = new JsonObject();
                t.addProperty("TabName", tab[0]);
                t.addProperty("Url", "https://m.shop.example/product/page/" + tab[1] + "?productId=" + id);
                tabs.add(t);
            }
        }
        return tabs.toString();
    }

    /** The page a detail tab shows: the product's description, or its instructions (name, maker, spec, use). */
    private String productPage(boolean detail, String id) {
        JsonObject p = product(id);
        if (p == null) {
            return "<html><body><p>该商品不存在</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(str(p, "name")).append("</h3>");
        if (detail) {
            html.append("<p>").append(str(p, "adv")).append("</p>");
            for (JsonElement pic : p.getAsJsonArray("pics")) {
                html.append("<img src=\"").append(pic.getAsString()).append("\"/>");
            }
        } else {
            html.append("<p>生产企业：").append(str(p, "producer")).append("</p><p>规格：").append(str(p, "spec"))
                    .append("</p><p>适应症：").append(str(p, "adv")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** A product's evaluations, 10 a page; Code 1 when it has none. */
    private String comments(String id, int page) {
        JsonObject p = product(id);
        JsonArray all = p == null ? null : p.getAsJsonArray("evaluations");
        if (all == null || all.size() == 0) {
            return answer("1", "暂无评价").toString();
        }
        int size = 10;
        int positive = 0, moderate = 0, negative = 0;
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject e = all.get(i).getAsJsonObject();
            int star = (int) num(e, "star");
            if (star >= 4) {
                positive++;
            } else if (star == 3) {
                moderate++;
            } else {
                negative++;
            }
            if (i >= (page - 1) * size && i < page * size) {
                JsonObject item = new JsonObject();
                item.addProperty("Star", star);
                item.addProperty("Content", str(e, "content"));
                item.addProperty("CreateTimeStr", str(e, "time"));
                item.addProperty("CusPic", "");
                item.addProperty("LoginName", str(e, "user"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalComment", all.size());
        data.addProperty("Positive", positive);
        data.addProperty("Moderate", moderate);
        data.addProperty("Negative", negative);
        data.addProperty("LinkAskTag", "");
        data.addProperty("LinkAskDesc", "");
        data.addProperty("CommentReplyList", list.toString());
        JsonObject pager = new JsonObject();
        pager.addProperty("TotalCount", all.size());
        pager.addProperty("PageSize", size);
        pager.addProperty("PageIndex", page);
        pager.addProperty("PageCount", (all.size() + size - 1) / size);
        data.add("PagerView", pager);
        JsonObject o = answer("0", "");
        o.addProperty("Data", data.toString());
        return o.toString();
    }

    /** The seed questions of a product and those asked since. */
    private List<JsonObject> questionsOf(String id) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject p = product(id);
        if (p != null && p.has("questions")) {
            for (JsonElement e : p.getAsJsonArray("questions")) {
                list.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : store.array("questions")) {
            if (str(e.getAsJsonObject(), "productId").equals(id)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private String consults(String id, int page, int size) {
        List<JsonObject> all = questionsOf(id);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            JsonObject q = all.get(i);
            JsonObject c = new JsonObject();
            c.addProperty("ConsultingCode", String.valueOf(i + 1));
            c.addProperty("LoginName", str(q, "user"));
            c.addProperty("CreateTime", str(q, "time"));
            c.addProperty("Question", str(q, "question"));
            c.addProperty("ReplyContent", str(q, "answer"));
            c.addProperty("Replier", str(q, "answer").isEmpty() ? "" : "药师");
            c.addProperty("ReplyDate", str(q, "answer").isEmpty() ? "" : str(q, "time"));
            c.addProperty("WareCode", id);
            c.addProperty("CusCode", "");
            c.addProperty("Status", str(q, "answer").isEmpty() ? 0 : 1);
            data.add(c);
        }
        // QuestionFragment and NewQuestionFragment read Code 1 as the list
        JsonObject o = answer(1, "");
        o.addProperty("Msg", "");
        o.add("Data", data);
        return o.toString();
    }

    /** A question asked about a product (productId, questionType, question, email): kept for its question list; Code 1 taken, 0 not. */
    private String ask(Req req) {
        String id = param(req, "productId");
        String question = param(req, "question");
        JsonObject o = new JsonObject();
        if (product(id) == null || question == null || question.trim().isEmpty()) {
            o.addProperty("Code", 0);
            o.addProperty("Msg", question == null || question.trim().isEmpty() ? "请输入问题" : "该商品不存在");
            return o.toString();
        }
        JsonObject q = new JsonObject();
        q.addProperty("productId", id);
        q.addProperty("user", userKey(req) == null ? "游客" : userKey(req));
        q.addProperty("question", question.trim());
        q.addProperty("type", req.param("questionType", ""));
        q.addProperty("email", req.param("email", ""));
        q.addProperty("answer", "");
        q.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date()));
        store.array("questions").add(q);
        o.addProperty("Code", 1);
        o.addProperty("Msg", "提交成功，药师会尽快为您解答");
        return o.toString();
    }

    /**
     * Asks to be told when goods out of stock come in (productId, phone). As GoodsNotifyFragment reads it:
     * Code 1 registered, 0 a malformed phone number, 2 anything else (its Error says what).
     */
    private String arrivalNotice(Req req) {
        String id = param(req, "productId");
        String phone = param(req, "phone");
        JsonObject p = product(id);
        JsonObject o = new JsonObject();
        if (phone == null || !phone.matches("1\\d{10}")) {
            o.addProperty("Code", 0);
            o.addProperty("Error", "请输入格式正确的手机号");
        } else if (p == null) {
            o.addProperty("Code", 2);
            o.addProperty("Error", "该商品不存在");
        } else if (num(p, "stock") > 0) {
            o.addProperty("Code", 2);
            o.addProperty("Error", "该商品有货，可直接购买");
        } else {
            JsonObject n = new JsonObject();
            n.addProperty("productId", id);
            n.addProperty("phone", phone);
            store.array("arrivalNotices").add(n);
            o.addProperty("Code", 1);
            o.addProperty("Error", "");
        }
        return o.toString();
    }

    private JsonArray takenCoupons(String user) {
        return store.array("takenCoupons", user);
    }

    /** The product's coupons and whether the user has taken each (Status 1). */
    private String productCoupons(Req req) {
        JsonObject p = product(param(req, "productId"));
        String user = userKey(req);
        JsonArray data = new JsonArray();
        if (p != null && p.has("coupons")) {
            for (JsonElement c : p.getAsJsonArray("coupons")) {
                String id = str(c.getAsJsonObject(), "id");
                JsonObject item = new JsonObject();
                item.addProperty("PrmCode", id);
                item.addProperty("Status", user != null && takenCoupons(user).contains(new JsonPrimitive(id)) ? 1 : 0);
                data.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Code", "0");
        o.addProperty("Message", "");
        o.addProperty("Result", true);
        o.add("Data", data);
        return o.toString();
    }

    /** Takes a coupon (ActivityID) for the signed-in user, once; the answer is the message CouponDialog shows. */
    private String obtainCoupon(Req req) {
        String user = userKey(req);
        String id = param(req, "ActivityID");
        boolean exists = false;
        for (JsonObject p : products()) {
            if (p.has("coupons")) {
                for (JsonElement c : p.getAsJsonArray("coupons")) {
                    exists |= str(c.getAsJsonObject(), "id").equals(id);
                }
            }
        }
        if (user == null) {
            return "请先登录！";
        } else if (!exists) {
            return "优惠券不存在！";
        } else if (takenCoupons(user).contains(new JsonPrimitive(id))) {
            return "您已领取过该优惠券！";
        }
        takenCoupons(user).add(id);
        return "领取成功！";
    }

    // ---- collect directory ----

    private JsonArray favoritesOf(String user) {
        return store.array("favorites", user);
    }

    /** Collects a product for the signed-in user: Code 0 done, 1 not signed in, 2 already collected, 3 no such product. */
    private String addFavorite(Req req) {
        String user = userKey(req);
        String id = param(req, "productId");
        if (user == null) {
            return answer(1, "请先登录").toString();
        }
        if (product(id) == null) {
            return answer(3, "该商品不存在").toString();
        }
        JsonArray list = favoritesOf(user);
        if (list.contains(new JsonPrimitive(id))) {
            return answer(2, "您已收藏过该商品").toString();
        }
        list.add(id);
        return answer(0, "收藏成功").toString();
    }

    private String cancelFavorite(Req req) {
        String user = userKey(req);
        if (user == null) {
            return answer(1, "请先登录").toString();
        }
        JsonArray list = favoritesOf(user);
        if (!list.remove(new JsonPrimitive(String.valueOf(param(req, "productId"))))) {
            return answer(2, "该商品未收藏").toString();
        }
        return answer(0, "已取消收藏").toString();
    }

    /** The signed-in user's collected products, newest first, a page at a time. */
    private String favoriteList(Req req, int page, int size) {
        String user = userKey(req);
        if (user == null) {
            return answer(1, "请先登录").toString();
        }
        JsonArray ids = favoritesOf(user);
        JsonArray data = new JsonArray();
        int count = ids.size();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(count, page * size); i++) {
            JsonObject p = product(ids.get(count - 1 - i).getAsString());
            if (p == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("WebTitle", str(p, "name"));
            item.addProperty("Price", salePrice(p));
            item.addProperty("MarketPrice", num(p, "marketPrice"));
            item.addProperty("ProductThumb", firstPic(p));
            item.addProperty("ProductId", str(p, "id"));
            item.addProperty("WapId", str(p, "id"));
            data.add(item);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("PageCount", Math.max(1, (count + size - 1) / size));
        pager.addProperty("PageIndex", page);
        JsonObject o = answer(0, "");
        o.add("Data", data);
        o.add("Page", pager);
        return o.toString();
    }

    // ---- praise ----

    /** Praise or a complaint (type, content): "1" kept, "2" the same text again, else what is wrong. */
    private String praise(Req req) {
        String content = param(req, "content");
        if (content == null || content.trim().isEmpty()) {
            return "请输入内容";
        }
        JsonArray feedback = store.array("feedback");
        for (JsonElement e : feedback) {
            if (str(e.getAsJsonObject(), "content").equals(content.trim())) {
                return "2";
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("type", req.param("type", ""));
        f.addProperty("content", content.trim());
        feedback.add(f);
        return "1";
    }
}
