/*
 * Part of the shop server stand-in (see ShopServer): the endpoints of the cart screens: the cart (add, list,
 * quantity, selection, delete, gifts, totals), confirming and submitting an order, coupons and points in the order,
 * pickup stores and the pay types. Products are catalog's "products"; the cart's own data is in data/cart.json.
 * A submitted order goes to the top-level "orders" (read by the orders handler) unpaid; no payment is ever made here.
 */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dalnetra.stub.Store.answer;
import static com.dalnetra.stub.Store.money;
import static com.dalnetra.stub.Store.round;

public class CartHandler implements ShopServer.PartHandler {
    private static final String GUEST = "guest";
    private final Store store;
    /** The cart this request works on: "carts", or "tempCarts" (the prescription cart of the temp cart screens) */
    private String cartKey = "carts";

    public CartHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        synchronized (store) {
            cartKey = req.path.startsWith("/tempcart/") || "2".equals(req.param("cartType"))
                    && (req.path.equals("/cart/modifyquantity") || req.path.equals("/cart/delete")) ? "tempCarts" : "carts";
            switch (req.path) {
                case "/cart/addgoods":
                    return add(req, req.param("productId"), false);
                case "/product/fastbuy":
                    return fastBuy(req);
                case "/cart/addpackage":
                    return add(req, req.param("packageId"), true);
                case "/cart/getcartnum":
                    return cartNum(req);
                case "/cart/getcartview":
                    return cartView(user(req)).toString();
                case "/cart/getselectview":
                    return totals(user(req)).toString();
                case "/cart/changeqty":
                    return changeQty(req);
                case "/cart/deletecart":
                    return delete(req);
                case "/cart/list":
                case "/tempcart/list":
                    return listView(req, answer(0, ""));
                case "/cart/modifyquantity":
                    JsonObject changed = com.google.gson.JsonParser.parseString(changeQty(req)).getAsJsonObject();
                    return listView(req, answer(changed.get("Result").getAsBoolean() ? 0 : 2, changed.get("Message").getAsString()));
                case "/cart/delete":
                    delete(req);
                    return listView(req, answer(0, ""));
                case "/order/comfirmorder":
                case "/tempcart/comfirm":
                    return onlyThese(req, () -> oldComfirmOrder(req));
                case "/tempcart/submit":
                    return onlyThese(req, () -> submitOrder(req));
                case "/order/modifyfreight":
                    return modifyFreight(req);
                case "/order/usepoint":
                    return String.valueOf(pointsFor(req.user() == null ? GUEST : user(req), parse(req.param("totalPrice", "0"))));
                case "/cart/updateselectstate":
                    return updateSelectState(req);
                case "/cart/choosegift":
                    return chooseGift(req);
                case "/order/newcomfirmorder":
                    return newComfirmOrder(req);
                case "/order/submitorder":
                    return req.param("CartIds") == null ? submitOrder(req) : onlyThese(req, () -> submitOrder(req));
                case "/coupon/invitechange":
                    return inviteChange(req);
                case "/order/couponlist":
                    return couponList(req);
                case "/order/checkcoupon":
                    return checkCoupon(req);
                case "/order/cancelcoupon":
                    if (req.user() == null) {
                        return answer(1, "请先登录").toString();
                    }
                    checkout(user(req)).remove("CouponId");
                    return answer(0, "已取消使用优惠券").toString();
                case "/store/getstoreaddress":
                    return store.array("pickupStores").toString();
                case "/store/getstore":
                    JsonObject shop = store.find("pickupStores", "ShopCode", req.param("shopcode", ""));
                    return shop == null ? answer(2, "门店不存在").toString() : shop.toString();
                case "/store/getlaststore":
                    return lastStore(req);
                case "/store/getstoreregion":
                    return storeRegions();
                case "/store/getstorebyarea":
                    return stores(req);
                case "/store/getshopcounter":
                    return shopCounter(req);
                case "/store/getpickuporder":
                    return pickupOrders(req);
                case "/store/surepickup":
                    return surePickup(req);
                case "/pay/getpaytypesv2":
                    return payTypes(req);
                case "/pay/getsimpleorder":
                    return simpleOrder(req);
                case "/pay/alipayorderinfo":
                    return "2".equals(req.param("signType")) ? authSign() : paySign(req, false);
                case "/pay/wxpay":
                    return paySign(req, true);
                case "/pay/unionpaynumber":
                    return unionPayNumber(req);
                case "/pay/commongotopay":
                case "/pay/ekatongpay":
                case "/pay/yaolianka":
                    return payPage(req);
                case "/pay/orderlock":
                    return answer(0, "").toString();
                default:
                    return null;
            }
        }
    }

    // ---------------------------------------------------------------- the cart

    /** The cart owner: the signed-in user's id, or one shared guest cart. */
    private String user(Req req) {
        JsonObject user = req.user();
        if (user == null) {
            return GUEST;
        }
        for (String key : new String[]{"UserId", "userId", "Id", "id", "UserName", "userName"}) {
            if (user.has(key)) {
                return user.get(key).getAsString();
            }
        }
        return user.toString();
    }

    /** The user's cart lines; what was put in the cart before signing in joins the user's cart. */
    private JsonArray lines(String user) {
        JsonObject carts = store.object(cartKey);
        JsonArray lines = store.array(cartKey, user);
        if (!GUEST.equals(user) && carts.has(GUEST) && carts.getAsJsonArray(GUEST).size() > 0) {
            for (JsonElement e : carts.getAsJsonArray(GUEST)) {
                JsonObject guestLine = e.getAsJsonObject();
                JsonObject same = null;
                for (JsonElement l : lines) {
                    if (l.getAsJsonObject().get("ProductId").equals(guestLine.get("ProductId"))
                            && l.getAsJsonObject().get("IsPackage").equals(guestLine.get("IsPackage"))) {
                        same = l.getAsJsonObject();
                    }
                }
                if (same == null) {
                    lines.add(guestLine);
                } else {
                    same.addProperty("Qty", same.get("Qty").getAsInt() + guestLine.get("Qty").getAsInt());
                }
            }
            carts.add(GUEST, new JsonArray());
        }
        return lines;
    }

    private JsonObject checkout(String user) {
        JsonObject states = store.object("checkouts");
        if (!states.has(user)) {
            states.add(user, new JsonObject());
        }
        return states.getAsJsonObject(user);
    }

    private JsonObject rules() {
        return store.object("cartRules");
    }

    private JsonObject product(String id) {
        if (id == null) {
            return null;
        }
        for (String key : new String[]{"id", "Id", "ProductId", "WareSkuCode"}) {
            JsonObject product = store.find("products", key, id);
            if (product != null) {
                return product;
            }
        }
        return combination(id);
    }

    /**
     * A combination package (a product's "packages" in catalog.json) as the cart sells it: named by its title, its
     * goods (ChildCartList) at their prices and quantities, at the package's price (their sum at its discount).
     */
    private JsonObject combination(String id) {
        for (JsonElement p : store.array("products")) {
            JsonArray packs = p.getAsJsonObject().getAsJsonArray("packages");
            for (JsonElement e : packs == null ? new JsonArray() : packs) {
                JsonObject pack = e.getAsJsonObject();
                if (!id.equals(str(pack, "id"))) {
                    continue;
                }
                JsonArray goods = new JsonArray();
                double sum = 0;
                for (JsonElement i : pack.getAsJsonArray("items")) {
                    JsonObject product = product(str(i.getAsJsonObject(), "id"));
                    double price = price(product, 1);
                    int qty = (int) num(i.getAsJsonObject(), "qty");
                    JsonObject child = new JsonObject();
                    child.addProperty("WareSkuCode", str(product, "id"));
                    child.addProperty("WareName", str(product, "name"));
                    child.addProperty("Pic", str(product, "pics"));
                    child.addProperty("Price", price);
                    child.addProperty("Qty", qty);
                    goods.add(child);
                    sum += price * qty;
                }
                JsonObject combination = new JsonObject();
                combination.addProperty("id", id);
                combination.addProperty("name", str(pack, "title"));
                combination.addProperty("pic", str(goods.get(0).getAsJsonObject(), "Pic"));
                combination.addProperty("price", round(sum * num(pack, "discount")));
                combination.addProperty("marketPrice", round(sum));
                combination.add("ChildCartList", goods);
                return combination;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                JsonElement e = o.get(key);
                return e.isJsonArray() ? (e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : "")
                        : e.getAsString();
            }
        }
        return "";
    }

    private static double num(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                return o.get(key).getAsDouble();
            }
        }
        return 0;
    }

    private static boolean flag(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                return o.get(key).getAsBoolean();
            }
        }
        return false;
    }

    /**
     * The price a product sells at: its seckill price when it has one (catalog's rule); bought in a quantity that one of
     * its course packages ("treatments", the largest first) reaches, that package's price.
     */
    private static double price(JsonObject product, int qty) {
        if (product.has("treatments")) {
            for (JsonElement t : product.getAsJsonArray("treatments")) {
                if (qty >= num(t.getAsJsonObject(), "quantity")) {
                    return num(t.getAsJsonObject(), "price");
                }
            }
        }
        return num(product, "seckillPrice", "price", "Price");
    }

    private String add(Req req, String productId, boolean isPackage) {
        JsonObject product = product(productId);
        if (product == null) {
            return answer(2, "商品不存在").toString();
        }
        int qty;
        try {
            qty = Integer.parseInt(req.param("quantity", "1"));
        } catch (NumberFormatException e) {
            return answer(2, "数量不正确").toString();
        }
        JsonArray lines = lines(user(req));
        JsonObject line = null;
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("ProductId").getAsString().equals(productId)
                    && e.getAsJsonObject().get("IsPackage").getAsBoolean() == isPackage) {
                line = e.getAsJsonObject();
            }
        }
        int total = qty + (line == null ? 0 : line.get("Qty").getAsInt());
        if (qty < 1) {
            return answer(2, "数量不正确").toString();
        }
        if (product.has("stock") && total > num(product, "stock")) {
            return answer(2, "库存不足").toString();
        }
        if (line == null) {
            int next = (int) num(rules(), "NextCartId") + 1;
            rules().addProperty("NextCartId", next);
            line = new JsonObject();
            line.addProperty("CartId", "C" + next);
            line.addProperty("ProductId", productId);
            line.addProperty("IsPackage", isPackage);
            line.addProperty("CreateTime", System.currentTimeMillis());
            lines.add(line);
        }
        line.addProperty("Qty", total);
        line.addProperty("Selected", true);
        JsonObject answer = answer(0, "加入购物车成功");
        answer.addProperty("TotalItemCount", count(lines, false));
        return answer.toString();
    }

    /**
     * Buy now (the product page sends id and qty, a page's script productId and quantity): a signed-in user's
     * product, in stock, becomes the one selected line of the cart at that quantity, which the confirm screen
     * computes and the order takes; the other lines stay, unselected.
     */
    private String fastBuy(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        JsonObject product = product(req.param("id", req.param("productId", "")));
        int qty = req.intParam("qty", req.intParam("quantity", 1));
        if (product == null) {
            return answer(2, "该商品不存在").toString();
        }
        if (qty < 1 || product.has("stock") && qty > num(product, "stock")) {
            return answer(3, "库存不足").toString();
        }
        String id = str(product, "id");
        JsonArray lines = lines(user(req));
        for (JsonElement e : toArray(lines)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("ProductId").getAsString().equals(id) && !line.get("IsPackage").getAsBoolean()) {
                lines.remove(e);
            }
            line.addProperty("Selected", false);
        }
        req.params.put("quantity", String.valueOf(qty));
        return add(req, id, false);
    }

    private int count(JsonArray lines, boolean rxOnly) {
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject product = product(e.getAsJsonObject().get("ProductId").getAsString());
            if (product != null && (!rxOnly || flag(product, "rx", "IsRx", "IsRX"))) {
                count += e.getAsJsonObject().get("Qty").getAsInt();
            }
        }
        return count;
    }

    private String cartNum(Req req) {
        JsonObject answer = new JsonObject();
        answer.addProperty("TotalItemCount", count(lines(user(req)), "4".equals(req.param("cartType"))));
        return answer.toString();
    }

    /** One line as the cart lists it (CartList of a seller). */
    private JsonObject lineView(JsonObject line) {
        JsonObject product = product(line.get("ProductId").getAsString());
        int qty = line.get("Qty").getAsInt();
        double price = price(product, qty);
        double market = num(product, "marketPrice", "MarketPrice");
        JsonObject view = new JsonObject();
        view.addProperty("CartId", line.get("CartId").getAsString());
        view.addProperty("Pic", str(product, "pics", "pic", "Pic"));
        view.addProperty("Price", price);
        view.addProperty("Selected", line.get("Selected").getAsBoolean());
        view.addProperty("WareSkuCode", line.get("ProductId").getAsString());
        view.addProperty("WareName", str(product, "name", "WareName", "Name"));
        view.addProperty("PicTips", line.get("IsPackage").getAsBoolean() ? "套餐" : "");
        view.addProperty("Save", market > price ? round((market - price) * qty) : 0);
        view.addProperty("Qty", qty);
        view.addProperty("CanExchange", !flag(product, "rx", "IsRx"));
        if (product.has("ChildCartList")) {
            view.add("ChildCartList", product.get("ChildCartList"));
        }
        return view;
    }

    private boolean rx(JsonObject line) {
        return flag(product(line.get("ProductId").getAsString()), "rx", "IsRx", "IsRX");
    }

    /** Subtotal of the selected lines and the chosen trade-in gifts. */
    private double subtotal(String user) {
        double sum = 0;
        for (JsonElement e : lines(user)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("Selected").getAsBoolean()) {
                sum += price(product(line.get("ProductId").getAsString()), line.get("Qty").getAsInt()) * line.get("Qty").getAsInt();
            }
        }
        for (JsonObject ware : chosenGifts(user)) {
            sum += num(ware, "Price") * ware.get("Qty").getAsInt();
        }
        return round(sum);
    }

    private double saved(String user) {
        double sum = 0;
        for (JsonElement e : lines(user)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("Selected").getAsBoolean()) {
                sum += lineView(line).get("Save").getAsDouble();
            }
        }
        return round(sum);
    }

    private boolean anySelected(String user) {
        for (JsonElement e : lines(user)) {
            if (e.getAsJsonObject().get("Selected").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The order's promotions the selected subtotal (without trade-in gifts) reaches. */
    private List<JsonObject> reached(String user, String kind) {
        double goods = 0;
        for (JsonElement e : lines(user)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("Selected").getAsBoolean()) {
                goods += price(product(line.get("ProductId").getAsString()), line.get("Qty").getAsInt()) * line.get("Qty").getAsInt();
            }
        }
        List<JsonObject> list = new ArrayList<>();
        if (rules().has(kind)) {
            for (JsonElement e : rules().getAsJsonArray(kind)) {
                if (goods >= num(e.getAsJsonObject(), "Threshold")) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The trade-in wares chosen (still reached), each with its Qty. */
    private List<JsonObject> chosenGifts(String user) {
        List<JsonObject> chosen = new ArrayList<>();
        JsonObject gifts = checkout(user).has("Gifts") ? checkout(user).getAsJsonObject("Gifts") : new JsonObject();
        for (JsonObject prm : reached(user, "OptGiftPrms")) {
            for (JsonElement e : prm.getAsJsonArray("OptGiftWares")) {
                JsonObject ware = e.getAsJsonObject().deepCopy();
                if (gifts.has(str(ware, "ID"))) {
                    ware.addProperty("Qty", gifts.get(str(ware, "ID")).getAsInt());
                    chosen.add(ware);
                }
            }
        }
        return chosen;
    }

    private JsonArray optGiftPrms(String user) {
        JsonArray prms = new JsonArray();
        JsonObject gifts = checkout(user).has("Gifts") ? checkout(user).getAsJsonObject("Gifts") : new JsonObject();
        for (JsonObject prm : reached(user, "OptGiftPrms")) {
            JsonObject view = prm.deepCopy();
            view.remove("Threshold");
            // once chosen, the promotion lists just the chosen ware (with its quantity)
            JsonArray chosen = new JsonArray();
            for (JsonElement e : view.getAsJsonArray("OptGiftWares")) {
                String id = str(e.getAsJsonObject(), "ID");
                if (gifts.has(id)) {
                    e.getAsJsonObject().addProperty("Qty", gifts.get(id).getAsInt());
                    chosen.add(e);
                }
            }
            view.addProperty("HadSelected", chosen.size() > 0);
            if (chosen.size() > 0) {
                view.add("OptGiftWares", chosen);
            }
            prms.add(view);
        }
        return prms;
    }

    private JsonObject sysGiftGroup(String user) {
        List<JsonObject> reached = reached(user, "SysGiftGroups");
        if (reached.isEmpty()) {
            return null;
        }
        JsonObject group = reached.get(reached.size() - 1).deepCopy();
        group.remove("Threshold");
        return group;
    }

    /** The whole cart as CartFragment parses it. */
    private JsonObject cartView(String user) {
        JsonArray sellers = new JsonArray();
        for (boolean rxSeller : new boolean[]{false, true}) {
            JsonArray list = new JsonArray();
            boolean allSelected = true;
            double total = 0;
            for (JsonElement e : lines(user)) {
                JsonObject line = e.getAsJsonObject();
                if (rx(line) == rxSeller) {
                    JsonObject view = lineView(line);
                    list.add(view);
                    allSelected &= line.get("Selected").getAsBoolean();
                    if (line.get("Selected").getAsBoolean()) {
                        total += view.get("Price").getAsDouble() * view.get("Qty").getAsInt();
                    }
                }
            }
            if (list.size() > 0) {
                JsonObject seller = new JsonObject();
                seller.addProperty("Name", str(rules(), rxSeller ? "RxSellerName" : "SellerName"));
                seller.addProperty("Selected", allSelected);
                seller.addProperty("TotalProductPrice", money(total));
                seller.add("CartList", list);
                sellers.add(seller);
            }
        }
        JsonObject view = new JsonObject();
        view.add("SellerCarts", sellers);
        view.add("OptGiftPrms", optGiftPrms(user));
        JsonObject sysGiftGroup = sysGiftGroup(user);
        if (sysGiftGroup != null) {
            view.add("SysGiftGroup", sysGiftGroup);
        }
        view.addProperty("TotalItemCount", count(lines(user), false));
        return view;
    }

    private double freight(String user, double goods) {
        if (!anySelected(user) || goods >= num(rules(), "FreeFreightAbove")) {
            return 0;
        }
        return num(rules(), "FreightCost");
    }

    private String freightTips(double goods, double freight) {
        if (freight == 0) {
            return "已免运费";
        }
        return "还差" + money(num(rules(), "FreeFreightAbove") - goods) + "元免运费";
    }

    /** The bottom bar's totals of the selected lines. */
    private JsonObject totals(String user) {
        double goods = subtotal(user);
        double freight = freight(user, goods);
        JsonObject totals = new JsonObject();
        totals.addProperty("FreightCost", (int) freight);
        totals.addProperty("FreightTips", freightTips(goods, freight));
        totals.addProperty("TotalDisPrice", saved(user));
        totals.addProperty("TotalProductPrice", goods);
        totals.addProperty("TotalPrice", anySelected(user) ? round(goods + freight) : 0);
        return totals;
    }

    private JsonObject line(String user, String cartId) {
        for (JsonElement e : lines(user)) {
            if (e.getAsJsonObject().get("CartId").getAsString().equals(cartId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject result(boolean ok, String message, String user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", ok);
        answer.addProperty("Message", message);
        answer.add("Data", cartView(user));
        return answer;
    }

    private String changeQty(Req req) {
        String user = user(req);
        JsonObject line = line(user, req.param("cartId"));
        if (line == null) {
            return result(false, "商品已不在购物车中", user).toString();
        }
        int qty;
        try {
            qty = Integer.parseInt(req.param("qty", req.param("quantity", "")));
        } catch (NumberFormatException e) {
            return result(false, "数量不正确", user).toString();
        }
        if (qty < 1) {
            return result(false, "数量不能小于1", user).toString();
        }
        JsonObject product = product(line.get("ProductId").getAsString());
        if (qty > 999 || product.has("stock") && qty > num(product, "stock")) {
            return result(false, "库存不足", user).toString();
        }
        line.addProperty("Qty", qty);
        return result(true, "", user).toString();
    }

    private String delete(Req req) {
        String user = user(req);
        JsonArray lines = lines(user);
        int removed = 0;
        for (String id : req.param("cartIds", req.param("cartId", "")).split(",")) {
            JsonObject line = line(user, id);
            if (line != null) {
                lines.remove(line);
                removed++;
            }
        }
        return result(removed > 0, removed > 0 ? "" : "商品已不在购物车中", user).toString();
    }

    private String updateSelectState(Req req) {
        String user = user(req);
        List<JsonObject> found = new ArrayList<>();
        for (String id : req.param("cartIds", "").split(",")) {
            if (!id.isEmpty()) {
                JsonObject line = line(user, id);
                if (line == null) {
                    return result(false, "商品已不在购物车中", user).toString();
                }
                found.add(line);
            }
        }
        if (found.isEmpty()) {
            return result(false, "请选择商品", user).toString();
        }
        boolean selected = Boolean.parseBoolean(req.param("selected"));
        for (JsonObject line : found) {
            line.addProperty("Selected", selected);
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        return answer.toString();
    }

    /** Chooses a trade-in ware of a reached promotion (qty "0" gives it back); one ware a promotion. */
    private String chooseGift(Req req) {
        String user = user(req);
        String giftId = req.param("giftId", "");
        for (JsonObject prm : reached(user, "OptGiftPrms")) {
            for (JsonElement e : prm.getAsJsonArray("OptGiftWares")) {
                if (giftId.equals(str(e.getAsJsonObject(), "ID"))) {
                    JsonObject gifts = checkout(user).has("Gifts") ? checkout(user).getAsJsonObject("Gifts") : new JsonObject();
                    for (JsonElement other : prm.getAsJsonArray("OptGiftWares")) {
                        gifts.remove(str(other.getAsJsonObject(), "ID"));
                    }
                    int qty = Integer.parseInt(req.param("qty", "1"));
                    if (qty > 0) {
                        gifts.addProperty(giftId, qty);
                    }
                    checkout(user).add("Gifts", gifts);
                    return result(true, "", user).toString();
                }
            }
        }
        return result(false, "该赠品不可选", user).toString();
    }

    // ---------------------------------------------------------------- confirm and submit

    private static JsonObject refused(int code, String message) {
        JsonObject answer = answer(code, message);
        answer.addProperty("Result", false);
        return answer;
    }

    /** The user's addresses (account's "addresses", those of this user when they name one). */
    private List<JsonObject> addresses(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("addresses")) {
            JsonObject a = e.getAsJsonObject();
            String owner = str(a, "UserId", "userId", "user");
            if (owner.isEmpty() || owner.equals(user)) {
                list.add(a);
            }
        }
        return list;
    }

    private JsonObject address(String user, String addressId) {
        List<JsonObject> list = addresses(user);
        for (JsonObject a : list) {
            if (addressId != null && addressId.equals(str(a, "AddressId", "Id", "id"))) {
                return a;
            }
        }
        if (addressId != null) {
            return null;
        }
        for (JsonObject a : list) {
            if (flag(a, "IsDefault", "isDefault")) {
                return a;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject addressView(JsonObject a) {
        JsonObject view = new JsonObject();
        view.addProperty("Id", str(a, "AddressId", "Id", "id"));
        view.addProperty("Consignee", str(a, "Consignee", "Name", "name"));
        view.addProperty("MobilePhone", str(a, "MobilePhone", "Mobile", "Phone", "phone"));
        String area = str(a, "ProvinceName", "province") + str(a, "CityName", "city") + str(a, "AreaName", "area");
        view.addProperty("Address", area + str(a, "Address", "address", "Detail"));
        view.addProperty("IsDefault", flag(a, "IsDefault", "isDefault"));
        return view;
    }

    /** The least goods amount a coupon needs, from its rule text, e.g. 满99元可用 -> 99. */
    private static double threshold(JsonObject coupon) {
        Matcher m = Pattern.compile("满(\\d+(\\.\\d+)?)").matcher(str(coupon, "simpleRule"));
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    /** The user's coupon (account's "myCoupons") of this id. */
    private JsonObject coupon(String user, String id) {
        for (JsonElement e : store.array("myCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "couponId").equals(id) && str(c, "userId").equals(user)) {
                return c;
            }
        }
        return null;
    }

    /** The user's unused coupons (status 0) that this goods amount reaches. */
    private List<JsonObject> usableCoupons(String user, double goods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("myCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "userId").equals(user) && num(c, "status") == 0 && goods >= threshold(c)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The user's points: account's integral records, earned less spent. */
    private int points(String user) {
        int points = 0;
        for (JsonElement e : store.array("integralRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "userId").equals(user)) {
                points += (flag(r, "IncomePayout") ? 1 : -1) * (int) num(r, "Integral");
            }
        }
        return points;
    }

    private double pointsPerYuan() {
        double proportion = num(store.object("integralRules"), "Proportion");
        return proportion > 0 ? proportion : 100;
    }

    /** The order computed from the selected lines, the address and the chosen delivery, coupon and insurance. */
    private JsonObject order(Req req, String user, String addressId, int payCon, int sendType, int sendRequest) {
        double goods = subtotal(user);
        JsonObject data = new JsonObject();
        JsonObject address = address(user, addressId);
        if (address != null) {
            data.add("Address", addressView(address));
        }
        JsonObject distribution = new JsonObject();
        distribution.addProperty("PayConCode", payCon);
        distribution.addProperty("PayConName", payCon == 3 ? "货到付款" : "在线支付");
        distribution.addProperty("SendType", sendType);
        distribution.addProperty("SendTypeName", sendType == 2 ? "门店自提" : "快递配送");
        distribution.addProperty("SendRequest", sendRequest);
        distribution.addProperty("SendRequestName",
                sendRequest == 2 ? "只工作日送货" : sendRequest == 1 ? "只双休日、假日送货" : "时间不限");
        data.add("Distribution", distribution);

        // 优惠券: the chosen one while the goods amount still reaches it
        JsonObject chosen = checkout(user).has("CouponId") ? coupon(user, checkout(user).get("CouponId").getAsString()) : null;
        if (chosen != null && (goods < threshold(chosen) || num(chosen, "status") != 0)) {
            checkout(user).remove("CouponId");
            chosen = null;
        }
        double couponAmt = chosen == null ? 0 : Math.min(num(chosen, "disAmt"), goods);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("Name", chosen == null ? "" : str(chosen, "title"));
        coupon.addProperty("IsUsed", chosen != null);
        coupon.addProperty("DisAmt", couponAmt);
        coupon.addProperty("CanUseCount", usableCoupons(user, goods).size());
        data.add("Coupon", coupon);

        double freight = sendType == 2 ? 0 : freight(user, goods);
        double due = round(goods + freight - couponAmt);
        // 积分: PointsPerYuan points make one yuan, up to MaxPointsRate of the amount due
        int canUse = pointsFor(user, due);
        data.addProperty("CanUsePoints", canUse);
        data.addProperty("CanDeductibleAmt", round(canUse / pointsPerYuan()));

        data.addProperty("FreightCost", freight);
        data.addProperty("FreightTips", freightTips(goods, freight));
        data.addProperty("TotalProductPrice", goods);
        data.addProperty("TotalDisPrice", round(saved(user) + couponAmt));
        data.addProperty("TotalPrice", due);
        data.addProperty("EBaoLifeWareTips", "");

        boolean hasRx = false;
        boolean allRx = true;
        JsonArray sellers = cartView(user).getAsJsonArray("SellerCarts");
        JsonArray selectedSellers = new JsonArray();
        for (JsonElement s : sellers) {
            JsonObject seller = s.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement l : seller.getAsJsonArray("CartList")) {
                if (l.getAsJsonObject().get("Selected").getAsBoolean()) {
                    list.add(l);
                    boolean rx = !l.getAsJsonObject().get("CanExchange").getAsBoolean();
                    hasRx |= rx;
                    allRx &= rx;
                }
            }
            if (list.size() > 0) {
                seller.add("CartList", list);
                seller.addProperty("TotalProductPrice", Double.parseDouble(seller.get("TotalProductPrice").getAsString()));
                selectedSellers.add(seller);
            }
        }
        data.add("SellerCarts", selectedSellers);
        JsonArray optGiftPrms = new JsonArray();
        for (JsonElement e : optGiftPrms(user)) {
            JsonObject prm = e.getAsJsonObject();
            if (prm.get("HadSelected").getAsBoolean()) {
                optGiftPrms.add(prm);
            }
        }
        data.add("OptGiftPrms", optGiftPrms);
        JsonObject sysGiftGroup = sysGiftGroup(user);
        if (sysGiftGroup != null) {
            data.add("SysGiftGroup", sysGiftGroup);
        }

        // 退换保障: offered for goods that can be exchanged (not Rx)
        data.addProperty("IsCanBuyReturnService", true);
        data.addProperty("IsCanBuyFreightInsurance", true);
        data.addProperty("IsAllNotCanExchange", hasRx && allRx);
        data.addProperty("IsShowReturnServiceLogo", true);
        data.addProperty("FreightInsurance", num(rules(), "FreightInsurance"));
        data.addProperty("ExchangeInsurance", num(rules(), "ExchangeInsurance"));
        data.addProperty("FreightInsuranceCompensate", num(rules(), "FreightInsuranceCompensate"));
        data.addProperty("IsFreightInsurance", Boolean.parseBoolean(req.param("IsFreightInsurance", "false")));
        data.addProperty("IsExchangeInsurance", Boolean.parseBoolean(req.param("IsExchangeInsurance", "false")));
        return data;
    }

    /** The points usable on this amount: PointsPerYuan points a yuan, at most MaxPointsRate of it, whole yuan. */
    private int pointsFor(String user, double amount) {
        return (int) Math.min(points(user), Math.floor(amount * num(rules(), "MaxPointsRate")) * pointsPerYuan());
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String newComfirmOrder(Req req) {
        if (req.user() == null) {
            return refused(1, "请先登录").toString();
        }
        String user = user(req);
        if (!anySelected(user)) {
            return refused(2, "请选择要结算的商品").toString();
        }
        String addressId = req.param("AddressId");
        if (addressId != null && address(user, addressId) == null) {
            return refused(3, "收货地址不存在").toString();
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Data", order(req, user, addressId, req.intParam("PayConCode", 1), req.intParam("SendType", 1),
                req.intParam("SendRequest", 0)));
        return answer.toString();
    }

    private String submitOrder(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        String user = user(req);
        if (!anySelected(user)) {
            return answer(2, "请选择要结算的商品").toString();
        }
        String addressId = req.param("AddressId");
        JsonObject address = addressId == null ? null : address(user, addressId);
        if (address == null) {
            return answer(3, "请选择收货地址").toString();
        }
        if ("1".equals(req.param("IsNeedInvoice")) && req.param("InvoiceTitle", "").trim().isEmpty()) {
            return answer(4, "发票抬头不能为空").toString();
        }
        // PayTypeId 0 在线支付, 2 货到付款; SendTime 3 不限, else the confirm screen's SendRequest (2 工作日, 1 双休日)
        int payTypeId = req.intParam("PayTypeId", 0);
        int payType = payTypeId == 3 || payTypeId == 2 ? 2 : payTypeId == 4 ? 4 : 0;
        int sendTime = req.intParam("SendTime", 3);
        int sendType = req.intParam("DeliveryType", 1) == 0 ? 2 : req.intParam("DeliveryType", 1);
        JsonObject data = order(req, user, addressId, payType == 2 ? 3 : 1, sendType, sendTime == 3 ? 0 : sendTime);
        double total = data.get("TotalPrice").getAsDouble();
        int points = 0;
        if ("1".equals(req.param("IsUsedPoints"))) {
            points = data.get("CanUsePoints").getAsInt();
            if (req.intParam("PointsAmt", 0) < points) {
                return answer(5, "积分不足").toString();
            }
            total -= data.get("CanDeductibleAmt").getAsDouble();
        }
        if (data.get("IsFreightInsurance").getAsBoolean()) {
            total += data.get("FreightInsurance").getAsDouble();
        }
        if (data.get("IsExchangeInsurance").getAsBoolean()) {
            total += data.get("ExchangeInsurance").getAsDouble();
        }
        total = round(total);

        // the next number after the orders already there
        String prefix = str(rules(), "OrderIdPrefix");
        long next = 1;
        for (JsonElement e : store.array("orders")) {
            String id = str(e.getAsJsonObject(), "OrderId");
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                next = Math.max(next, Long.parseLong(id.substring(prefix.length())) + 1);
            }
        }
        String orderId = String.format(Locale.US, "%s%06d", prefix, next);
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", orderId);
        order.addProperty("UserId", user);
        order.addProperty("OrderStatus", "unpaid");
        order.addProperty("OrderStatusName", payType == 2 ? "待发货" : "待付款");
        order.addProperty("IsPaid", false);
        order.addProperty("PayType", payType);
        order.addProperty("DeliveryType", sendType);
        if (req.param("StoreAddressId") != null) {
            order.addProperty("ShopCode", req.param("StoreAddressId"));
            order.addProperty("StoreConsignee", req.param("StoreConsignee", ""));
            order.addProperty("StoreMobilePhone", req.param("StoreMobilePhone", ""));
        }
        order.addProperty("SendTime", sendTime);
        order.addProperty("TotalProductPrice", data.get("TotalProductPrice").getAsDouble());
        order.addProperty("FreightCost", data.get("FreightCost").getAsDouble());
        order.addProperty("CouponAmt", data.getAsJsonObject("Coupon").get("DisAmt").getAsDouble());
        order.addProperty("PointsUsed", points);
        order.addProperty("TotalMoney", total);
        order.addProperty("NetAmt", money(total));
        order.addProperty("Remark", req.param("Remark", ""));
        order.addProperty("InvoiceTitle", req.param("InvoiceTitle", ""));
        order.add("Address", data.get("Address"));
        JsonArray details = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("SellerCarts")) {
            for (JsonElement l : s.getAsJsonObject().getAsJsonArray("CartList")) {
                JsonObject view = l.getAsJsonObject();
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"WareSkuCode", "WareName", "Pic", "Price", "Qty"}) {
                    detail.add(key, view.get(key));
                }
                details.add(detail);
            }
        }
        order.add("OrderDetails", details);
        store.array("orders").add(order);

        // the ordered lines leave the cart; the coupon and the points are spent
        JsonArray lines = lines(user);
        for (JsonElement e : new ArrayList<>(Arrays.asList(toArray(lines)))) {
            if (e.getAsJsonObject().get("Selected").getAsBoolean()) {
                lines.remove(e);
            }
        }
        JsonObject state = checkout(user);
        if (state.has("CouponId") && data.getAsJsonObject("Coupon").get("IsUsed").getAsBoolean()) {
            JsonObject used = coupon(user, state.get("CouponId").getAsString());
            used.addProperty("status", 1);
            used.addProperty("tips", "已使用");
        }
        state.remove("CouponId");
        state.remove("Gifts");
        if (points > 0) {
            JsonObject record = new JsonObject();
            record.addProperty("userId", user);
            record.addProperty("Remark", "订单" + orderId + "抵扣");
            record.addProperty("Integral", points);
            record.addProperty("IncomePayout", false);
            record.addProperty("LogTime", "/Date(" + System.currentTimeMillis() + ")/");
            store.array("integralRecords").add(record);
        }

        JsonObject answer = answer(0, "订单提交成功");
        JsonObject result = new JsonObject();
        result.addProperty("OrderId", orderId);
        result.addProperty("BtnPay", payType == 0);
        result.addProperty("PayType", payType);
        result.addProperty("TotalMoney", total);
        JsonObject addressInfo = new JsonObject();
        addressInfo.addProperty("ShopCode", (int) parse(req.param("StoreAddressId", "0")));
        result.add("OrderAddressInfo", addressInfo);
        answer.add("Data", result);
        return answer.toString();
    }

    private static JsonElement[] toArray(JsonArray array) {
        JsonElement[] elements = new JsonElement[array.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = array.get(i);
        }
        return elements;
    }

    private String couponList(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        String user = user(req);
        JsonArray data = new JsonArray();
        for (JsonObject c : usableCoupons(user, subtotal(user))) {
            JsonObject view = new JsonObject();
            view.addProperty("CouponID", str(c, "couponId"));
            view.addProperty("CouponMoney", num(c, "disAmt"));
            view.addProperty("Name", str(c, "title"));
            data.add(view);
        }
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    /** A friend's invitation code (a user's inviteCode) gives the user the invitation coupon, once. */
    private String inviteChange(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        String user = user(req);
        String code = req.param("invitationCode", "").trim();
        JsonObject inviter = code.isEmpty() ? null : store.find("users", "inviteCode", code);
        if (inviter == null) {
            return answer(2, "邀请码不存在").toString();
        }
        if (str(inviter, "userId").equals(user)) {
            return answer(2, "不能使用自己的邀请码").toString();
        }
        JsonObject state = checkout(user);
        if (state.has("Invited")) {
            return answer(2, "您已兑换过邀请码").toString();
        }
        state.addProperty("Invited", code);
        JsonObject coupon = rules().getAsJsonObject("InviteCoupon").deepCopy();
        coupon.addProperty("couponId", "I" + (store.array("myCoupons").size() + 1));
        coupon.addProperty("userId", user);
        coupon.addProperty("status", 0);
        store.array("myCoupons").add(coupon);
        return answer(0, "兑换成功，" + str(coupon, "title") + "已放入您的账户").toString();
    }

    private String checkCoupon(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        String user = user(req);
        String id = req.param("couponId", "");
        if (id.isEmpty()) {
            checkout(user).remove("CouponId");
            return answer(0, "不使用优惠券").toString();
        }
        for (JsonObject c : usableCoupons(user, subtotal(user))) {
            if (id.equals(str(c, "couponId"))) {
                checkout(user).addProperty("CouponId", id);
                return answer(0, "已使用优惠券").toString();
            }
        }
        return answer(2, "该优惠券不可用").toString();
    }

    // ---------------------------------------------------------------- the older confirm screens and the temp cart

    /** Runs the answer with exactly the request's CartIds selected; the other lines keep their selection. */
    private String onlyThese(Req req, java.util.function.Supplier<String> answer) {
        List<String> ids = Arrays.asList(req.param("CartIds", "").split(","));
        JsonObject before = new JsonObject();
        for (JsonElement e : lines(user(req))) {
            JsonObject line = e.getAsJsonObject();
            before.add(line.get("CartId").getAsString(), line.get("Selected"));
            line.addProperty("Selected", ids.contains(line.get("CartId").getAsString()));
        }
        String result = answer.get();
        for (JsonElement e : lines(user(req))) {
            JsonObject line = e.getAsJsonObject();
            line.add("Selected", before.get(line.get("CartId").getAsString()));
        }
        return result;
    }

    /** The selected lines as the older confirm screen (ComfirmOrderActivity) reads them. */
    private String oldComfirmOrder(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        String user = user(req);
        if (!anySelected(user)) {
            return answer(2, "请至少选择一件商品").toString();
        }
        double goods = subtotal(user);
        JsonArray list = new JsonArray();
        for (JsonElement e : lines(user)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("Selected").getAsBoolean()) {
                list.add(tempLineView(line));
            }
        }
        JsonObject model = new JsonObject();
        JsonObject address = address(user, null);
        if (address != null) {
            model.add("DefaultAddressView", address);
        }
        model.add("CartViewList", list);
        JsonObject data = new JsonObject();
        data.addProperty("CartIds", req.param("CartIds", ""));
        data.addProperty("CanStorePay", true);
        data.addProperty("StoreSupportTips", "门店自提");
        data.addProperty("Freight", freight(user, goods));
        data.addProperty("TotalMoney", goods);
        data.addProperty("CouponCount", usableCoupons(user, goods).size());
        data.addProperty("Integral", (int) goods);
        data.add("Model", model);
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    /** One line as the temp cart and the older confirm screen read it. */
    private JsonObject tempLineView(JsonObject line) {
        JsonObject product = product(line.get("ProductId").getAsString());
        JsonObject view = new JsonObject();
        view.addProperty("CartId", line.get("CartId").getAsString());
        view.addProperty("ProductId", line.get("ProductId").getAsString());
        view.addProperty("ProductName", str(product, "name", "WareName", "Name"));
        view.addProperty("ProductType", line.get("IsPackage").getAsBoolean() ? 2 : 1);
        view.addProperty("Specification", str(product, "spec", "Specification"));
        view.addProperty("CreateTime", "/Date(" + (line.has("CreateTime") ? line.get("CreateTime").getAsLong() : 0) + ")/");
        view.addProperty("Quantity", line.get("Qty").getAsInt());
        view.addProperty("Price", price(product, line.get("Qty").getAsInt()));
        view.addProperty("Concession", 0.0);
        view.addProperty("IsRX", flag(product, "rx", "IsRx", "IsRX"));
        view.addProperty("productPic", str(product, "pics", "pic", "Pic"));
        view.add("CartViewChildList", new JsonArray());
        return view;
    }

    /** The temp cart's list, under the given Code and Message. */
    private String listView(Req req, JsonObject answer) {
        if (req.user() == null && !"carts".equals(cartKey)) {
            return answer(1, "请先登录").toString();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : lines(user(req))) {
            list.add(tempLineView(e.getAsJsonObject()));
        }
        if (answer.get("Code").getAsInt() == 0) {
            answer.addProperty("Message", "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("EbaolifeWareTips", "");
        data.add("List", list);
        answer.add("Data", data);
        return answer.toString();
    }

    /** Freight for the older confirm screen: none at the store (deliveryType 0) or above the free amount. */
    private String modifyFreight(Req req) {
        double goods = parse(req.param("totalMoney", "0"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Freight", "0".equals(req.param("deliveryType")) || goods >= num(rules(), "FreeFreightAbove")
                ? 0 : num(rules(), "FreightCost"));
        answer.addProperty("Integral", (int) goods);
        answer.addProperty("UsedIntegral", 0);
        return answer.toString();
    }

    // ---------------------------------------------------------------- stores and pay

    /** The pickup stores of the given areas (all when none), as the delivery screen's store list reads them. */
    private String stores(Req req) {
        JsonArray list = new JsonArray();
        List<String> areas = Arrays.asList(req.param("areaIds", "").split(","));
        for (JsonElement e : store.array("pickupStores")) {
            JsonObject shop = e.getAsJsonObject();
            if (areas.contains("") || areas.contains(str(shop, "AreaCode")) || areas.contains(str(shop, "City"))) {
                JsonObject info = new JsonObject();
                info.addProperty("ShopCode", Integer.parseInt(str(shop, "ShopCode")));
                info.addProperty("AddressId", str(shop, "ShopCode"));
                info.addProperty("Name", str(shop, "ShopName"));
                info.addProperty("ShortName", str(shop, "ShortName"));
                info.addProperty("Province", str(shop, "Province"));
                info.addProperty("ProvinceName", str(shop, "ProvinceName"));
                info.addProperty("City", str(shop, "City"));
                info.addProperty("CityName", str(shop, "CityName"));
                info.addProperty("Area", str(shop, "AreaCode"));
                info.addProperty("AreaName", str(shop, "AreaName"));
                info.addProperty("Address", str(shop, "Address"));
                info.addProperty("Businesshours", str(shop, "BusinessHours"));
                info.addProperty("BusStop", str(shop, "BusStop"));
                info.addProperty("Subway", str(shop, "MetroStop"));
                info.addProperty("Tel", str(shop, "Telephone"));
                info.addProperty("Lat", str(shop, "Lat"));
                info.addProperty("Lng", str(shop, "Lng"));
                info.addProperty("PicUrl", str(shop, "ImgUrl"));
                info.addProperty("IsCarryPoint", true);
                info.addProperty("IsCarryAble", true);
                list.add(info);
            }
        }
        return list.toString();
    }

    /** The regions that have pickup stores: provinces, their cities and areas ({P parent, N name, R id}). */
    private String storeRegions() {
        JsonArray regions = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : store.array("pickupStores")) {
            JsonObject shop = e.getAsJsonObject();
            String[][] levels = {{"0", str(shop, "Province"), str(shop, "ProvinceName")},
                    {str(shop, "Province"), str(shop, "City"), str(shop, "CityName")},
                    {str(shop, "City"), str(shop, "AreaCode"), str(shop, "AreaName")}};
            for (String[] level : levels) {
                if (!seen.contains(level[1])) {
                    seen.add(level[1]);
                    JsonObject region = new JsonObject();
                    region.addProperty("P", level[0]);
                    region.addProperty("R", level[1]);
                    region.addProperty("N", level[2]);
                    regions.add(region);
                }
            }
        }
        return regions.toString();
    }

    /** A store counter's QR code is "<ShopCode>-<CounterCode>". */
    private String shopCounter(Req req) {
        String[] code = req.param("qrCode", "").split("-", 2);
        JsonObject answer = answer(0, "");
        if (code.length < 2 || store.find("pickupStores", "ShopCode", code[0]) == null) {
            answer.addProperty("Result", false);
            answer.addProperty("Message", "无效的提货二维码");
            return answer.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("ShopCode", code[0]);
        data.addProperty("CounterCode", code[1]);
        answer.addProperty("Result", true);
        answer.add("Data", data);
        return answer.toString();
    }

    /** The user's orders to be picked up at this store (store pickup, not taken yet), one consignment each. */
    private List<JsonObject> toPickUp(Req req, String shopCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "UserId").equals(user(req)) && shopCode.equals(str(order, "ShopCode"))
                    && !"received".equals(str(order, "OrderStatus")) && !"cancelled".equals(str(order, "OrderStatus"))) {
                list.add(order);
            }
        }
        return list;
    }

    private String pickupOrders(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : toPickUp(req, req.param("shopCode", ""))) {
            String consign = "CS" + str(order, "OrderId");
            JsonArray subs = new JsonArray();
            for (JsonElement d : order.getAsJsonArray("OrderDetails")) {
                JsonObject detail = d.getAsJsonObject();
                JsonObject sub = new JsonObject();
                sub.addProperty("ConsignCode", consign);
                sub.addProperty("WareCode", str(detail, "WareSkuCode"));
                sub.addProperty("WareName", str(detail, "WareName"));
                sub.addProperty("Pic", str(detail, "Pic"));
                sub.addProperty("Qty", (int) num(detail, "Qty"));
                subs.add(sub);
            }
            JsonObject item = new JsonObject();
            item.addProperty("ConsignCode", consign);
            item.addProperty("OrderCode", str(order, "OrderId"));
            item.addProperty("PackageCount", 1);
            item.addProperty("PayStatusName", flag(order, "IsPaid") ? "已支付" : "到店支付");
            item.addProperty("ConsignSubCount", subs.size());
            item.addProperty("SumAmt", num(order, "TotalMoney"));
            item.add("ConsignSubList", subs);
            data.add(item);
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Data", data);
        return answer.toString();
    }

    /** Hands the chosen consignments over: their orders are received. */
    private String surePickup(Req req) {
        if (req.user() == null) {
            return answer(1, "请先登录").toString();
        }
        List<String> codes = Arrays.asList(req.param("consignCodes", "").split(","));
        int taken = 0;
        for (JsonObject order : toPickUp(req, req.param("shopCode", ""))) {
            if (codes.contains("CS" + str(order, "OrderId"))) {
                order.addProperty("OrderStatus", "received");
                order.addProperty("OrderStatusName", "已提货");
                taken++;
            }
        }
        return taken > 0 ? answer(0, "提货成功，共" + taken + "个包裹").toString() : answer(2, "没有可提的包裹").toString();
    }

    /** The store the user picked up at last: the one of their last order taken at a store, else the first. */
    private String lastStore(Req req) {
        if (req.user() == null) {
            return refused(1, "请先登录").toString();
        }
        JsonObject shop = store.array("pickupStores").size() == 0 ? null : store.array("pickupStores").get(0).getAsJsonObject();
        for (JsonElement e : store.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "UserId").equals(user(req)) && order.has("ShopCode")) {
                JsonObject used = store.find("pickupStores", "ShopCode", str(order, "ShopCode"));
                shop = used == null ? shop : used;
            }
        }
        if (shop == null) {
            return refused(2, "暂无门店").toString();
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Data", shop);
        return answer.toString();
    }

    private JsonObject orderOf(Req req) {
        JsonObject order = store.find("orders", "OrderId", req.param("orderId", ""));
        return order != null && order.get("UserId").getAsString().equals(user(req)) ? order : null;
    }

    private String payTypes(Req req) {
        JsonObject order = orderOf(req);
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : store.array("payTypes")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("UnpaidAmt", order.get("IsPaid").getAsBoolean() ? 0 : order.get("TotalMoney").getAsDouble());
            types.add(type);
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("RecommendIcon", str(rules(), "RecommendIcon"));
        answer.add("PayTypes", types);
        return answer.toString();
    }

    /**
     * What the pay SDK is handed for an unpaid order (Alipay's order string, WeChat's PayReq fields): no real
     * signature, as the SDKs here are stand-ins that never pay.
     */
    private String paySign(Req req, boolean weixin) {
        if (req.user() == null) {
            JsonObject answer = refused(1, "请先登录");
            return answer.toString();
        }
        JsonObject order = orderOf(req);
        if (order == null || order.get("IsPaid").getAsBoolean()) {
            return refused(2, order == null ? "订单不存在" : "订单已支付").toString();
        }
        String orderId = order.get("OrderId").getAsString();
        JsonObject model = new JsonObject();
        if (weixin) {
            model.addProperty("appid", "WX_APP_ID");
            model.addProperty("partnerid", "stub-partner");
            model.addProperty("prepayid", "wx" + orderId);
            model.addProperty("package", "Sign=WXPay");
            model.addProperty("noncestr", Long.toHexString(orderId.hashCode()));
            model.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            model.addProperty("sign", "unsigned");
        } else {
            model.addProperty("SignData", "out_trade_no=" + orderId + "&total_amount="
                    + money(order.get("TotalMoney").getAsDouble()) + "&subject=" + orderId + "&sign=unsigned");
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Model", model);
        return answer.toString();
    }

    /**
     * What Alipay's log-in (AuthTask.authV2) is handed (signType 2): the authorisation's info for a new target,
     * no session needed, no real signature; the stand-in answers cancelled.
     */
    private String authSign() {
        JsonObject model = new JsonObject();
        model.addProperty("SignData", "apiname=com.alipay.account.auth&app_id=ALIPAY_APP_ID&method=alipay.open.auth.sdk.code.get"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + java.util.UUID.randomUUID()
                + "&sign_type=RSA2&sign=unsigned");
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Model", model);
        return answer.toString();
    }

    /** UnionPay's trade number of an unpaid order, as text; "0" no such order, "-1" paid already. */
    private String unionPayNumber(Req req) {
        JsonObject order = orderOf(req);
        if (order == null) {
            return "0";
        }
        return flag(order, "IsPaid") ? "-1" : "UP" + str(order, "OrderId");
    }

    /** The web pay pages (common, e-card, key card): the order and its amount due; the stand-in takes no payment. */
    private String payPage(Req req) {
        JsonObject order = store.find("orders", "OrderId", req.param("orderid", req.param("orderId", "")));
        if (order == null || req.user() == null || !str(order, "UserId").equals(user(req))) {
            return "<html><body><p>订单不存在</p></body></html>";
        }
        return "<html><body><h3>订单 " + str(order, "OrderId") + "</h3><p>应付金额：¥" + money(num(order, "TotalMoney"))
                + "</p><p>" + (flag(order, "IsPaid") ? "已支付" : "未支付：此支付方式暂不可用") + "</p></body></html>";
    }

    private String simpleOrder(Req req) {
        JsonObject order = orderOf(req);
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        JsonObject answer = answer(0, "");
        JsonObject data = new JsonObject();
        data.addProperty("OrderId", order.get("OrderId").getAsString());
        data.addProperty("IsPaid", order.get("IsPaid").getAsBoolean());
        data.addProperty("OrderStatusName", order.get("OrderStatusName").getAsString());
        data.addProperty("TotalMoney", order.get("TotalMoney").getAsDouble());
        data.addProperty("UnpaidAmt", order.get("IsPaid").getAsBoolean() ? 0 : order.get("TotalMoney").getAsDouble());
        answer.add("Data", data);
        return answer.toString();
    }
}
