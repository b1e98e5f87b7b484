/*
 * Part of the shop server stand-in (see ShopServer): the endpoints of the orders screens: the user's
 * orders by state, search, detail, cancel, confirm receipt, delete, buy again, modify, the parcel's track;
 * refunds, returns and exchanges; evaluations.
 *
 * An order lives in the store's top-level "orders" (seeded from orders.json; cart's submit appends to it):
 * OrderId, UserId (the owner; an order without one is shown to whoever is signed in), OrderStatus (unpaid, paid,
 * shipped, received, cancelled, refunding, refunded; an unpaid order paid on delivery, PayType 2, waits to
 * be shipped), NetAmt, FreightCost, Address, OrderDetails [{WareSkuCode, WareName, Pic, Price, Qty}], and
 * what this handler adds: Traces, Commented, Deleted, Returned {WareSkuCode: qty}, RefundServiceCode.
 * Refund, return and exchange applications are kept in "afterSales", evaluations in "comments".
 */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dalnetra.stub.Store.answer;
import static com.dalnetra.stub.Store.money;
import static com.dalnetra.stub.Store.round;

public class OrdersHandler implements ShopServer.PartHandler {
    private static final String TEL = "400-600-8000";
    private final Store store;

    public OrdersHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        switch (req.path) {
            case "/Order/List":
            case "/order/islock":
            case "/order/cancelreason":
            case "/order/cancel":
            case "/order/confirmreceive":
            case "/order/delete":
            case "/order/orderagain":
            case "/order/newdetail":
            case "/order/edit":
            case "/Express/Traces":
            case "/Express/LatestTraces":
            case "/refund/reason":
            case "/order/detailinfo":
            case "/refund/apply":
            case "/refund/moneydetail":
            case "/refund/refundorders":
            case "/refund/exchangeorders":
            case "/refund/exchangeapply":
            case "/refund/returnreason":
            case "/refund/applyproduct":
            case "/refund/returninfo":
            case "/refund/fillinfo":
            case "/comment/addpage":
            case "/comment/add":
            case "/comment/finishedpage":
            case "/comment/mylist":
                break;
            default:
                return null;
        }
        synchronized (store) {
            if (req.user() == null) {
                JsonObject answer = answer(1, "请先登录");
                answer.addProperty("Result", false);
                return answer.toString();
            }
            switch (req.path) {
                case "/Order/List":
                    return list(req);
                case "/order/islock":
                    return isLock(req);
                case "/order/cancelreason":
                    return cancelReasons();
                case "/order/cancel":
                    return cancel(req);
                case "/order/confirmreceive":
                    return confirmReceive(req);
                case "/order/delete":
                    return delete(req);
                case "/order/orderagain":
                    return orderAgain(req);
                case "/order/newdetail":
                    return detail(req);
                case "/order/edit":
                    return edit(req);
                case "/Express/Traces":
                case "/Express/LatestTraces":
                    return traces(req);
                case "/refund/reason":
                    return refundReasons();
                case "/order/detailinfo":
                    return refundOrderDetail(req);
                case "/refund/apply":
                    return applyRefund(req);
                case "/refund/moneydetail":
                    return refundDetail(req);
                case "/refund/refundorders":
                    return afterSaleList(req, false);
                case "/refund/exchangeorders":
                    return afterSaleList(req, true);
                case "/refund/exchangeapply":
                    return returnableProducts(req);
                case "/refund/returnreason":
                    return returnReasons();
                case "/refund/applyproduct":
                    return applyReturn(req);
                case "/refund/returninfo":
                    return returnDetail(req);
                case "/refund/fillinfo":
                    return fillInfo(req);
                case "/comment/addpage":
                    return commentPage(req);
                case "/comment/add":
                    return addComment(req);
                case "/comment/finishedpage":
                    return commentFinished(req);
                default:
                    return myComments(req);
            }
        }
    }

    // ---------------------------------------------------------------- orders

    /** The signed-in user's key, as the cart handler keeps it. */
    private static String user(Req req) {
        JsonObject user = req.user();
        for (String key : new String[]{"UserId", "userId", "Id", "id", "UserName", "userName"}) {
            if (user.has(key)) {
                return user.get(key).getAsString();
            }
        }
        return user.toString();
    }

    private List<JsonObject> orders(Req req) {
        String user = user(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            String owner = str(order, "UserId");
            if ((owner.isEmpty() || owner.equals(user)) && !flag(order, "Deleted")) {
                if (str(order, "CreateTimeStr").isEmpty()) {
                    // a new order (the cart's submit) is first seen right after it was made
                    order.addProperty("CreateTimeStr", now());
                }
                list.add(order);
            }
        }
        return list;
    }

    private JsonObject order(Req req, String... names) {
        for (String name : names) {
            String id = req.param(name);
            if (id != null) {
                for (JsonObject order : orders(req)) {
                    if (id.equals(str(order, "OrderId"))) {
                        return order;
                    }
                }
            }
        }
        return null;
    }

    /** The order's state; an unpaid order paid on delivery waits to be shipped like a paid one. */
    static String status(JsonObject order) {
        String status = str(order, "OrderStatus");
        if (status.isEmpty()) {
            status = "unpaid";
        }
        if ("unpaid".equals(status) && num(order, "PayType") == 2) {
            return "paid";
        }
        return status;
    }

    private static String statusName(JsonObject order) {
        switch (status(order)) {
            case "unpaid":
                return "待付款";
            case "paid":
                return "待发货";
            case "shipped":
                return "待收货";
            case "received":
                return flag(order, "Commented") ? "已完成" : "待评价";
            case "cancelled":
                return "已取消";
            case "refunding":
                return "退款中";
            default:
                return "已退款";
        }
    }

    private static JsonArray buttons(JsonObject order) {
        JsonArray buttons = new JsonArray();
        switch (status(order)) {
            case "unpaid":
                button(buttons, "BtnCancel", "取消订单");
                button(buttons, "BtnEdit", "修改订单");
                button(buttons, "BtnPay", "去支付");
                break;
            case "paid":
                // paid on delivery: nothing to refund yet, it can still be cancelled
                button(buttons, flag(order, "IsPaid") ? "BtnRefundMoney" : "BtnCancel", flag(order, "IsPaid") ? "申请退款" : "取消订单");
                button(buttons, "BtnNoRxBuyAgain", "再次购买");
                break;
            case "shipped":
                button(buttons, "BtnExpress", "查看物流");
                button(buttons, "BtnConfirm", "确认收货");
                break;
            case "received":
                button(buttons, "BtnDel", "删除订单");
                button(buttons, "BtnRefundWare", "退换货");
                button(buttons, "BtnNoRxBuyAgain", "再次购买");
                if (!flag(order, "Commented")) {
                    button(buttons, "BtnComment", "发表评价");
                }
                break;
            case "cancelled":
                button(buttons, "BtnDel", "删除订单");
                button(buttons, "BtnNoRxBuyAgain", "再次购买");
                break;
            case "refunding":
                button(buttons, "BtnRefundDetail", "退款详情");
                break;
            default:
                button(buttons, "BtnRefundDetail", "退款详情");
                button(buttons, "BtnDel", "删除订单");
                break;
        }
        return buttons;
    }

    private static void button(JsonArray buttons, String code, String text) {
        JsonObject button = new JsonObject();
        button.addProperty("BtnCode", code);
        button.addProperty("BtnText", text);
        buttons.add(button);
    }

    /** Tab types (as the personal centre opens them): 0 all, 1 to pay, 2 to ship, 3 to receive, 8 to evaluate. */
    private static boolean ofType(JsonObject order, String type) {
        switch (type) {
            case "1":
                return "unpaid".equals(status(order));
            case "2":
                return "paid".equals(status(order));
            case "3":
                return "shipped".equals(status(order));
            case "8":
                return "received".equals(status(order)) && !flag(order, "Commented");
            default:
                return true;
        }
    }

    private static boolean matches(JsonObject order, String key) {
        if (str(order, "OrderId").contains(key)) {
            return true;
        }
        if (order.has("Address") && order.get("Address").isJsonObject()
                && str(order.getAsJsonObject("Address"), "Consignee").contains(key)) {
            return true;
        }
        for (JsonObject detail : details(order)) {
            if (str(detail, "WareName").contains(key)) {
                return true;
            }
        }
        return false;
    }

    private String list(Req req) {
        String type = req.param("type", "0");
        String key = req.param("searchField", "").trim();
        int pageIndex = Math.max(1, intParam(req, "pageIndex", 1));
        int pageSize = Math.max(1, intParam(req, "pageSize", 10));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders(req)) {
            if (ofType(order, type) && (key.isEmpty() || matches(order, key))) {
                found.add(order);
            }
        }
        // the newest first
        List<JsonObject> sorted = new ArrayList<>();
        for (int i = found.size() - 1; i >= 0; i--) {
            sorted.add(found.get(i));
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < sorted.size() && i < pageIndex * pageSize; i++) {
            page.add(listItem(sorted.get(i)));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("PageIndex", pageIndex);
        pager.addProperty("PageCount", Math.max(1, (sorted.size() + pageSize - 1) / pageSize));
        pager.addProperty("TotalCount", sorted.size());
        JsonObject data = new JsonObject();
        data.add("OrderList", page);
        data.add("PagerView", pager);
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    private static JsonObject listItem(JsonObject order) {
        JsonObject item = new JsonObject();
        item.addProperty("OrderId", str(order, "OrderId"));
        item.addProperty("OrderStatusName", statusName(order));
        item.addProperty("Icon", "");
        item.addProperty("ConsignCount", "shipped".equals(status(order)) || "received".equals(status(order)) ? 1 : 0);
        int count = 0;
        JsonArray pictures = new JsonArray();
        for (JsonObject detail : details(order)) {
            count += (int) num(detail, "Qty");
            JsonObject picture = new JsonObject();
            picture.addProperty("Pic", str(detail, "Pic"));
            picture.addProperty("WareName", str(detail, "WareName"));
            pictures.add(picture);
        }
        item.addProperty("OrderDetailCount", count);
        item.add("OrderDetails", pictures);
        item.addProperty("NetAmt", money(num(order, "NetAmt")));
        item.addProperty("RefundServiceCode", str(order, "RefundServiceCode"));
        item.addProperty("ReservationOrderUrl", "");
        item.addProperty("RxOrderAgainUrl", "");
        item.add("Buttons", buttons(order));
        return item;
    }

    private String isLock(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        boolean locked = flag(order, "Locked");
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", locked);
        answer.addProperty("PayTips", locked ? "订单正在处理中，暂不能支付，请联系客服" : "");
        answer.addProperty("CancelTips", locked ? "订单正在处理中，暂不能取消，请联系客服" : "");
        answer.addProperty("TEL", TEL);
        return answer.toString();
    }

    private String cancelReasons() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", "0");
        answer.addProperty("Message", "");
        answer.addProperty("Result", true);
        answer.add("Data", store.array("cancelReasons"));
        return answer.toString();
    }

    private String cancel(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        if (!"unpaid".equals(status(order)) && !("paid".equals(status(order)) && !flag(order, "IsPaid"))) {
            return answer(3, "订单当前状态不能取消").toString();
        }
        String reason = req.param("reason", "");
        String text = reason;
        for (JsonElement e : store.array("cancelReasons")) {
            if (reason.equals(str(e.getAsJsonObject(), "Code"))) {
                text = str(e.getAsJsonObject(), "Reason");
            }
        }
        if ("8".equals(reason)) {
            text = req.param("otherReason", text);
        }
        order.addProperty("CancelReason", text);
        setStatus(order, "cancelled", "订单已取消" + (text.isEmpty() ? "" : "：" + text));
        return answer(0, "订单已取消").toString();
    }

    private String confirmReceive(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        if (!"shipped".equals(status(order))) {
            return answer(3, "订单尚未发货，不能确认收货").toString();
        }
        order.addProperty("IsPaid", true);
        setStatus(order, "received", "您已确认收货");
        return answer(0, "确认收货成功").toString();
    }

    private String delete(Req req) {
        JsonObject order = order(req, "orderCode", "orderId");
        JsonObject answer = new JsonObject();
        if (order == null) {
            answer.addProperty("Result", false);
            answer.addProperty("Message", "订单不存在");
        } else if (!"cancelled".equals(status(order)) && !"received".equals(status(order)) && !"refunded".equals(status(order))) {
            answer.addProperty("Result", false);
            answer.addProperty("Message", "订单未完成，不能删除");
        } else {
            order.addProperty("Deleted", true);
            answer.addProperty("Result", true);
            answer.addProperty("Message", "订单已删除");
        }
        return answer.toString();
    }

    /**
     * Puts the order's goods in the user's cart again, as the cart handler keeps it: "carts", and the
     * prescription goods in the prescription cart "tempCarts".
     */
    private String orderAgain(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        String user = user(req);
        boolean hasRx = false;
        List<String> gone = new ArrayList<>();
        for (JsonObject detail : details(order)) {
            String sku = str(detail, "WareSkuCode");
            JsonObject product = store.find("products", "id", sku);
            if (product == null) {
                gone.add(str(detail, "WareName"));
                continue;
            }
            boolean rx = flag(product, "rx");
            hasRx |= rx;
            JsonArray lines = store.array(rx ? "tempCarts" : "carts", user);
            JsonObject line = null;
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                if (sku.equals(str(l, "ProductId")) && !flag(l, "IsPackage")) {
                    line = l;
                }
            }
            if (line == null) {
                int next = (int) num(store.object("cartRules"), "NextCartId") + 1;
                store.object("cartRules").addProperty("NextCartId", next);
                line = new JsonObject();
                line.addProperty("CartId", (rx ? "T" : "C") + next);
                line.addProperty("ProductId", sku);
                line.addProperty("IsPackage", false);
                line.addProperty("CreateTime", System.currentTimeMillis());
                line.addProperty("Qty", 0);
                lines.add(line);
            }
            line.addProperty("Qty", (int) num(line, "Qty") + (int) num(detail, "Qty"));
            line.addProperty("Selected", true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("AddCartErrTips", gone.isEmpty() ? "" : String.join("、", gone) + " 已下架，未加入购物车");
        data.addProperty("HasRX", hasRx);
        JsonObject answer = answer(0, "已加入购物车");
        answer.add("Data", data);
        return answer.toString();
    }

    private String detail(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("OrderId", str(order, "OrderId"));
        data.addProperty("CreateTimeStr", str(order, "CreateTimeStr"));
        data.addProperty("OrderStatusName", statusName(order));
        data.addProperty("OrderStatusLogo", "");
        data.addProperty("ReservationOrderUrl", "");
        data.addProperty("RxOrderAgainUrl", "");
        JsonArray traces = new JsonArray();
        for (JsonElement e : traces(order)) {
            traces.add(e);
        }
        data.add("OrderTraces", newestFirst(traces));
        if (order.has("Address")) {
            data.add("Address", order.get("Address"));
        }
        JsonObject seller = new JsonObject();
        seller.addProperty("Name", str(store.object("cartRules"), "SellerName"));
        double products = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject detail : details(order)) {
            JsonObject line = new JsonObject();
            line.addProperty("WareSkuCode", str(detail, "WareSkuCode"));
            line.addProperty("WareName", str(detail, "WareName"));
            line.addProperty("Pic", str(detail, "Pic"));
            line.addProperty("NetPrice", money(num(detail, "Price")));
            line.addProperty("Qty", String.valueOf((int) num(detail, "Qty")));
            line.addProperty("CanExchange", "received".equals(status(order)));
            lines.add(line);
            products += num(detail, "Price") * num(detail, "Qty");
        }
        seller.addProperty("TotalProductPrice", money(products));
        seller.add("DetailList", lines);
        JsonArray sellers = new JsonArray();
        sellers.add(seller);
        data.add("SellerOrders", sellers);
        JsonObject distribution = new JsonObject();
        distribution.addProperty("PayConName", num(order, "PayType") == 2 ? "货到付款" : "在线支付");
        distribution.addProperty("SendTypeName", num(order, "DeliveryType") == 2 ? "门店自提" : "快递配送");
        distribution.addProperty("SendRequestName", "时间不限");
        data.add("Distribution", distribution);
        if (!str(order, "InvoiceTitle").isEmpty()) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("TypeName", "普通发票");
            invoice.addProperty("Title", str(order, "InvoiceTitle"));
            data.add("Invoice", invoice);
        }
        data.addProperty("InvoiceList", "[]");
        data.addProperty("Remark", str(order, "Remark"));
        data.addProperty("ProductAmt", money(products));
        data.addProperty("FreightCost", money(num(order, "FreightCost")));
        data.addProperty("CouponAmt", money(num(order, "CouponAmt")));
        data.addProperty("PointsAmt", money(num(order, "PointsUsed") / 100.0));
        data.addProperty("OrderAmt", money(num(order, "NetAmt")));
        data.addProperty("RefundServiceCode", str(order, "RefundServiceCode"));
        data.add("Buttons", buttons(order));
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    /** Modifies an unpaid order: its address (one of the user's "addresses") and its invoice. */
    private String edit(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        if (!"unpaid".equals(status(order))) {
            return answer(3, "订单当前状态不能修改").toString();
        }
        String addressId = req.param("addressId");
        if (addressId != null) {
            JsonObject found = null;
            for (JsonElement e : store.array("addresses")) {
                JsonObject a = e.getAsJsonObject();
                String owner = str(a, "UserId", "userId", "user");
                if ((owner.isEmpty() || owner.equals(user(req))) && addressId.equals(str(a, "AddressId", "Id", "id"))) {
                    found = a;
                }
            }
            if (found == null) {
                return answer(4, "收货地址不存在").toString();
            }
            JsonObject address = new JsonObject();
            address.addProperty("Id", addressId);
            address.addProperty("Consignee", str(found, "Consignee", "Name", "name"));
            address.addProperty("MobilePhone", str(found, "MobilePhone", "Mobile", "Phone", "phone"));
            address.addProperty("Address", str(found, "ProvinceName", "province") + str(found, "CityName", "city")
                    + str(found, "AreaName", "area") + str(found, "Address", "address", "Detail"));
            address.addProperty("IsDefault", flag(found, "IsDefault"));
            order.add("Address", address);
        }
        String invoice = req.param("editInvoiceType", "0");
        if ("1".equals(invoice)) {
            order.addProperty("InvoiceTitle", "");
        } else if ("2".equals(invoice)) {
            String title = req.param("invoiceTitle", "").trim();
            if (title.isEmpty()) {
                return answer(5, "发票抬头不能为空").toString();
            }
            order.addProperty("InvoiceTitle", title);
        }
        return answer(0, "订单修改成功").toString();
    }

    /** The parcel of a shipped order: its carrier and the trace, newest first. */
    private String traces(Req req) {
        JsonObject order = order(req, "orderId");
        if (order == null && req.param("orderId") == null) {
            // the latest parcel of the user
            for (JsonObject o : orders(req)) {
                if ("shipped".equals(status(o)) || "received".equals(status(o))) {
                    order = o;
                }
            }
        }
        if (order == null) {
            return answer(1, "没有物流信息").toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("OrderId", str(order, "OrderId"));
        data.addProperty("OrderStatusName", statusName(order));
        JsonArray consigns = new JsonArray();
        if ("shipped".equals(status(order)) || "received".equals(status(order))) {
            JsonObject consign = new JsonObject();
            String code = "C" + str(order, "OrderId");
            consign.addProperty("Code", code);
            consign.addProperty("Name", "包裹1");
            consign.addProperty("Selected", true);
            consign.addProperty("StatusName", "received".equals(status(order)) ? "已签收" : "运输中");
            JsonObject transfer = new JsonObject();
            transfer.addProperty("Name", "顺丰速运");
            transfer.addProperty("PsBillCode", "SF" + str(order, "OrderId"));
            int count = 0;
            for (JsonObject detail : details(order)) {
                count += (int) num(detail, "Qty");
            }
            transfer.addProperty("TotalWareCount", count);
            transfer.addProperty("WarePic", details(order).isEmpty() ? "" : str(details(order).get(0), "Pic"));
            consign.add("Transfer", transfer);
            JsonArray list = new JsonArray();
            for (JsonElement e : newestFirst(traces(order))) {
                JsonObject trace = e.getAsJsonObject().deepCopy();
                trace.addProperty("ConsignCode", code);
                list.add(trace);
            }
            consign.add("TraceList", list);
            consigns.add(consign);
        }
        data.addProperty("ConsignCount", consigns.size());
        data.add("Consigns", consigns);
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Data", data);
        return answer.toString();
    }

    private JsonArray traces(JsonObject order) {
        if (!order.has("Traces")) {
            JsonArray traces = new JsonArray();
            traces.add(trace(str(order, "CreateTimeStr"), "订单已提交"));
            order.add("Traces", traces);
        }
        return order.getAsJsonArray("Traces");
    }

    private void setStatus(JsonObject order, String status, String trace) {
        traces(order).add(trace(now(), trace));
        order.addProperty("OrderStatus", status);
        order.addProperty("OrderStatusName", statusName(order));
    }

    private static JsonObject trace(String time, String desc) {
        JsonObject trace = new JsonObject();
        trace.addProperty("CreateTimeStr", time);
        trace.addProperty("TraceDesc", desc);
        return trace;
    }

    // ---------------------------------------------------------------- refunds (unshipped, paid orders)

    private String refundReasons() {
        return store.array("refundReasons").toString();
    }

    /** What a refund of the order gives back: all it was paid, freight included. */
    private String refundOrderDetail(Req req) {
        JsonObject order = order(req, "ordercode", "orderCode");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        JsonObject application = application(req);
        if (application == null && !("paid".equals(status(order)) && flag(order, "IsPaid"))) {
            return answer(3, "该订单不能申请退款").toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("OrderCode", str(order, "OrderId"));
        data.addProperty("ReAppCode", application == null ? "" : str(application, "AppServiceCode"));
        data.addProperty("FreightCost", num(order, "FreightCost"));
        data.addProperty("IsRefund", true);
        data.addProperty("RefundMsg", "");
        data.addProperty("RefundMoney", num(order, "NetAmt"));
        data.addProperty("BtnMoneyEdit", false);
        data.addProperty("PayTypeCode", "2");
        data.addProperty("PayType", "原路返回");
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    private JsonObject application(Req req) {
        String code = req.param("appServiceCode", "");
        if (code.isEmpty()) {
            return null;
        }
        String user = user(req);
        for (JsonElement e : store.array("afterSales")) {
            JsonObject a = e.getAsJsonObject();
            if (code.equals(str(a, "AppServiceCode")) && user.equals(str(a, "UserId"))) {
                return a;
            }
        }
        return null;
    }

    private String newServiceCode() {
        JsonObject counters = store.object("afterSaleCounters");
        int next = (int) num(counters, "Next") + 1;
        counters.addProperty("Next", next);
        return String.format(Locale.US, "RS%06d", next);
    }

    /**
     * A refund of a paid order that is not shipped: the whole amount, back the way it was paid. An
     * application waiting for review or refused may be modified.
     */
    private String applyRefund(Req req) {
        JsonObject order = order(req, "ordercode", "orderCode");
        if (order == null) {
            return refused(2, "订单不存在");
        }
        JsonObject application = application(req);
        if (application != null && num(application, "StatusCode") != 1 && num(application, "StatusCode") != 4) {
            return refused(3, "退款申请已处理，不能修改");
        }
        if (application == null && !("paid".equals(status(order)) && flag(order, "IsPaid"))) {
            return refused(3, "该订单不能申请退款");
        }
        String reason = req.param("cancelTypeCode", "");
        String reasonName = null;
        for (JsonElement e : store.array("refundReasons")) {
            if (reason.equals(str(e.getAsJsonObject(), "CancelTypeCode"))) {
                reasonName = str(e.getAsJsonObject(), "ReasonName");
            }
        }
        if (reasonName == null) {
            return refused(4, "请选择退款原因");
        }
        // what was paid goes back the way it was paid
        String way = "10";
        if (application == null) {
            application = new JsonObject();
            application.addProperty("AppServiceCode", newServiceCode());
            application.addProperty("UserId", user(req));
            application.addProperty("OrderCode", str(order, "OrderId"));
            application.addProperty("Kind", "refund");
            application.addProperty("ApplyTime", now());
            application.addProperty("Money", num(order, "NetAmt"));
            store.array("afterSales").add(application);
            order.addProperty("RefundServiceCode", str(application, "AppServiceCode"));
            setStatus(order, "refunding", "已申请退款");
        }
        application.addProperty("StatusCode", 1);
        application.addProperty("CancelTypeCode", reason);
        application.addProperty("ReasonName", reasonName);
        application.addProperty("CancelDesc", req.param("cancelDesc", ""));
        application.addProperty("RefundConCode", way);
        application.addProperty("BankName", req.param("bankName", ""));
        application.addProperty("AccountNo", req.param("accountNo", ""));
        application.addProperty("AccountName", req.param("accountName", ""));
        JsonObject answer = answer(0, "退款申请已提交");
        answer.addProperty("AppServiceCode", str(application, "AppServiceCode"));
        return answer.toString();
    }

    private static final String[] REFUND_STATES = {"", "待审核", "退款中", "退款成功", "审核不通过"};

    private String refundDetail(Req req) {
        JsonObject application = application(req);
        if (application == null) {
            return answer(2, "退款申请不存在").toString();
        }
        int status = (int) num(application, "StatusCode");
        JsonObject data = new JsonObject();
        data.addProperty("OrderCode", str(application, "OrderCode"));
        data.addProperty("AppServiceCode", str(application, "AppServiceCode"));
        data.addProperty("RefundMoney", num(application, "Money"));
        data.addProperty("MoneyAmt", num(application, "Money"));
        data.addProperty("PointAmt", 0);
        data.addProperty("ApplyTime", str(application, "ApplyTime"));
        data.addProperty("RefundTime", str(application, "RefundTime"));
        data.addProperty("CancelTypeCode", str(application, "CancelTypeCode"));
        data.addProperty("CancelTypeCodeDesc", str(application, "ReasonName"));
        // the reason's description: the user's explanation, or the reason's name where none was asked for
        String desc = str(application, "CancelDesc");
        data.addProperty("CancelDesc", desc.isEmpty() ? str(application, "ReasonName") : desc);
        data.addProperty("StatusCode", status);
        data.addProperty("StatusDesc", status > 0 && status < REFUND_STATES.length ? REFUND_STATES[status] : "");
        data.addProperty("RefundTypeDesc", "仅退款");
        data.addProperty("RefundTypeCode", "0");
        data.addProperty("BtnEdit", status == 1 || status == 4);
        data.addProperty("RefundConCode", str(application, "RefundConCode"));
        data.addProperty("BankName", str(application, "BankName"));
        data.addProperty("AccountNo", str(application, "AccountNo"));
        data.addProperty("AccountName", str(application, "AccountName"));
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    /** The user's refunds, or returns and exchanges, newest first, ten a page. */
    private String afterSaleList(Req req, boolean goods) {
        String user = user(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.array("afterSales")) {
            JsonObject a = e.getAsJsonObject();
            if (user.equals(str(a, "UserId")) && goods != "refund".equals(str(a, "Kind"))) {
                found.add(0, a);
            }
        }
        int page = Math.max(1, intParam(req, "page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < found.size() && i < page * 10; i++) {
            JsonObject a = found.get(i);
            JsonObject order = store.find("orders", "OrderId", str(a, "OrderCode"));
            JsonObject item = new JsonObject();
            item.addProperty("OrderCode", str(a, "OrderCode"));
            item.addProperty("AppServicCode", str(a, "AppServiceCode"));
            item.addProperty("StatusCode", String.valueOf((int) num(a, "StatusCode")));
            item.addProperty("RefundConCode", str(a, "RefundConCode"));
            item.addProperty("OrderAmt", order == null ? 0 : num(order, "NetAmt"));
            item.addProperty("RefundAmt", num(a, "Money"));
            item.addProperty("MoneyAmt", num(a, "Money"));
            item.addProperty("PointAmt", 0);
            JsonArray products = new JsonArray();
            if (goods) {
                int billType = (int) num(a, "BillType");
                item.addProperty("BillType", billType);
                item.addProperty("BillTypeName", billType == 2 ? "换货" : "退货");
                item.addProperty("StatusCodeDesc", RETURN_STATES[(int) num(a, "StatusCode")]);
                item.addProperty("ChgOrderCode", str(a, "ChgOrderCode"));
                for (JsonElement p : a.getAsJsonArray("Products")) {
                    products.add(p);
                }
            } else {
                int status = (int) num(a, "StatusCode");
                item.addProperty("StatusCodeDesc", REFUND_STATES[status]);
                if (order != null) {
                    for (JsonObject detail : details(order)) {
                        products.add(product(detail, (int) num(detail, "Qty")));
                    }
                }
            }
            item.add("ReProductList", products);
            item.add("ReRxProductList", new JsonArray());
            data.add(item);
        }
        JsonObject answer = answer(0, "");
        answer.addProperty("Success", true);
        answer.addProperty("Page", String.valueOf(page));
        answer.addProperty("TotalCount", found.size());
        answer.add("Data", data);
        return answer.toString();
    }

    private static JsonObject product(JsonObject detail, int qty) {
        JsonObject product = new JsonObject();
        product.addProperty("WareCode", str(detail, "WareSkuCode"));
        product.addProperty("WareName", str(detail, "WareName"));
        product.addProperty("Pic180", str(detail, "Pic"));
        product.addProperty("Qty", qty);
        product.addProperty("Price", num(detail, "Price"));
        product.addProperty("IsRx", false);
        product.addProperty("DetailType", "1");
        return product;
    }

    // ---------------------------------------------------------------- returns and exchanges (received orders)

    private static final String[] RETURN_STATES = {"待审核", "待审核", "已关闭", "审核通过，请寄回商品", "商品已寄回", "已完成"};

    private int returned(JsonObject order, String sku) {
        return order.has("Returned") ? (int) num(order.getAsJsonObject("Returned"), sku) : 0;
    }

    /** The goods of a received order that can still go back, each with what is left of it. */
    private String returnableProducts(Req req) {
        JsonObject order = order(req, "ordercode", "orderCode");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        if (!"received".equals(status(order))) {
            return answer(3, "订单确认收货后才能申请退换货").toString();
        }
        JsonArray products = new JsonArray();
        double total = 0;
        for (JsonObject detail : details(order)) {
            int qty = (int) num(detail, "Qty");
            int back = returned(order, str(detail, "WareSkuCode"));
            JsonObject product = product(detail, qty);
            product.addProperty("ReturnedQty", back);
            product.addProperty("CanReturnQty", qty - back);
            product.addProperty("ConsignQty", qty);
            product.addProperty("BtnRtn", qty - back > 0);
            product.addProperty("CanRtnPrice", num(detail, "Price"));
            product.addProperty("Amt", num(detail, "Price") * qty);
            product.addProperty("CanRtnAmt", num(detail, "Price") * (qty - back));
            products.add(product);
            total += num(detail, "Price") * qty;
        }
        JsonObject data = new JsonObject();
        data.addProperty("OrderCode", str(order, "OrderId"));
        data.addProperty("Package", 1);
        data.add("ReProductList", products);
        data.add("ReRxProductList", new JsonArray());
        data.addProperty("NoRxSellerName", str(store.object("cartRules"), "SellerName"));
        data.addProperty("RxSellerName", str(store.object("cartRules"), "RxSellerName"));
        data.addProperty("FreightCost", num(order, "FreightCost"));
        data.addProperty("TotalAmt", total);
        data.addProperty("NoRxTotalAmt", total);
        data.addProperty("RxTotalAmt", 0);
        JsonObject answer = answer(0, "");
        answer.addProperty("Success", true);
        answer.add("Data", data);
        return answer.toString();
    }

    private String returnReasons() {
        return store.array("returnReasons").toString();
    }

    /**
     * A return (billType 1: the goods' price comes back) or an exchange (2) of some of a received order's
     * goods, "products" being "WareCode|qty|DetailType" joined by commas; no more of a ware than is left
     * of it. Checked by the stand-in at once: the user is told where to send the goods.
     */
    private String applyReturn(Req req) {
        JsonObject order = order(req, "orderCode", "ordercode");
        if (order == null) {
            return refused(2, "订单不存在");
        }
        JsonObject application = application(req);
        if (application == null && !"received".equals(status(order))) {
            return refused(3, "订单确认收货后才能申请退换货");
        }
        if (application != null && num(application, "StatusCode") > 1) {
            return refused(3, "申请已处理，不能修改");
        }
        int billType = intParam(req, "billType", 1);
        if (billType != 1 && billType != 2) {
            return refused(4, "请选择退货或换货");
        }
        String reason = req.param("reasonTypeCode", "");
        String reasonName = null;
        for (JsonElement e : store.array("returnReasons")) {
            if (reason.equals(str(e.getAsJsonObject(), "ReasonTypeCode"))) {
                reasonName = str(e.getAsJsonObject(), "ReasonName");
            }
        }
        if (reasonName == null) {
            return refused(5, "请选择退换货原因");
        }
        JsonArray products = new JsonArray();
        double money = 0;
        for (String part : req.param("products", "").split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            String[] fields = part.split("\\|");
            JsonObject detail = null;
            for (JsonObject d : details(order)) {
                if (fields[0].equals(str(d, "WareSkuCode"))) {
                    detail = d;
                }
            }
            int qty;
            try {
                qty = Integer.parseInt(fields.length > 1 ? fields[1].trim() : "");
            } catch (NumberFormatException e) {
                return refused(6, "申请数量有误");
            }
            if (detail == null) {
                return refused(6, "订单中没有该商品");
            }
            int left = (int) num(detail, "Qty") - returned(order, fields[0]);
            if (application != null) {
                for (JsonElement p : application.getAsJsonArray("Products")) {
                    if (fields[0].equals(str(p.getAsJsonObject(), "WareCode"))) {
                        left += (int) num(p.getAsJsonObject(), "Qty");
                    }
                }
            }
            if (qty < 1 || qty > left) {
                return refused(7, str(detail, "WareName") + " 最多可申请" + left + "件");
            }
            products.add(product(detail, qty));
            money += num(detail, "Price") * qty;
        }
        if (products.size() == 0) {
            return refused(6, "申请商品数量不能为0");
        }
        if (application == null) {
            application = new JsonObject();
            application.addProperty("AppServiceCode", newServiceCode());
            application.addProperty("UserId", user(req));
            application.addProperty("OrderCode", str(order, "OrderId"));
            application.addProperty("Kind", "goods");
            application.addProperty("ApplyTime", now());
            store.array("afterSales").add(application);
        } else {
            // the quantities of the application being modified are given back first
            for (JsonElement p : application.getAsJsonArray("Products")) {
                addReturned(order, str(p.getAsJsonObject(), "WareCode"), -(int) num(p.getAsJsonObject(), "Qty"));
            }
        }
        for (JsonElement p : products) {
            addReturned(order, str(p.getAsJsonObject(), "WareCode"), (int) num(p.getAsJsonObject(), "Qty"));
        }
        application.addProperty("BillType", billType);
        application.addProperty("StatusCode", 3);
        application.addProperty("ReasonTypeCode", reason);
        application.addProperty("ReasonName", reasonName);
        application.addProperty("RefundWarerDesc", req.param("refundWareDesc", ""));
        application.addProperty("Money", billType == 1 ? Math.min(round(money), num(order, "NetAmt")) : 0);
        application.add("Products", products);
        order.addProperty("RefundServiceCode", str(application, "AppServiceCode"));
        traces(order).add(trace(now(), billType == 2 ? "已申请换货" : "已申请退货"));
        JsonObject answer = answer(0, "申请已提交");
        answer.addProperty("AppServiceCode", str(application, "AppServiceCode"));
        return answer.toString();
    }

    private static void addReturned(JsonObject order, String sku, int qty) {
        if (!order.has("Returned")) {
            order.add("Returned", new JsonObject());
        }
        JsonObject returned = order.getAsJsonObject("Returned");
        returned.addProperty(sku, (int) num(returned, sku) + qty);
    }

    private String returnDetail(Req req) {
        JsonObject application = application(req);
        if (application == null || "refund".equals(str(application, "Kind"))) {
            return answer(2, "退换货申请不存在").toString();
        }
        int status = (int) num(application, "StatusCode");
        int billType = (int) num(application, "BillType");
        JsonObject data = new JsonObject();
        data.addProperty("OrderCode", str(application, "OrderCode"));
        data.addProperty("AppServiceCode", str(application, "AppServiceCode"));
        data.addProperty("ChgOrderCode", str(application, "ChgOrderCode"));
        data.addProperty("StatusCode", String.valueOf(status));
        data.addProperty("StatusDesc", RETURN_STATES[status]);
        data.addProperty("RefundTypeCode", String.valueOf(billType));
        data.addProperty("RefundTypeDesc", billType == 2 ? "换货" : "退货");
        data.addProperty("RefundWarerDesc", str(application, "RefundWarerDesc"));
        data.addProperty("RefundConCode", "10");
        // an application marked BtnMoneyEdit asks for the account the refund goes to (fillInfo keeps it)
        data.addProperty("BtnMoneyEdit", flag(application, "BtnMoneyEdit"));
        data.addProperty("BtnEdit", status <= 1);
        data.addProperty("RefundMoney", num(application, "Money"));
        data.addProperty("MoneyAmt", num(application, "Money"));
        data.addProperty("PointAmt", 0);
        data.addProperty("PostageType", 0);
        data.addProperty("PostageAmt", 0);
        data.addProperty("ApplyTime", str(application, "ApplyTime"));
        data.addProperty("RefundTime", str(application, "RefundTime"));
        data.addProperty("ReturnAddress", str(store.object("afterSaleRules"), "ReturnAddress"));
        data.addProperty("ExpressCompany", str(application, "ExpressCompany"));
        data.addProperty("ExpressNo", str(application, "ExpressNo"));
        data.addProperty("ReasonTypeCode", str(application, "ReasonTypeCode"));
        data.addProperty("ReasonName", str(application, "ReasonName"));
        JsonArray products = new JsonArray();
        for (JsonElement p : application.getAsJsonArray("Products")) {
            JsonObject product = p.getAsJsonObject().deepCopy();
            product.addProperty("CanRtnPrice", num(product, "Price"));
            product.addProperty("CanReturnQty", (int) num(product, "Qty"));
            products.add(product);
        }
        data.add("ProductList", products);
        JsonObject answer = answer(0, "");
        answer.addProperty("Success", true);
        answer.add("Data", data);
        return answer.toString();
    }

    /** The user sends the goods back: the carrier and the waybill of an approved application. */
    private String fillInfo(Req req) {
        JsonObject application = application(req);
        if (application == null || "refund".equals(str(application, "Kind"))) {
            return answer(2, "退换货申请不存在").toString();
        }
        if (num(application, "StatusCode") != 3) {
            return answer(3, "申请当前状态不能填写物流信息").toString();
        }
        String company = req.param("expressCompany", "").trim();
        String number = req.param("expressNo", "").trim();
        if (company.isEmpty() || number.isEmpty()) {
            return answer(4, "请填写物流公司和运单号").toString();
        }
        application.addProperty("ExpressCompany", company);
        application.addProperty("ExpressNo", number);
        application.addProperty("BankName", req.param("bankName", ""));
        application.addProperty("AccountName", req.param("accountName", ""));
        application.addProperty("AccountNo", req.param("accountNo", ""));
        application.addProperty("StatusCode", 4);
        return answer(0, "物流信息已提交").toString();
    }

    // ---------------------------------------------------------------- evaluations

    private String commentPage(Req req) {
        JsonObject order = order(req, "orderCode");
        if (order == null) {
            return answer(2, "订单不存在").toString();
        }
        if (!"received".equals(status(order)) || flag(order, "Commented")) {
            JsonObject answer = answer(3, "该订单不能评价");
            answer.addProperty("Result", false);
            return answer.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("Placeholder", "商品满足您的期待吗？说说您的使用心得吧");
        data.addProperty("MaxLength", 200);
        data.addProperty("Points", 10);
        data.add("CommentWareList", wares(order));
        data.add("CommentStars", store.array("commentStars"));
        JsonObject answer = answer(0, "");
        answer.addProperty("Result", true);
        answer.add("Data", data);
        return answer.toString();
    }

    private static JsonArray wares(JsonObject order) {
        JsonArray wares = new JsonArray();
        for (JsonObject detail : details(order)) {
            JsonObject ware = new JsonObject();
            ware.addProperty("OrderCode", str(order, "OrderId"));
            ware.addProperty("WareSkuCode", str(detail, "WareSkuCode"));
            ware.addProperty("ProductCode", str(detail, "WareSkuCode"));
            ware.addProperty("BrandCode", "");
            ware.addProperty("WareName", str(detail, "WareName"));
            ware.addProperty("WarePic", str(detail, "Pic"));
            ware.addProperty("Price", num(detail, "Price"));
            ware.addProperty("Star", 5);
            ware.addProperty("StarName", "非常满意");
            wares.add(ware);
        }
        return wares;
    }

    /**
     * The evaluations of a received order's goods: commentWares[i].OrderCode, .WareSkuCode, .Star (1 to 5),
     * .Content (5 to 200 characters), and isAnonymous. They are kept, and the order is evaluated.
     */
    private String addComment(Req req) {
        List<JsonObject> comments = new ArrayList<>();
        JsonObject order = null;
        for (int i = 0; req.param("commentWares[" + i + "].WareSkuCode") != null; i++) {
            String prefix = "commentWares[" + i + "].";
            String orderCode = req.param(prefix + "OrderCode", "");
            JsonObject o = null;
            for (JsonObject candidate : orders(req)) {
                if (orderCode.equals(str(candidate, "OrderId"))) {
                    o = candidate;
                }
            }
            if (o == null || order != null && o != order) {
                return answer(2, "订单不存在").toString();
            }
            order = o;
            String sku = req.param(prefix + "WareSkuCode");
            JsonObject detail = null;
            for (JsonObject d : details(order)) {
                if (sku.equals(str(d, "WareSkuCode"))) {
                    detail = d;
                }
            }
            if (detail == null) {
                return answer(3, "订单中没有该商品").toString();
            }
            int star = intParam(req, prefix + "Star", 0);
            if (star < 1 || star > 5) {
                return answer(4, "请为商品打分").toString();
            }
            String content = req.param(prefix + "Content", "").trim();
            if (content.length() < 5 || content.length() > 200) {
                return answer(5, "评价内容须为5到200个字").toString();
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("UserId", user(req));
            comment.addProperty("LoginName", "true".equals(req.param("isAnonymous")) ? "匿名用户" : nickName(req));
            comment.addProperty("OrderCode", orderCode);
            comment.addProperty("WareSkuCode", sku);
            comment.addProperty("ProductCode", sku);
            comment.addProperty("BrandCode", req.param(prefix + "BrandCode", ""));
            comment.addProperty("WareName", str(detail, "WareName"));
            comment.addProperty("WarePic", str(detail, "Pic"));
            comment.addProperty("Price", num(detail, "Price"));
            comment.addProperty("Star", star);
            comment.addProperty("StarName", starName(star));
            comment.addProperty("Content", content);
            comment.addProperty("CreateTimeStr", now());
            comments.add(comment);
        }
        if (order == null) {
            return answer(6, "请填写评价内容").toString();
        }
        if (!"received".equals(status(order)) || flag(order, "Commented")) {
            return answer(7, "该订单不能评价").toString();
        }
        for (JsonObject comment : comments) {
            store.array("comments").add(comment);
            // shown with the product's evaluations too (the catalog's "products")
            JsonObject product = store.find("products", "id", str(comment, "WareSkuCode"));
            if (product != null) {
                if (!product.has("evaluations")) {
                    product.add("evaluations", new JsonArray());
                }
                JsonObject evaluation = new JsonObject();
                evaluation.addProperty("user", str(comment, "LoginName"));
                evaluation.addProperty("star", (int) num(comment, "Star"));
                evaluation.addProperty("content", str(comment, "Content"));
                evaluation.addProperty("time", str(comment, "CreateTimeStr").substring(0, 10));
                product.getAsJsonArray("evaluations").add(evaluation);
            }
        }
        order.addProperty("Commented", true);
        order.addProperty("OrderStatusName", statusName(order));
        return answer(0, "评价成功").toString();
    }

    private String nickName(Req req) {
        JsonObject user = req.user();
        for (String key : new String[]{"NickName", "nickName", "UserName", "userName", "LoginName", "phone"}) {
            if (user.has(key)) {
                String name = user.get(key).getAsString();
                return name.length() > 2 ? name.substring(0, 2) + "***" : name + "***";
            }
        }
        return "用户***";
    }

    private String starName(int star) {
        for (JsonElement e : store.array("commentStars")) {
            if (num(e.getAsJsonObject(), "StarCode") == star) {
                return str(e.getAsJsonObject(), "StarName");
            }
        }
        return "";
    }

    /** The thanks page: what was evaluated, and the user's other received goods still to evaluate. */
    private String commentFinished(Req req) {
        JsonArray waiting = new JsonArray();
        for (JsonObject order : orders(req)) {
            if ("received".equals(status(order)) && !flag(order, "Commented")) {
                for (JsonElement ware : wares(order)) {
                    waiting.add(ware);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Title", "感谢您的评价");
        data.addProperty("RewardDesc", "评价成功，获得10积分");
        data.addProperty("ContinueCommentDesc", waiting.size() > 0 ? "您还有" + waiting.size() + "件商品待评价" : "");
        data.add("CommentWareList", waiting);
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    private String myComments(Req req) {
        String user = user(req);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.array("comments")) {
            if (user.equals(str(e.getAsJsonObject(), "UserId"))) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        int pageIndex = Math.max(1, intParam(req, "pageIndex", 1));
        int pageSize = 10;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < mine.size() && i < pageIndex * pageSize; i++) {
            list.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("CommentWareList", list);
        data.add("PagerView", Store.pager(mine.size(), pageIndex, pageSize));
        JsonObject answer = answer(0, "");
        answer.add("Data", data);
        return answer.toString();
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> details(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        if (order.has("OrderDetails")) {
            for (JsonElement e : order.getAsJsonArray("OrderDetails")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray newestFirst(JsonArray array) {
        JsonArray reversed = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            reversed.add(array.get(i));
        }
        return reversed;
    }

    /** A refusal carries no AppServiceCode. */
    private static String refused(int code, String message) {
        JsonObject answer = answer(code, message);
        return answer.toString();
    }

    static String str(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive()) {
                return o.get(key).getAsString();
            }
        }
        return "";
    }

    static double num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static int intParam(Req req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(otherwise)).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
