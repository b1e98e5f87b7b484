/*
 * Turns one order-detail JSON string into a flat, ordered list of row entities plus a separate
 * list of bottom buttons, filling lists the caller supplies. The single static method walks the
 * JSON from top to bottom and appends rows in a fixed sequence: status and logistics traces,
 * address, each shop followed by its products, package contents and gifts, order-level gifts,
 * prescription pictures, delivery, insurance, invoice, remark and payment summary. The isModify
 * flag swaps the address and invoice rows for their modify variants and drops the status, trace
 * and button sections. Nothing is returned, and an error ends parsing early, leaving the rows
 * already appended in place.
 */
package com.dalnetra.app.orderDetail.util;

import android.text.TextUtils;

import com.dorsania.index.util.KadJsonUtil;
import com.dalnetra.app.orderDetail.entity.BaseOcEntity;
import com.dalnetra.app.orderDetail.entity.BtnEntity;
import com.dalnetra.app.orderDetail.entity.OcAddressEntity;
import com.dalnetra.app.orderDetail.entity.OcDeliveryWayEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftWithPriceEntity;
import com.dalnetra.app.orderDetail.entity.OcInvoiceDetailEntity;
import com.dalnetra.app.orderDetail.entity.OcInvoiceEntity;
import com.dalnetra.app.orderDetail.entity.OcModifyAddressEntity;
import com.dalnetra.app.orderDetail.entity.OcModifyInvoiceEntity;
import com.dalnetra.app.orderDetail.entity.OcOrderGiftHeaderEntity;
import com.dalnetra.app.orderDetail.entity.OcPayInfoEntity;
import com.dalnetra.app.orderDetail.entity.OcProductEntity;
import com.dalnetra.app.orderDetail.entity.OcRemarkEntity;
import com.dalnetra.app.orderDetail.entity.OcReturnNoWorryEntity;
import com.dalnetra.app.orderDetail.entity.OcShopEntity;
import com.dalnetra.app.orderDetail.entity.OcStateEntity;
import com.dalnetra.app.orderDetail.entity.OcTaoCanEntity;
import com.dalnetra.app.orderDetail.entity.OcTracesEntity;
import com.dalnetra.app.orderDetail.entity.RxPicsEntity;
import com.dalnetra.app.orderDetail.entity.TaoCanItemEntity;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so each call's output depends only on its arguments and on what the two passed
 * lists already hold.
 */
public class ParseDataUtil {

    /**
     * Appends to list and buttonList without clearing them, so calling it twice on the same lists
     * duplicates rows. Any exception is caught by the outer handler and only printed, and rows
     * appended before the failure stay in list. That includes invalid JSON, a non-object array
     * element or a failed cast. With invalid JSON nothing is appended at all, because the
     * JSONObject constructor throws before the first add.
     */
    public static void ParseOrderDetail(String orderDetailJsonStr, List<BaseOcEntity> list, List<BtnEntity>
            buttonList, boolean isModify) {
        try {
            JSONObject jsonObject = new JSONObject(orderDetailJsonStr);

            // The status row and the logistics traces exist only in the read-only view, so in
            // modify mode the first row can come at the earliest from the address section.
            if (!isModify) {
                // 状态栏数据
                OcStateEntity ocStateEntity = new OcStateEntity();
                // The third argument is the default handed to KadJsonUtil.parseJson, and the
                // (String) cast requires the value that comes back to be a String or null.
                ocStateEntity.setCreateTimeStr((String) KadJsonUtil.parseJson(jsonObject, "CreateTimeStr", ""));
                ocStateEntity.setOrderId((String) KadJsonUtil.parseJson(jsonObject, "OrderId", ""));
                ocStateEntity.setOrderStatusLogo((String) KadJsonUtil.parseJson(jsonObject, "OrderStatusLogo", ""));
                ocStateEntity.setOrderStatusName((String) KadJsonUtil.parseJson(jsonObject, "OrderStatusName", ""));
                ocStateEntity.setReservationOrderUrl((String) KadJsonUtil.parseJson(jsonObject,
                        "ReservationOrderUrl", ""));
                ocStateEntity.setRxOrderAgainUrl((String) KadJsonUtil.parseJson(jsonObject, "RxOrderAgainUrl", ""));
                list.add(ocStateEntity);

                // 物流跟踪
                JSONArray jsonArrayOrderTraces = KadJsonUtil.getJSONArray(jsonObject, "OrderTraces");
                // Each trace becomes its own row, in JSON order, and a missing or empty
                // OrderTraces array adds no rows.
                if (jsonArrayOrderTraces != null && jsonArrayOrderTraces.length() > 0) {
                    for (int i = 0; i < jsonArrayOrderTraces.length(); i++) {
                        JSONObject jsonObjctTrac = jsonArrayOrderTraces.getJSONObject(i);
                        OcTracesEntity ocTracesEntity = new OcTracesEntity();
                        ocTracesEntity.setCreateTimeStr((String) KadJsonUtil.parseJson(jsonObjctTrac,
                                "CreateTimeStr", ""));
                        ocTracesEntity.setConsignCode((String) KadJsonUtil.parseJson(jsonObjctTrac,
                                "ConsignCode", ""));
                        ocTracesEntity.setTraceDesc((String) KadJsonUtil.parseJson(jsonObjctTrac,
                                "TraceDesc", ""));
                        // Only index 0 is flagged as first, so three traces get the flags true,
                        // false, false, and whatever the server lists first carries the flag.
                        if (i == 0) {
                            ocTracesEntity.setFirstItem(true);
                        } else {
                            ocTracesEntity.setFirstItem(false);
                        }

                        list.add(ocTracesEntity);
                    }
                }
            }


            // 地址
            JSONObject jsonObjectAddress = KadJsonUtil.getJSONObject(jsonObject, "Address");
            // Both branches read the same five Address fields and differ only in the entity class:
            // OcModifyAddressEntity in modify mode and OcAddressEntity otherwise. An absent
            // Address object adds no row in either mode.
            if (isModify) {
                if (jsonObjectAddress != null) {
                    OcModifyAddressEntity ocAddressEntity = new OcModifyAddressEntity();
                    ocAddressEntity.setAddress((String) KadJsonUtil.parseJson(jsonObjectAddress, "Address", ""));
                    ocAddressEntity.setConsignee((String) KadJsonUtil.parseJson(jsonObjectAddress, "Consignee", ""));
                    ocAddressEntity.setDefault((Boolean) KadJsonUtil.parseJson(jsonObjectAddress, "IsDefault", false));
                    ocAddressEntity.setMobilePhone((String) KadJsonUtil.parseJson(jsonObjectAddress, "MobilePhone",
                            ""));
                    ocAddressEntity.setId((String) KadJsonUtil.parseJson(jsonObjectAddress, "Id", ""));

                    list.add(ocAddressEntity);
                }
            } else {
                if (jsonObjectAddress != null) {
                    OcAddressEntity ocAddressEntity = new OcAddressEntity();
                    ocAddressEntity.setAddress((String) KadJsonUtil.parseJson(jsonObjectAddress, "Address", ""));
                    ocAddressEntity.setConsignee((String) KadJsonUtil.parseJson(jsonObjectAddress, "Consignee", ""));
                    ocAddressEntity.setDefault((Boolean) KadJsonUtil.parseJson(jsonObjectAddress, "IsDefault", false));
                    ocAddressEntity.setMobilePhone((String) KadJsonUtil.parseJson(jsonObjectAddress, "MobilePhone",
                            ""));
                    ocAddressEntity.setId((String) KadJsonUtil.parseJson(jsonObjectAddress, "Id", ""));

                    list.add(ocAddressEntity);
                }
            }


            // 商店SellerOrders

            JSONArray jsonArraySellerOrders = KadJsonUtil.getJSONArray(jsonObject, "SellerOrders");
            // Rows for each seller are nested in order. There is one shop row, then for each
            // DetailList entry a product row followed directly by its package row and its gift
            // rows, so a product's extras sit right after it. Example: one shop with two products,
            // where the first has one package and one free gift, yields the rows shop, product,
            // package, gift, product.
            if (jsonArraySellerOrders != null && jsonArraySellerOrders.length() > 0) {
                for (int i = 0; i < jsonArraySellerOrders.length(); i++) {
                    JSONObject jsonObjctSeller = jsonArraySellerOrders.getJSONObject(i);
                    OcShopEntity ocShopEntity = new OcShopEntity();
                    ocShopEntity.setName((String) KadJsonUtil.parseJson(jsonObjctSeller,
                            "Name", ""));
                    ocShopEntity.setTotalProductPrice((String) KadJsonUtil.parseJson(jsonObjctSeller,
                            "TotalProductPrice", ""));

                    // The shop row is added before its details are read, so it still appears when
                    // DetailList is empty or absent.
                    list.add(ocShopEntity);

                    // 详情数据
                    JSONArray jsonArraySellDetail = KadJsonUtil.getJSONArray(jsonObjctSeller, "DetailList");
                    if (jsonArraySellDetail != null && jsonArraySellDetail.length() > 0) {
                        for (int j = 0; j < jsonArraySellDetail.length(); j++) {
                            JSONObject jsonObjectSellDetail = jsonArraySellDetail.getJSONObject(j);

                            OcProductEntity producEntity = new OcProductEntity();

                            producEntity.setNetPrice((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "NetPrice", ""));
                            producEntity.setPic((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "Pic", ""));
                            producEntity.setPicTips((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "PicTips", ""));
                            producEntity.setPrmCode((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "PrmCode", ""));
                            producEntity.setWareSkuCode((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "WareSkuCode", ""));
                            producEntity.setWareName((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "WareName", ""));
                            producEntity.setQty((String) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "Qty", ""));
                            // CanExchange is read with a Boolean default of false and cast to
                            // Boolean, unlike the string fields around it.
                            producEntity.setCanExchange((Boolean) KadJsonUtil.parseJson(jsonObjectSellDetail,
                                    "CanExchange", false));
                            list.add(producEntity);


                            // 是否有套餐
                            JSONArray jsonArrayChildOrder = KadJsonUtil.getJSONArray(jsonObjectSellDetail,
                                    "ChildOrderDetailList");
                            // One package row is added for each product that has
                            // ChildOrderDetailList entries. It holds all the children in its item
                            // list rather than one row each, and it starts out expanded.
                            if (jsonArrayChildOrder != null && jsonArrayChildOrder.length() > 0) {
                                OcTaoCanEntity taoCanEntity = new OcTaoCanEntity();
                                List<TaoCanItemEntity> childOrderItemLists = new ArrayList<>();
                                taoCanEntity.setExpend(true);

                                for (int k = 0; k < jsonArrayChildOrder.length(); k++) {
                                    JSONObject jsonObjectChild = jsonArrayChildOrder.getJSONObject(k);
                                    TaoCanItemEntity taoCanItemEntity = new TaoCanItemEntity();
                                    taoCanItemEntity.setWareName((String) KadJsonUtil.parseJson(jsonObjectChild,
                                            "WareName", ""));
                                    taoCanItemEntity.setWareSkuCode((String) KadJsonUtil.parseJson(jsonObjectChild,
                                            "WareSkuCode", ""));
                                    taoCanItemEntity.setPic((String) KadJsonUtil.parseJson(jsonObjectChild,
                                            "Pic", ""));
                                    taoCanItemEntity.setPrice((String) KadJsonUtil.parseJson(jsonObjectChild,
                                            "Price", ""));
                                    taoCanItemEntity.setQty((String) KadJsonUtil.parseJson(jsonObjectChild,
                                            "Qty", ""));
                                    childOrderItemLists.add(taoCanItemEntity);

                                }
                                // The item list is attached after the loop fills it, and the
                                // package row goes in right after the product row it belongs to.
                                taoCanEntity.setItemLists(childOrderItemLists);
                                list.add(taoCanEntity);
                            }

                            // 是否有赠品
                            JSONArray jsonArrayGiftGroup = KadJsonUtil.getJSONArray(jsonObjectSellDetail,
                                    "GiftGroups");
                            // Gift groups nested under a product produce product-level gifts,
                            // flagged with setOrderGift(false) to set them apart from the
                            // order-level gifts parsed further down.
                            if (jsonArrayGiftGroup != null && jsonArrayGiftGroup.length() > 0) {
                                for (int k = 0; k < jsonArrayGiftGroup.length(); k++) {
                                    JSONObject jsonObjectGiftGroup = jsonArrayGiftGroup.getJSONObject(k);

                                    // The group's Icon string is copied onto every gift in that
                                    // group, whether the gift is free or priced.
                                    String title = (String) KadJsonUtil.parseJson(jsonObjectGiftGroup,
                                            "Icon", "");

                                    JSONArray jsonArrayGift = KadJsonUtil.getJSONArray(jsonObjectGiftGroup,
                                            "Gifts");
                                    if (jsonArrayGift != null && jsonArrayGift.length() > 0) {
                                        for (int l = 0; l < jsonArrayGift.length(); l++) {
                                            JSONObject jsonObjectGift = jsonArrayGift.getJSONObject(l);

                                            // NetPrice is read as an Integer with a default of 0,
                                            // and its unboxed value picks the entity: 0 gives
                                            // OcGiftEntity and anything else gives
                                            // OcGiftWithPriceEntity. Example: NetPrice 15 makes a
                                            // priced gift row whose net price is the string "15".
                                            Integer netPrice = (Integer) KadJsonUtil.parseJson(jsonObjectGift,
                                                    "NetPrice", 0);

                                            if (netPrice == 0) {
                                                OcGiftEntity ocGiftEntity = new OcGiftEntity();
                                                ocGiftEntity.setQty((Integer) KadJsonUtil.parseJson(jsonObjectGift,

                                                        "Qty", 0));
                                                // This branch runs only when netPrice is 0, so the
                                                // net price stored here is always the string "0".
                                                ocGiftEntity.setNetPrice(String.valueOf(netPrice));
                                                ocGiftEntity.setOriginalPrice((String) KadJsonUtil.parseJson(jsonObjectGift,

                                                        "OriginalPrice", ""));
                                                ocGiftEntity.setPic((String) KadJsonUtil.parseJson(jsonObjectGift,

                                                        "Pic", ""));
                                                ocGiftEntity.setWareName((String) KadJsonUtil.parseJson(jsonObjectGift,

                                                        "WareName", ""));
                                                ocGiftEntity.setWareSkuCode((String) KadJsonUtil.parseJson(jsonObjectGift,

                                                        "WareSkuCode", ""));
                                                ocGiftEntity.setIcon(title);
                                                ocGiftEntity.setOrderGift(false);
                                                ocGiftEntity.setCanExchange((Boolean) KadJsonUtil.parseJson
                                                        (jsonObjectGift, "CanExchange", false));
                                                ocGiftEntity.setDetailType((Integer) KadJsonUtil.parseJson
                                                        (jsonObjectGift, "DetailType", 0));

                                                // The first-item flag restarts in each gift group
                                                // because l begins at 0 again, and it depends on
                                                // position alone, not on whether the gift is free or
                                                // priced. Two groups of two gifts give the flags
                                                // true, false, true, false.
                                                if (l == 0) {
                                                    ocGiftEntity.setFirstItem(true);
                                                } else {
                                                    ocGiftEntity.setFirstItem(false);
                                                }
                                                list.add(ocGiftEntity);
                                            } else {
                                                // 带价格的赠品
                                                OcGiftWithPriceEntity ocGiftEntity = new OcGiftWithPriceEntity();
                                                ocGiftEntity.setQty((Integer) KadJsonUtil.parseJson(jsonObjectGift,
                                                        "Qty", 0));
                                                ocGiftEntity.setNetPrice(String.valueOf(netPrice));
                                                ocGiftEntity.setOriginalPrice((String) KadJsonUtil.parseJson(jsonObjectGift,
                                                        "OriginalPrice", ""));
                                                ocGiftEntity.setPic((String) KadJsonUtil.parseJson(jsonObjectGift,
                                                        "Pic", ""));
                                                ocGiftEntity.setWareName((String) KadJsonUtil.parseJson(jsonObjectGift,
                                                        "WareName", ""));
                                                ocGiftEntity.setWareSkuCode((String) KadJsonUtil.parseJson(jsonObjectGift,
                                                        "WareSkuCode", ""));
                                                ocGiftEntity.setIcon(title);
                                                ocGiftEntity.setCanExchange((Boolean) KadJsonUtil.parseJson
                                                        (jsonObjectGift, "CanExchange", false));
                                                ocGiftEntity.setDetailType((Integer) KadJsonUtil.parseJson
                                                        (jsonObjectGift, "DetailType", 0));
                                                ocGiftEntity.setOrderGift(false);
                                                if (l == 0) {
                                                    ocGiftEntity.setFirstItem(true);
                                                } else {
                                                    ocGiftEntity.setFirstItem(false);
                                                }

                                                list.add(ocGiftEntity);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // 是否有赠品GiftGroups
            String orderGiftAmt = (String) KadJsonUtil.parseJson(jsonObject, "OrderGiftAmt", "");

            JSONArray jsonArrayGiftGroup = KadJsonUtil.getJSONArray(jsonObject, "GiftGroups");
            // Order-level gifts need both a non-empty OrderGiftAmt and a non-empty GiftGroups
            // array. If either is missing, neither the header nor any gift row is added, even when
            // gifts are present.
            if (!TextUtils.isEmpty(orderGiftAmt) && jsonArrayGiftGroup != null && jsonArrayGiftGroup.length() > 0) {

                // 赠品的表头
                OcOrderGiftHeaderEntity giftHeaderEntity = new OcOrderGiftHeaderEntity();
                // The header carries OrderGiftAmt as its total and is placed before every
                // order-level gift row.
                giftHeaderEntity.setTotalPrice(orderGiftAmt);
                list.add(giftHeaderEntity);

                for (int k = 0; k < jsonArrayGiftGroup.length(); k++) {
                    JSONObject jsonObjectGiftGroup = jsonArrayGiftGroup.getJSONObject(k);

                    String title = (String) KadJsonUtil.parseJson(jsonObjectGiftGroup,
                            "Icon", "");

                    JSONArray jsonArrayGift = KadJsonUtil.getJSONArray(jsonObjectGiftGroup,
                            "Gifts");
                    if (jsonArrayGift != null && jsonArrayGift.length() > 0) {
                        for (int l = 0; l < jsonArrayGift.length(); l++) {
                            JSONObject jsonObjectGift = jsonArrayGift.getJSONObject(l);

                            // The same free-or-priced split applies as for product gifts. These
                            // rows are flagged setOrderGift(true), and unlike product gifts they
                            // get no CanExchange or DetailType value here.
                            Integer netPrice = (Integer) KadJsonUtil.parseJson(jsonObjectGift, "NetPrice", 0);

                            // 价格为0的按普通赠品处理
                            if (netPrice == 0) {
                                OcGiftEntity ocGiftEntity = new OcGiftEntity();
                                ocGiftEntity.setQty((Integer) KadJsonUtil.parseJson(jsonObjectGift,
                                        "Qty", 0));
                                ocGiftEntity.setNetPrice(String.valueOf(netPrice));
                                ocGiftEntity.setOriginalPrice((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "OriginalPrice", ""));
                                ocGiftEntity.setPic((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "Pic", ""));
                                ocGiftEntity.setWareName((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "WareName", ""));
                                ocGiftEntity.setWareSkuCode((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "WareSkuCode", ""));
                                ocGiftEntity.setIcon(title);
                                ocGiftEntity.setOrderGift(true);

                                if (l == 0) {
                                    ocGiftEntity.setFirstItem(true);
                                } else {
                                    ocGiftEntity.setFirstItem(false);
                                }

                                list.add(ocGiftEntity); // 加入到主列表里
                            } else {
                                // 带价格的赠品
                                OcGiftWithPriceEntity ocGiftEntity = new OcGiftWithPriceEntity();
                                ocGiftEntity.setQty((Integer) KadJsonUtil.parseJson(jsonObjectGift,
                                        "Qty", 0));
                                ocGiftEntity.setNetPrice(String.valueOf(netPrice));
                                ocGiftEntity.setOriginalPrice((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "OriginalPrice", ""));
                                ocGiftEntity.setPic((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "Pic", ""));
                                ocGiftEntity.setWareName((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "WareName", ""));
                                ocGiftEntity.setWareSkuCode((String) KadJsonUtil.parseJson(jsonObjectGift,
                                        "WareSkuCode", ""));
                                ocGiftEntity.setIcon(title);
                                ocGiftEntity.setOrderGift(true);

                                if (l == 0) {
                                    ocGiftEntity.setFirstItem(true);
                                } else {
                                    ocGiftEntity.setFirstItem(false);
                                }

                                list.add(ocGiftEntity);
                            }


                        }
                    }
                }
            }

            // 处方信息
            JSONArray jsonArrayRxPics = KadJsonUtil.getJSONArray(jsonObject, "RxPics");
            // All prescription pictures go into a single row as a list of strings. The (String)
            // cast means a non-string array element throws, which ends parsing through the outer
            // catch so the delivery, invoice and payment rows are never added.
            if (jsonArrayRxPics != null && jsonArrayRxPics.length() > 0) {
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < jsonArrayRxPics.length(); i++) {
                    String str = (String) jsonArrayRxPics.get(i);
                    strings.add(str);
                }
                RxPicsEntity rxPicsEntity = new RxPicsEntity();
                rxPicsEntity.setRxPics(strings);
                list.add(rxPicsEntity);
            }

            // 配送方式

            JSONObject jsonObjectDistribution = KadJsonUtil.getJSONObject(jsonObject, "Distribution");

            // A delivery row is added only when a Distribution object is present, and its three
            // names are all read as strings.
            if (jsonObjectDistribution != null) {
                OcDeliveryWayEntity deliveryWayEntity = new OcDeliveryWayEntity();

                deliveryWayEntity.setPayConName((String) KadJsonUtil.parseJson(jsonObjectDistribution,
                        "PayConName", ""));
                deliveryWayEntity.setSendTypeName((String) KadJsonUtil.parseJson(jsonObjectDistribution,
                        "SendTypeName", ""));
                deliveryWayEntity.setSendRequestName((String) KadJsonUtil.parseJson(jsonObjectDistribution,
                        "SendRequestName", ""));

                list.add(deliveryWayEntity);
            }

            // 退货无忧（是否有运费险/退换货险等信息）
            OcReturnNoWorryEntity returnNoWorryEntity = new OcReturnNoWorryEntity();
            Boolean freightIns = (Boolean) KadJsonUtil.parseJson(jsonObject, "IsFreightInsurance",
                    false);
            Boolean isExchInsurance = (Boolean) KadJsonUtil.parseJson(jsonObject, "IsExchangeInsurance",
                    false);

            // An insurance row is added when at least one of the two flags is true, and the three
            // amounts are then read as Doubles with a default of 0.0. FreightInsuranceCompensate
            // is stored on the row but is not part of the payment total computed below.
            if (freightIns || isExchInsurance) {
                returnNoWorryEntity.setIsFreightInsurance(freightIns);
                returnNoWorryEntity.setIsExchangeInsurance(isExchInsurance);
                returnNoWorryEntity.setFreightInsurance((Double) KadJsonUtil.parseJson(jsonObject, "FreightInsurance", 0.0));
                returnNoWorryEntity.setFreightInsuranceCompensate((Double) KadJsonUtil.parseJson(jsonObject, "FreightInsuranceCompensate", 0.0));
                returnNoWorryEntity.setExchangeInsurance((Double) KadJsonUtil.parseJson(jsonObject, "ExchangeInsurance", 0.0));

                list.add(returnNoWorryEntity);
            }

            // 发票信息+发票详情
            JSONObject jsonObjectInvoice = KadJsonUtil.getJSONObject(jsonObject, "Invoice");
            // optString gives an empty string when InvoiceList is absent, so no invoice details
            // are parsed and the rows below are still added.
            String invoiceList = jsonObject.optString("InvoiceList", "");
            // One detail list is built here and shared by whichever invoice entity gets created.
            // It stays empty when InvoiceList is blank.
            List<OcInvoiceDetailEntity> invoiceDetailEntityList = new ArrayList<>();

            //解析发票详情，失败时忽略
            try {
                // The empty catch swallows failures in JsonUtils.parseJson2List, so a malformed
                // InvoiceList gives an invoice row with no details instead of ending the whole
                // parse. Because addAll runs only after parsing returns, a failure inside
                // parseJson2List adds nothing to the list.
                if (!TextUtils.isEmpty(invoiceList)) {
                    invoiceDetailEntityList.clear();
                    invoiceDetailEntityList.addAll(JsonUtils.parseJson2List(invoiceList, OcInvoiceDetailEntity.class));
                }
            } catch (Exception e) {

            }

            // In modify mode the row is an OcModifyInvoiceEntity. It is added only when Invoice is
            // present, so every modify invoice row this method adds has hasOldInVoice set to true.
            if (isModify) {
                OcModifyInvoiceEntity invoiceEntity = new OcModifyInvoiceEntity();

                if (jsonObjectInvoice != null) {
                    invoiceEntity.setHasOldInVoice(true);
                    invoiceEntity.setTypeName((String) KadJsonUtil.parseJson(jsonObjectInvoice, "TypeName", ""));
                    invoiceEntity.setTitle((String) KadJsonUtil.parseJson(jsonObjectInvoice, "Title", ""));
                    invoiceEntity.setOcInvoiceDetailEntityList(invoiceDetailEntityList);
                    list.add(invoiceEntity);
                }
            } else {
                // The read-only branch likewise adds no invoice row when Invoice is absent, even
                // if InvoiceList held details.
                if (jsonObjectInvoice != null) {
                    OcInvoiceEntity invoiceEntity = new OcInvoiceEntity();
                    invoiceEntity.setTypeName((String) KadJsonUtil.parseJson(jsonObjectInvoice, "TypeName", ""));
                    invoiceEntity.setTitle((String) KadJsonUtil.parseJson(jsonObjectInvoice, "Title", ""));
                    invoiceEntity.setInvoiceDetailEntityList(invoiceDetailEntityList);
                    list.add(invoiceEntity);
                }
            }


            // 备注
            String remark = (String) KadJsonUtil.parseJson(jsonObject, "Remark", "");
            // The remark row is skipped when the remark is null or empty, as judged by
            // TextUtils.isEmpty.
            if (!TextUtils.isEmpty(remark)) {
                OcRemarkEntity remarkEntity = new OcRemarkEntity();
                remarkEntity.setRemark(remark);
                list.add(remarkEntity);
            }

            // 支付信息
            OcPayInfoEntity payInfoEntity = new OcPayInfoEntity();
            // The payment row is added in both modes on every parse that gets this far, and it is
            // the last row appended to list.
            payInfoEntity.setFreightCost((String) KadJsonUtil.parseJson(jsonObject, "FreightCost", ""));
            payInfoEntity.setOrderAmt((String) KadJsonUtil.parseJson(jsonObject, "OrderAmt", ""));
            payInfoEntity.setPointsAmt((String) KadJsonUtil.parseJson(jsonObject, "PointsAmt", ""));
            payInfoEntity.setProductAmt((String) KadJsonUtil.parseJson(jsonObject, "ProductAmt", ""));
            payInfoEntity.setRefundServiceCode((String) KadJsonUtil.parseJson(jsonObject, "RefundServiceCode", ""));
            payInfoEntity.setCouponAmt((String) KadJsonUtil.parseJson(jsonObject, "CouponAmt", ""));

            // 是否有运费的显示处理
            if (returnNoWorryEntity.isIsExchangeInsurance() || returnNoWorryEntity.isIsFreightInsurance()) {
                // ExchangeAmt is the sum of the premiums whose flag is set. Example: exchange 2.5
                // and freight 1.0 with both flags on give amt 3.5, which is passed to
                // TextUtil.twoFormat. With only the freight flag on, amt is 1.0, and with neither
                // flag on the else branch sets an empty string.
                double amt = 0.0;
                if (returnNoWorryEntity.isIsExchangeInsurance()) {
                    amt += returnNoWorryEntity.getExchangeInsurance();
                }

                if (returnNoWorryEntity.isIsFreightInsurance()) {
                    amt += returnNoWorryEntity.getFreightInsurance();
                }

                payInfoEntity.setExchangeAmt(TextUtil.twoFormat(amt));
            } else {
                payInfoEntity.setExchangeAmt("");
            }

            list.add(payInfoEntity);

            // 如果不是可编辑界面，获取底部的按钮
            if (!isModify && buttonList != null) {
                // 底部的按钮
                JSONArray jsonArrayButtons = KadJsonUtil.getJSONArray(jsonObject, "Buttons");
                // Buttons go into the separate buttonList, not into list, and each one takes
                // BtnCode and BtnText as strings. They are skipped in modify mode or when
                // buttonList is null, so a caller that needs no buttons may pass null.
                if (jsonArrayButtons != null && jsonArrayButtons.length() > 0) {
                    for (int i = 0; i < jsonArrayButtons.length(); i++) {
                        JSONObject jsonObjectBtn = jsonArrayButtons.getJSONObject(i);
                        BtnEntity btnEntity = new BtnEntity();
                        btnEntity.setBtnCode((String) KadJsonUtil.parseJson(jsonObjectBtn, "BtnCode", ""));
                        btnEntity.setBtnText((String) KadJsonUtil.parseJson(jsonObjectBtn, "BtnText", ""));
                        buttonList.add(btnEntity);
                    }
                }
            }
        } catch (Exception e) {
            // Only the stack trace is printed, so the caller learns of a failure only from a
            // shorter list.
            e.printStackTrace();
        }
    }

}
