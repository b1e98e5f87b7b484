/*
 * Turns a link URI into one in-app navigation call. start() first requires the expected scheme and
 * the webview authority, then reads the mode query parameter and runs the matching private helper.
 * Each helper checks its own parameters and, if the IActivityJump given to setJump is present,
 * calls one method on it and returns true. Query parameter names are matched ignoring case through
 * getRealKey, but mode values are compared exactly, except goGoodsDetail. setJump must come before
 * start(), since every helper returns false while jump is null; false also covers a failed check,
 * a missing or unknown mode and bad parameters.
 */
package com.dalnetra.app.link;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dalnetra.app.basic.IActivityJump;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.URLUtil;

import java.util.Iterator;
import java.util.Set;

public class Link {
    /**
     * Parsed link that check() and every query lookup read; only the constructors set it.
     */
    private Uri uri;
    /**
     * Navigation target that stays null until setJump; while it is null every helper returns false
     * without navigating.
     */
    private IActivityJump jump;

    /**
     * The Uri is stored as given; nothing about it is checked until start() runs check().
     */
    public Link(Uri uri) {
        this.uri = uri;
    }

    /**
     * Uri.parse does no validation, so a string without the expected scheme or authority is only
     * rejected later, when start() calls check().
     */
    public Link(String url) {
        this.uri = Uri.parse(url);
    }

    /**
     * Accepts only the expected scheme together with the webview authority, both compared ignoring
     * case. A missing scheme or authority is null, fails equalsIgnoreCase and causes the throw,
     * which start() turns into false.
     */
    private void check() throws Exception {
        if (!"kad".equalsIgnoreCase(uri.getScheme()) || !"webview".equalsIgnoreCase(uri.getAuthority())) {
            throw new Exception("未授权协议或主机");
        }
    }

    /**
     * Case-insensitive presence test on parameter names only, so both productId and PRODUCTID
     * match the key productId, and a name with an empty value still counts as present.
     * getQueryParameterNames needs API 11 (HONEYCOMB), so below that nameSet stays null and every
     * key counts as absent.
     */
    private boolean contains(String key) {
        Set<String> nameSet = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            nameSet = uri.getQueryParameterNames();
        }
        if (nameSet != null && !nameSet.isEmpty()) {
            for (String name : nameSet) {
                if (name.equalsIgnoreCase(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves the spelling the link actually uses through getRealKey, then reads the value with
     * Uri.getQueryParameter, which decodes it and stops at the next &. If no name matches, realKey
     * is an empty string and that empty key is passed on.
     */
    private String get(String key) {
        String realKey = getRealKey(key);
        return uri.getQueryParameter(realKey);
    }

    /**
     * Returns the raw text after the first url= in the whole link, not just the url parameter's
     * value, so a target holding its own ? and & survives. For example, with
     * ?mode=openUrl&url=a/b?x=1&y=2 it returns a/b?x=1&y=2, where get would return only a/b?x=1.
     * realKey only requires that some url name exists. The split itself is case-sensitive, so a
     * link spelled only URL= splits into one piece and yields an empty string.
     */
    private String getOpenUrlPath(String key) {
        String realKey = getRealKey(key);
        if (!TextUtils.isEmpty(realKey)) {
            String[] urlArray = uri.toString().split("url=", 2);
            if (urlArray != null && urlArray.length == 2) {
                return urlArray[1];
            }
        }
        return "";
    }

    /**
     * Linear search for the first parameter name, in set iteration order, that equals key ignoring
     * case. It returns that name exactly as written in the link, so getQueryParameter can find it.
     * It returns an empty string when nothing matches or when the API level is below 11.
     */
    private String getRealKey(String key) {
        Set<String> nameSet = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            nameSet = uri.getQueryParameterNames();
        }
        if (nameSet != null && !nameSet.isEmpty()) {
            for (String name : nameSet) {
                if (name.equalsIgnoreCase(key)) {
                    return name;
                }
            }
        }
        return "";
    }

    /**
     * Must be called before start(). Leaving jump null makes every recognised mode return false.
     */
    public void setJump(IActivityJump jump) {
        this.jump = jump;
    }

    /**
     * Returns true only when exactly one jump method was called. The scheme and authority check
     * runs first, so no parameter of a rejected link is read. Its exception is printed and
     * swallowed rather than rethrown.
     */
    public boolean start() {
        try {
            check();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // An absent mode and an empty mode are both treated as invalid and logged.
        String mode = get("mode");
        if (mode == null || mode.equals("")) {
            LogUtil.println("跳转错误");
            return false;
        }
        // This is the only mode compared ignoring case; every mode below uses equals. productId is
        // preferred and p0 is the fallback; a link with neither returns false. The id's value is
        // not checked for emptiness, here or in startProductDetail.
        if (mode.equalsIgnoreCase("goGoodsDetail")) {
            if (contains("productId")) {
                String productId = get("productId");
                return startProductDetail(productId);
            }
            if (contains("p0")) {
                String productId = get("p0");
                return startProductDetail(productId);
            }
            return false;
        }
        // url is read through getOpenUrlPath to keep the full target. The p0 fallback goes through
        // get, so it is decoded and cut at the next &.
        if (mode.equals("openUrl")) {
            if (contains("url")) {
                String url = getOpenUrlPath("url");
                return startWebView(url);
            }
            if (contains("p0")) {
                String url = get("p0");
                return startWebView(url);
            }
            return false;
        }
        // startProductList requires both values to be non-empty and passes them to goGoodsList in
        // reverse order, nodeId first.
        if (mode.equals("goGoodsList")) {
            String name = get("nodeName");
            String nodeId = get("nodeId");
            return startProductList(name, nodeId);
        }
        // keyWord is found ignoring case like every parameter name; startSearchList rejects an
        // empty value.
        if (mode.equals("goSearchList")) {
            String keyWord = get("keyWord");
            return startSearchList(keyWord);
        }
        if (mode.equals("goMicroHealth")) {
            return startMicroHealth();
        }
        if (mode.equals("goSeckill")) {
            return startSeckill();
        }
        if (mode.equals("goMedicineRemind")) {
            return startMedicineRemind();
        }
        if (mode.equals("goShareCode")) {
            return startShareCode();
        }
        if (mode.equals("goPromotion")) {
            return startPromotion();
        }
        if (mode.equals("goFootPrint")) {
            return startFootPrint();
        }
        if (mode.equals("goShake")) {
            return startShake();
        }
        // Every order-id mode (goChoosePay, goTranSport, goEKaTongPay, goYaoShiKaPay,
        // goOrderCancel, goOrderDetail) returns false for a missing or empty orderId.
        if (mode.equals("goChoosePay")) {
            String orderId = get("orderId");
            return startChoosePay(orderId);
        }
        if (mode.equals("goPersonalCustom")) {
            return startPersonalCustom();
        }
        if (mode.equals("goSplash")) {
            return startSplash();
        }
        if (mode.equals("goTranSport")) {
            String orderId = get("orderId");
            return startTranSport(orderId);
        }
        if (mode.equals("goUpgrade")) {
            return startUpgrade();
        }
        if (mode.equals("goChatCenter")) {
            return startChatCenter();
        }
        if (mode.equals("goMyCoupon")) {
            return startMyCoupon();
        }
        if (mode.equals("goLogin")) {
            return startLogin();
        }
        if (mode.equals("goSetting")) {
            return startSetting();
        }
        if (mode.equals("goCollectionDirectory")) {
            return startCollectionDirectory();
        }
        // type must parse as a decimal integer. For example, type=2 opens order list 2, while
        // type=all returns false.
        if (mode.equals("goOrderList")) {
            String type = get("type");
            return startOrderList(type);
        }
        if (mode.equals("goEKaTongPay")) {
            String orderId = get("orderId");
            return startEKaTongPay(orderId);
        }
        if (mode.equals("goYaoShiKaPay")) {
            String orderId = get("orderId");
            return startYaoShiKa(orderId);
        }
        if (mode.equals("goOrderCancel")) {
            String orderId = get("orderId");
            return startOrderCancel(orderId);
        }
        // goCart and goShoppingCar are separate modes that call different jump methods, startCart
        // and startShoppingCar.
        if (mode.equals("goCart")) {
            return goCart();
        }
        if (mode.equals("goModifyPassword")) {
            return startModifyPassword();
        }
        // phone must be non-empty, or startSecuritySetting returns false.
        if (mode.equals("goSecuritySetting")) {
            String phone = get("phone");
            return startSecuritySetting(phone);
        }
        if (mode.equals("goScan")) {
            return goScan();
        }
        if (mode.equals("goRegister")) {
            return startRegister();
        }
        if (mode.equals("goMessageCenter")) {
            return startMessageCenter();
        }
        if (mode.equals("goShoppingCar")) {
            return goShoppingCar();
        }
        if (mode.equals("goHome")) {
            return goHome();
        }
        if (mode.equals("goPercenCenter")) {
            return goPercenCenter();
        }
        // goSearch takes no parameter and calls jump.goSeacher. The keyword search is the
        // goSearchList mode, which calls jump.goSearch with a value.
        if (mode.equals("goSearch")) {
            return goSearch();
        }
        if (mode.equals("goMyIntegral")) {
            return goMyIntegral();
        }
        if (mode.equals("goQuickSearchMedicine")) {
            return goQuickSearchMedicine();
        }
        if (mode.equals("goCategory")) {
            return goCategory();
        }
        if (mode.equals("goToPraiseShits")) {
            return goToPraiseShits();
        }
        if (mode.equals("goBarCode")) {
            return goBarCode();
        }
        if (mode.equals("goOrderDetail")) {
            String orderId = get("orderId");
            return goOrderDetail(orderId);
        }
        if (mode.equals("goAddMedicRemind")) {
            String name = get("name");
            return goAddMedicRemind(name);
        }
        if (mode.equals("goTakeMedicRemind")) {
            return goTakeMedicRemind();
        }
        if (mode.equals("goMyTinyHealth")) {
            return goMyTinyHealth();
        }
        if (mode.equals("goToBMI")) {
            return goToBMI();
        }
        if (mode.equals("goToBloodPressure")) {
            return goToBloodPressure();
        }
        // Both ids are required. They are read orderId first, but goOrderOverView takes userId
        // first.
        if (mode.equals("goOrderOverView")) {
            String orderId = get("orderId");
            String userId = get("userId");
            return goOrderOverView(userId, orderId);
        }
        if (mode.equals("goScannerHistory")) {
            return goScannerHistory();
        }
        if (mode.equals("goSign")) {
            return goSign();
        }
        if (mode.equals("goInviteCode")) {
            return goInviteCode();
        }
        if (mode.equals("goHomeShake")) {
            return goHomeShake();
        }
        if (mode.equals("goShakeTrees")) {
            return goShakeTrees();
        }
        if (mode.equals("goHealthScience")) {
            return goHealthScience();
        }
        // goDex and startCustomPlugin read url through get, so the value is decoded and ends at
        // the next &, unlike openUrl. Only startCustomPlugin also requires URLUtil.isKadDomain to
        // accept it.
        if (mode.equals("goDex")) {
            String url = get("url");
            return goDex(url);
        }
        if (mode.equals("startCustomPlugin")) {
            String url = get("url");
            return startPlugin(url);
        }
        // id, type and qty are all required, and type and qty must parse as integers. For example,
        // qty=3 passes, while qty=3.5 returns false.
        if (mode.equals("goNewDemand")) {
            String id = get("id");
            String type = get("type");
            String qty = get("qty");
            return goNewDemand(id, type, qty);
        }
        if (mode.equals("goRefund")) {
            return goRefund();
        }
        if (mode.equals("goMyEvaluate")) {
            return goMyEvaluate();
        }
        // Any mode not listed above ends here, including a case variant such as GOHOME.
        LogUtil.println("跳转错误");
        return false;
    }

    /**
     * The parameterless helpers share one pattern: call the one jump method and return true, or
     * return false when jump is null.
     */
    private boolean goHealthScience() {
        if (jump != null) {
            jump.goHealthScience();
            return true;
        } else {
            return false;
        }
    }

    private boolean goShakeTrees() {
        if (jump != null) {
            jump.goShakeTrees();
            return true;
        } else {
            return false;
        }
    }

    private boolean goHomeShake() {
        if (jump != null) {
            jump.goHomeShake();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same null-jump rule as the neighbouring helpers, written with an early return instead of
     * else.
     */
    private boolean goInviteCode() {
        if (jump != null) {
            jump.goInviteCode();
            return true;
        }
        return false;
    }

    private boolean goSign() {
        if (jump != null) {
            jump.goSign();
            return true;
        } else {
            return false;
        }
    }

    private boolean goScannerHistory() {
        if (jump != null) {
            jump.goScannerHistory();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires jump plus a non-null, non-empty userId and orderId. If any one is missing it
     * returns false without navigating.
     */
    private boolean goOrderOverView(String userId, String orderId) {
        if (jump != null && userId != null && orderId != null && !userId.equals("") && !orderId.equals("")) {
            jump.goOrderOverView(userId, orderId);
            return true;
        } else {
            return false;
        }
    }

    private boolean goToBloodPressure() {
        if (jump != null) {
            jump.goToBloodPressure();
            return true;
        } else {
            return false;
        }
    }

    private boolean goToBMI() {
        if (jump != null) {
            jump.goToBMI();
            return true;
        } else {
            return false;
        }
    }

    private boolean goMyTinyHealth() {
        if (jump != null) {
            jump.goMyTinyHealth();
            return true;
        } else {
            return false;
        }
    }

    private boolean goTakeMedicRemind() {
        if (jump != null) {
            jump.goTakeMedicRemind();
            return true;
        } else {
            return false;
        }
    }

    /**
     * name comes from the name query parameter and must be non-empty.
     */
    private boolean goAddMedicRemind(String name) {
        if (jump != null && name != null && !name.equals("")) {
            jump.goAddMedicRemind(name);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same orderId rule as the other order helpers: null or empty returns false.
     */
    private boolean goOrderDetail(String orderId) {
        if (jump != null && orderId != null && !orderId.equals("")) {
            jump.goOrderDetail(orderId);
            return true;
        } else {
            return false;
        }
    }

    private boolean goBarCode() {
        if (jump != null) {
            jump.goBarCode();
            return true;
        } else {
            return false;
        }
    }

    private boolean goToPraiseShits() {
        if (jump != null) {
            jump.goToPraiseShits();
            return true;
        } else {
            return false;
        }
    }

    private boolean goCategory() {
        if (jump != null) {
            jump.goCategory();
            return true;
        } else {
            return false;
        }
    }

    private boolean goQuickSearchMedicine() {
        if (jump != null) {
            jump.goQuickSearchMedicine();
            return true;
        } else {
            return false;
        }
    }

    private boolean goMyIntegral() {
        if (jump != null) {
            jump.goMyIntegral();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reached from the goSearch mode; it opens the search screen through goSeacher, not through
     * the keyword method goSearch.
     */
    private boolean goSearch() {
        if (jump != null) {
            jump.goSeacher();
            return true;
        } else {
            return false;
        }
    }

    private boolean goPercenCenter() {
        if (jump != null) {
            jump.goPercenCenter();
            return true;
        } else {
            return false;
        }
    }

    private boolean goHome() {
        if (jump != null) {
            jump.goHome();
            return true;
        } else {
            return false;
        }
    }

    private boolean goShoppingCar() {
        if (jump != null) {
            jump.startShoppingCar();
            return true;
        } else {
            return false;
        }
    }

    private boolean startMessageCenter() {
        if (jump != null) {
            jump.startMessageCenter();
            return true;
        } else {
            return false;
        }
    }

    private boolean startRegister() {
        if (jump != null) {
            jump.goRegister();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goScan mode lands here and calls jump.startScan.
     */
    private boolean goScan() {
        if (jump != null) {
            jump.startScan();
            return true;
        } else {
            return false;
        }
    }

    /**
     * phone is forwarded unchanged; only null and empty values are rejected.
     */
    private boolean startSecuritySetting(String phone) {
        if (jump != null && phone != null && !phone.equals("")) {
            jump.startSecuritySetting(phone);
            return true;
        } else {
            return false;
        }
    }

    private boolean startModifyPassword() {
        if (jump != null) {
            jump.startModifyPassword();
            return true;
        } else {
            return false;
        }
    }

    private boolean goCart() {
        if (jump != null) {
            jump.startCart();
            return true;
        } else {
            return false;
        }
    }

    private boolean startOrderCancel(String orderId) {
        if (jump != null && orderId != null && !orderId.equals("")) {
            jump.startOrderCancel(orderId);
            return true;
        } else {
            return false;
        }
    }

    private boolean startYaoShiKa(String orderId) {
        if (jump != null && orderId != null && !orderId.equals("")) {
            jump.startYaoShiKa(orderId);
            return true;
        } else {
            return false;
        }
    }

    private boolean startEKaTongPay(String orderId) {
        if (jump != null && orderId != null && !orderId.equals("")) {
            jump.startEKaTongPay(orderId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Emptiness is checked before parsing, so Integer.valueOf never sees null. A parse failure
     * such as type=1a, a value with spaces or a number beyond int range returns false instead of
     * throwing.
     */
    private boolean startOrderList(String type) {
        if (jump != null && type != null && !type.equals("")) {
            Integer orderType;
            try {
                orderType = Integer.valueOf(type);
            } catch (NumberFormatException e) {
                return false;
            }
            jump.startOrderList(orderType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goCollectionDirectory mode lands here and calls jump.startFavorite.
     */
    private boolean startCollectionDirectory() {
        if (jump != null) {
            jump.startFavorite();
            return true;
        } else {
            return false;
        }
    }

    private boolean startSetting() {
        if (jump != null) {
            jump.startSetting();
            return true;
        } else {
            return false;
        }
    }

    private boolean startLogin() {
        if (jump != null) {
            jump.startLogin();
            return true;
        } else {
            return false;
        }
    }

    private boolean startMyCoupon() {
        if (jump != null) {
            jump.startMyCoupon();
            return true;
        } else {
            return false;
        }
    }

    private boolean startChatCenter() {
        if (jump != null) {
            jump.startChatCenter();
            return true;
        } else {
            return false;
        }
    }

    private boolean startUpgrade() {
        if (jump != null) {
            jump.startUpgrade();
            return true;
        } else {
            return false;
        }
    }

    /**
     * goTranSport needs a non-empty orderId, like the other order helpers.
     */
    private boolean startTranSport(String orderId) {
        if (jump != null && orderId != null && !orderId.equals("")) {
            jump.startTranSport(orderId);
            return true;
        } else {
            return false;
        }
    }

    private boolean startSplash() {
        if (jump != null) {
            jump.startSplash();
            return true;
        } else {
            return false;
        }
    }

    private boolean startPersonalCustom() {
        if (jump != null) {
            jump.startPersonalCustom();
            return true;
        } else {
            return false;
        }
    }

    private boolean startChoosePay(String orderId) {
        if (jump != null && orderId != null && !orderId.equals("")) {
            jump.startChoosePay(orderId);
            return true;
        } else {
            return false;
        }
    }

    private boolean startShake() {
        if (jump != null) {
            jump.startShake();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goFootPrint mode calls jump.goFootprint.
     */
    private boolean startFootPrint() {
        if (jump != null) {
            jump.goFootprint();
            return true;
        } else {
            return false;
        }
    }

    private boolean startPromotion() {
        if (jump != null) {
            jump.startPromotion();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goShareCode mode calls jump.startShareInviteCode.
     */
    private boolean startShareCode() {
        if (jump != null) {
            jump.startShareInviteCode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goMedicineRemind mode calls jump.startRemind.
     */
    private boolean startMedicineRemind() {
        if (jump != null) {
            jump.startRemind();
            return true;
        } else {
            return false;
        }
    }

    private boolean startSeckill() {
        if (jump != null) {
            jump.goSeckill();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goMicroHealth mode calls jump.startHealth.
     */
    private boolean startMicroHealth() {
        if (jump != null) {
            jump.startHealth();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Besides being non-empty, url must pass URLUtil.isKadDomain. A url rejected there returns
     * false and jump is not called.
     */
    private boolean startPlugin(String url) {
        if (jump != null && url != null && !url.equals("") && URLUtil.isKadDomain(url)) {
            jump.startCustomPlugin(url);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only null and empty urls are rejected here; no domain test is applied, unlike startPlugin.
     */
    private boolean goDex(String url) {
        if (jump != null && url != null && !url.equals("")) {
            jump.goDex(url);
            return true;
        } else {
            return false;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty. Both numbers are parsed before any call, so a
     * bad qty also blocks a valid type and nothing is navigated.
     */
    private boolean goNewDemand(String id, String type, String qty) {
        if (jump != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(qty)) {
            Integer demandType;
            Integer demandQty;
            try {
                demandType = Integer.valueOf(type);
                demandQty = Integer.valueOf(qty);
            } catch (NumberFormatException e) {
                return false;
            }
            jump.goNewDemand(id, demandType, demandQty);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goSearchList keyword is forwarded to jump.goSearch only when it is non-empty.
     */
    private boolean startSearchList(String value) {
        if (jump != null && value != null && !value.equals("")) {
            jump.goSearch(value);
            return true;
        } else {
            return false;
        }
    }

    private boolean goRefund() {
        if (jump != null) {
            jump.goRefund();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The goMyEvaluate mode calls jump.startMyEvaluate.
     */
    private boolean goMyEvaluate() {
        if (jump != null) {
            jump.startMyEvaluate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parameters arrive as (name, nodeId), but goGoodsList receives (nodeId, name). Both must be
     * non-null and non-empty.
     */
    private boolean startProductList(String name, String nodeId) {
        if (jump != null && nodeId != null && name != null && !nodeId.equals("") && !name.equals("")) {
            jump.goGoodsList(nodeId, name);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only jump is checked. An empty url from getOpenUrlPath, such as a link containing only URL=,
     * is still passed on and true is returned.
     */
    private boolean startWebView(String url) {
        if (jump != null) {
            jump.startWebView(url);
            return true;
        }
        return false;
    }

    /**
     * Like startWebView, this forwards productId as it is, so a present but empty productId still
     * navigates and returns true.
     */
    private boolean startProductDetail(String productId) {
        if (jump != null) {
            jump.goGoodsDetail(productId);
            return true;
        }
        return false;
    }


}
