/* Part of the shop server stand-in (see ShopServer): the endpoints of the tools screens. */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.dalnetra.stub.Store.answer;
import static com.dalnetra.stub.Store.firstPic;
import static com.dalnetra.stub.Store.num;
import static com.dalnetra.stub.Store.str;

public class ToolsHandler implements ShopServer.PartHandler {
    private final Store store;

    public ToolsHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        switch (req.path) {
            case "/product/barcode":
                return barcode(req);
            case "/product/ids":
                return productsByIds(req);
            case "/demand/require":
                return demandRequire(req);
            case "/demand/patientswitch":
                return patientSwitch();
            case "/demand/submit":
                return demandSubmit(req);
            case "/demand/newsubmit":
                return newDemandSubmit(req);
            case "/message/readed":
                return answer(0, "").toString();
            default:
                return null;
        }
    }

    /** The product of a scanned or typed bar code: {"Code":0,"Data":{"ProductId":...}}, Code 1 and id "0" when unknown. */
    private String barcode(Req req) {
        String code = req.param("code", "").trim();
        JsonObject barcodes = store.object("barcodes");
        String productId = barcodes.has(code) ? barcodes.get(code).getAsString() : null;
        if (productId == null || store.find("products", "id", productId) == null) {
            JsonObject o = answer(1, "未找到相关信息");
            JsonObject data = new JsonObject();
            data.addProperty("ProductId", "0");
            o.add("Data", data);
            return o.toString();
        }
        JsonObject o = answer(0, "");
        JsonObject data = new JsonObject();
        data.addProperty("ProductId", productId);
        o.add("Data", data);
        return o.toString();
    }

    /** The products whose ids are listed (comma separated), in that order; unknown ids are left out. */
    private String productsByIds(Req req) {
        JsonArray list = new JsonArray();
        for (String id : req.param("productIds", "").split(",")) {
            JsonObject product = store.find("products", "id", id.trim());
            if (product == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("ProductID", str(product, "id"));
            item.addProperty("ProductName", str(product, "name"));
            item.addProperty("ProductThumb", firstPic(product));
            item.addProperty("Price", num(product, "price"));
            item.addProperty("Price_Market", num(product, "marketPrice"));
            JsonObject info = new JsonObject();
            info.addProperty("Specification", str(product, "spec"));
            item.add("ProductDetailInfo", info);
            list.add(item);
        }
        JsonObject o = answer(0, "");
        o.add("Data", list);
        return o.toString();
    }

    /** The demand form's product: DemandRequireEntity's fields; Type 2 is a package, else a single product. */
    private String demandRequire(Req req) {
        JsonObject product = store.find("products", "id", req.param("id", ""));
        JsonObject o = new JsonObject();
        o.addProperty("ConsultTEL", str(store.object("demandSettings"), "consultTel"));
        o.addProperty("Type", "2".equals(req.param("type")) ? 2 : 1);
        if (product != null) {
            o.addProperty("Id", str(product, "id"));
            o.addProperty("Title", str(product, "name"));
            o.addProperty("Pic", firstPic(product));
            int qty = req.intParam("qty", 1);
            o.addProperty("Price", num(product, "price") * Math.max(1, qty));
            o.addProperty("SubmitBtnText", product.has("rx") && product.get("rx").getAsBoolean() ? "提交需求" : "到货通知我");
        }
        return o.toString();
    }

    private String patientSwitch() {
        JsonObject o = answer(0, "");
        o.addProperty("Result", true);
        JsonObject data = new JsonObject();
        JsonObject settings = store.object("demandSettings");
        data.addProperty("RequireIsEnabledAuth", settings.has("requireIsEnabledAuth") && settings.get("requireIsEnabledAuth").getAsBoolean());
        o.add("Data", data);
        return o.toString();
    }

    /** Missing contact or region fields, or a bad mobile number, name the field that is wrong; null when the form is whole. */
    private String checkForm(Req req) {
        String[][] required = {{"txtConsignee", "请填写收货人"}, {"txtMobilephone", "请填写手机号"},
                {"RegionProvince", "请选择地区"}, {"RegionCity", "请选择地区"}, {"RegionArea", "请选择地区"},
                {"txtAddress", "请填写详细地址"}, {"hidden_ProductId", "商品不存在"}};
        for (String[] field : required) {
            if (req.param(field[0], "").trim().isEmpty()) {
                return field[1];
            }
        }
        if (!req.param("txtMobilephone").matches("1\\d{10}")) {
            return "请填写正确的手机号";
        }
        return null;
    }

    private JsonObject saveDemand(Req req) {
        JsonObject demand = new JsonObject();
        for (String key : new String[]{"txtConsignee", "txtMobilephone", "RegionProvince", "RegionCity", "RegionArea",
                "txtAddress", "hidden_ProductId", "h_ProductType", "addNumber", "txtRemark", "patientName",
                "patientAge", "patientSex", "patientIDCard", "storeDist"}) {
            if (req.param(key) != null) {
                demand.addProperty(key, req.param(key));
            }
        }
        JsonObject user = req.user();
        if (user != null && user.has("id")) {
            demand.add("userId", user.get("id"));
        }
        JsonArray demands = store.array("demands");
        demand.addProperty("id", String.valueOf(demands.size() + 1));
        demands.add(demand);
        return demand;
    }

    /** The old demand form reads the first quoted word of the answer: "0" saved, "-1" no such product, "1" form incomplete. */
    private String demandSubmit(Req req) {
        if (checkForm(req) != null) {
            return "\"1\"";
        }
        if (store.find("products", "id", req.param("hidden_ProductId")) == null) {
            return "\"-1\"";
        }
        saveDemand(req);
        return "\"0\"";
    }

    private String newDemandSubmit(Req req) {
        String problem = checkForm(req);
        if (problem == null && store.find("products", "id", req.param("hidden_ProductId")) == null) {
            problem = "商品不存在";
        }
        if (problem == null && req.param("patientIDCard") != null && !req.param("patientIDCard").matches("\\d{17}[\\dXx]")) {
            problem = "请填写正确的身份证号";
        }
        if (problem != null) {
            JsonObject o = answer(0, problem);
            o.addProperty("Result", false);
            return o.toString();
        }
        JsonObject demand = saveDemand(req);
        JsonObject o = answer(0, "提交成功，商品到货后我们会第一时间通知您");
        o.addProperty("Result", true);
        o.add("Data", new JsonPrimitive(demand.get("id").getAsString()));
        return o.toString();
    }
}
