package com.dalnetra.app.control;

import static com.dalnetra.app.control.CartTests.COLD;
import static com.dalnetra.app.control.CartTests.VITAMINS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.util.ShadowUtil;
import com.dorsania.wxj.config.Const;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirm the order the cart checks out (the seed user's default address, delivery and payment, a coupon,
 * points) and submit it: an unpaid order on the server, the lines leave the cart; buy now on a product page
 * confirms that product alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class, qualifiers = "w360dp-h2000dp")
public class ComfirmOrderTest {

    /** Signs in, fills the cart (2 x 15.80 + 89.00 = 120.60) and checks it out from the cart screen. */
    private static Activity checkOut() throws Exception {
        AccountTests.signIn();
        CartTests.add(COLD, 2);
        CartTests.add(VITAMINS, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥120.60");
        cart.findViewById(R.id.btn_compute).performClick();
        AccountTests.waitUntil("the confirm screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Activity comfirm = CartTests.next(cart, CartTests.COMFIRM);
        AccountTests.waitUntil("the order's rows", () -> !CartTests.texts(comfirm, R.id.tv_username).isEmpty());
        return comfirm;
    }

    /** Fills the temp cart with one 1005 and checks it out from the temp cart screen. */
    private static Activity tempCheckOut() throws Exception {
        CartTests.fillTempCart("1005", 1);
        Activity temp = AccountTests.start("com.dalnetra.app.control.TempCartActivity");
        AccountTests.waitUntil("the temp cart", () -> CartTests.texts(temp, R.id.ctv_name).size() == 1);
        temp.findViewById(R.id.btn_compute).performClick();
        AccountTests.waitUntil("the confirm screen", () -> shadowOf(temp).peekNextStartedActivity() != null);
        Activity comfirm = CartTests.next(temp, "com.dalnetra.app.control.TempComfirmOrderActivity");
        return comfirm;
    }

    private static void waitForDue(Activity comfirm, String due) {
        AccountTests.waitUntil("due " + due, () -> CartTests.text(comfirm, R.id.tv_cart_total_price).equals("实付款：" + due));
    }

    private static JsonArray orders() {
        JsonArray orders = AccountTests.store().getAsJsonArray("orders");
        return orders == null ? new JsonArray() : orders;
    }

    /** The order the app submitted, after the confirm screen moved on. */
    private static JsonObject submit(Activity comfirm, String nextScreen) {
        int before = orders().size();
        while (shadowOf(comfirm).getNextStartedActivity() != null) {
            // the screens started before (coupons, delivery) are done with
        }
        comfirm.findViewById(R.id.btn_compute).performClick();
        AccountTests.waitUntil("the next screen", () -> shadowOf(comfirm).peekNextStartedActivity() != null);
        assertEquals(nextScreen, shadowOf(comfirm).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(before + 1, orders().size());
        return orders().get(before).getAsJsonObject();
    }

    /**
     * The lines a store row (a JustifyTextView) or a checked option (a CheckedTextView) draws hold all its text,
     * within the view's height and width, and right of the picture (the option's check) drawn before them.
     */
    private static void assertDrawnWhole(android.widget.TextView row) {
        StringBuilder drawn = new StringBuilder();
        // the lowest line, the leftmost and rightmost text, the right edge of the pictures drawn before the text
        float[] at = { 0, row.getWidth(), 0, 0 };
        row.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(row.getWidth(), row.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.append(text);
                at[0] = Math.max(at[0], y);
                float width = paint.measureText(text);
                float left = x - (paint.getTextAlign() == android.graphics.Paint.Align.CENTER ? width / 2
                        : paint.getTextAlign() == android.graphics.Paint.Align.RIGHT ? width : 0);
                at[1] = Math.min(at[1], left);
                at[2] = Math.max(at[2], left + width);
            }

            @Override
            public void drawBitmap(android.graphics.Bitmap bitmap, android.graphics.Rect src, android.graphics.Rect dst,
                    android.graphics.Paint paint) {
                at[3] = drawn.length() == 0 ? Math.max(at[3], dst.right) : at[3];
                super.drawBitmap(bitmap, src, dst, paint);
            }
        });
        assertEquals(row.getText().toString(), drawn.toString());
        assertTrue(row.getText() + ": a line at " + at[0] + " of " + row.getHeight(), at[0] <= row.getHeight());
        assertTrue(row.getText() + ": drawn from " + at[1] + " to " + at[2] + ", after a picture up to " + at[3] + ", in "
                + row.getWidth(), at[1] >= at[3] && at[2] <= row.getWidth());
    }

    @Test
    public void buyNowOnTheProductPageConfirmsThatProductAlone() throws Exception {
        AccountTests.signIn();
        CartTests.add(VITAMINS, 1);
        final Activity page = com.dalnetra.app.StartApp.open(new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.dorsania.productdetail.ui.ProductDetailActivity").putExtra("productId", COLD));
        assertTrue(com.dalnetra.app.StartApp.waitFor(() -> com.dalnetra.app.StartApp.find(page.getWindow().getDecorView(), CartTests.COLD_NAME) != null));

        assertTrue(com.dalnetra.app.StartApp.touch(page.findViewById(R.id.module_fastbuy_btn)));
        assertTrue(com.dalnetra.app.StartApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent comfirm = shadowOf(page).getNextStartedActivity();
        assertEquals(CartTests.COMFIRM, comfirm.getComponent().getClassName());
        String data = comfirm.getStringExtra("data");
        assertTrue(data, data.contains(CartTests.COLD_NAME) && !data.contains(CartTests.VITAMINS_NAME));
    }

    @Test
    public void theCheckedOutCartBecomesAnUnpaidOrderAndLeavesTheCart() throws Exception {
        Activity comfirm = checkOut();
        assertTrue(CartTests.texts(comfirm, R.id.tv_username).contains("张三"));
        waitForDue(comfirm, "¥120.60");

        JsonObject order = submit(comfirm, CartTests.CHOOSE_PAY);
        assertEquals("unpaid", order.get("OrderStatus").getAsString());
        assertEquals("10001", order.get("UserId").getAsString());
        assertEquals(120.6, order.get("TotalMoney").getAsDouble(), 0.001);
        assertEquals(2, order.getAsJsonArray("OrderDetails").size());
        assertEquals(order.get("OrderId").getAsString(),
                shadowOf(comfirm).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals(0, CartTests.lines(true).size());
    }

    @Test
    public void anAddressChosenFromTheAddressListGoesWithTheOrder() throws Exception {
        Activity comfirm = checkOut();
        CartTests.all(comfirm.getWindow().getDecorView(), R.id.ll_default_address).get(0).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(comfirm).getNextStartedActivityForResult();
        Activity addresses = Robolectric.buildActivity(AccountTests.screen(forResult.intent.getComponent().getClassName()),
                forResult.intent).setup().get();
        AccountTests.waitUntil("the addresses", () -> CartTests.all(addresses.getWindow().getDecorView(),
                R.id.ll_address_item).size() == 2);
        // the default address stands first
        CartTests.all(addresses.getWindow().getDecorView(), R.id.ll_address_item).get(1).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(comfirm).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());

        AccountTests.waitUntil("the other address", () -> CartTests.texts(comfirm, R.id.tv_username).contains("李四"));
        JsonObject order = submit(comfirm, CartTests.CHOOSE_PAY);
        assertEquals("李四", order.getAsJsonObject("Address").get("Consignee").getAsString());
    }

    @Test
    public void aChosenCouponComesOffTheDueAmountAndIsUsedUp() throws Exception {
        Activity comfirm = checkOut();
        // 满99减10 is reached, 满199减30 is not
        assertTrue(CartTests.texts(comfirm, R.id.tv_coupon).contains("可用优惠券1张"));
        comfirm.findViewById(R.id.ll_use_coupon).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(comfirm).getNextStartedActivityForResult();
        Activity useCoupon = Robolectric.buildActivity(AccountTests.screen(forResult.intent.getComponent().getClassName()),
                forResult.intent).setup().get();
        AccountTests.waitUntil("the coupons", () -> ((LinearLayout) useCoupon.findViewById(R.id.ll_coupon_list)).getChildCount() == 2);
        useCoupon.findViewById(R.id.ll_coupon_list).findViewWithTag("C1").performClick();
        AccountTests.waitUntil("the coupon accepted", useCoupon::isFinishing);
        shadowOf(comfirm).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(useCoupon).getResultIntent());

        waitForDue(comfirm, "¥110.60");
        JsonObject order = submit(comfirm, CartTests.CHOOSE_PAY);
        assertEquals(110.6, order.get("TotalMoney").getAsDouble(), 0.001);
        JsonObject coupon = null;
        for (JsonElement c : AccountTests.store().getAsJsonArray("myCoupons")) {
            if ("C1".equals(c.getAsJsonObject().get("couponId").getAsString())) {
                coupon = c.getAsJsonObject();
            }
        }
        assertEquals(1, coupon.get("status").getAsInt());
    }

    /** The session ends before 不使用优惠券 is tapped: the server refuses, and the coupon screen stays open. */
    @Test
    public void aCouponCancelTheServerRefusesKeepsTheScreenOpen() throws Exception {
        Activity comfirm = checkOut();
        comfirm.findViewById(R.id.ll_use_coupon).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(comfirm).getNextStartedActivityForResult();
        Activity useCoupon = Robolectric.buildActivity(AccountTests.screen(forResult.intent.getComponent().getClassName()),
                forResult.intent).setup().get();
        AccountTests.waitUntil("the coupons", () -> ((LinearLayout) useCoupon.findViewById(R.id.ll_coupon_list)).getChildCount() == 2);
        AccountTests.ask(Const.URL_LOGIN_OUT, null);
        useCoupon.findViewById(R.id.ll_coupon_list).findViewWithTag("").performClick();
        AccountTests.waitUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(useCoupon.isFinishing());
    }

    @Test
    public void pointsTakeATenthOffAndAreSpent() throws Exception {
        Activity comfirm = checkOut();
        // 1200 points (100 a yuan) cover at most a tenth of 120.60: 12.00
        ((SwitchCompat) CartTests.all(comfirm.getWindow().getDecorView(), R.id.sv_point).get(0)).setChecked(true);
        waitForDue(comfirm, "¥108.60");

        JsonObject order = submit(comfirm, CartTests.CHOOSE_PAY);
        assertEquals(108.6, order.get("TotalMoney").getAsDouble(), 0.001);
        assertEquals(1200, order.get("PointsUsed").getAsInt());
    }

    @Test
    public void cashOnDeliveryGoesToTheSubmittedPageWithoutPaying() throws Exception {
        Activity comfirm = checkOut();
        CartTests.all(comfirm.getWindow().getDecorView(), R.id.ll_choose_method).get(0).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(comfirm).getNextStartedActivityForResult();
        Activity method = Robolectric.buildActivity(AccountTests.screen(forResult.intent.getComponent().getClassName()),
                forResult.intent).setup().get();
        method.findViewById(R.id.checked_tv_arrive).performClick();
        method.findViewById(R.id.btn_save).performClick();
        Intent chosen = shadowOf(method).getResultIntent();
        assertEquals(3, chosen.getIntExtra("payMethod", 0));
        shadowOf(comfirm).receiveResult(forResult.intent, Activity.RESULT_OK, chosen);
        AccountTests.waitUntil("cash on delivery", () -> CartTests.texts(comfirm, R.id.tv_pay_method).contains("货到付款"));

        JsonObject order = submit(comfirm, "com.dalnetra.app.control.SubmitSuccessActivity");
        assertEquals(2, order.get("PayType").getAsInt());
        Activity submitted = CartTests.next(comfirm, "com.dalnetra.app.control.SubmitSuccessActivity");
        assertTrue(CartTests.text(submitted, R.id.tv_order_id).contains(order.get("OrderId").getAsString()));
    }

    @Test
    public void withoutAnAddressNothingIsSubmitted() throws Exception {
        JsonArray addresses = AccountTests.store().getAsJsonArray("addresses");
        while (addresses.size() > 0) {
            addresses.remove(0);
        }
        AccountTests.signIn();
        CartTests.add(COLD, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥15.80");
        cart.findViewById(R.id.btn_compute).performClick();
        AccountTests.waitUntil("the confirm screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Activity comfirm = CartTests.next(cart, CartTests.COMFIRM);
        AccountTests.waitUntil("the choose-address row", () -> comfirm.findViewById(R.id.ll_choose_address_container) != null
                && comfirm.findViewById(R.id.ll_choose_address_container).isShown());

        int before = orders().size();
        comfirm.findViewById(R.id.btn_compute).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        AccountTests.settle();
        assertEquals(before, orders().size());
        assertEquals(1, CartTests.lines(true).size());
    }

    @Test
    public void aStorePickupOrderIsHandedOverAtTheCounter() throws Exception {
        AccountTests.signIn();
        CartTests.add(COLD, 1);
        // what the older confirm screen submits for a pickup at store 1, paid there
        JSONObject submitted = AccountTests.ask(Const.URL_SUBMIT_ORDER + "?AddressId=1&PayTypeId=4&SendTime=3&DeliveryType=0"
                + "&IsNeedInvoice=0&Remark=&IsUsedPoints=false&PointsAmt=0&StoreAddressId=1&StoreConsignee=张三"
                + "&StoreMobilePhone=13800138000", "POST");
        String orderId = submitted.getJSONObject("Data").getString("OrderId");

        Intent scanned = new Intent();
        scanned.putExtra("qrCode", "1-A01");
        Activity pickup = AccountTests.start("com.dalnetra.app.control.ChoosePickupOrder", scanned).get();
        AccountTests.waitUntil("the orders to pick up", () -> CartTests.texts(pickup, R.id.tv_my_order_number).size() == 1);
        assertEquals("订单号：" + orderId, CartTests.texts(pickup, R.id.tv_my_order_number).get(0));
        CartTests.all(pickup.getWindow().getDecorView(), R.id.rl_order_detail).get(0).performClick();
        pickup.findViewById(R.id.surepickup_btn).performClick();

        AccountTests.waitUntil("the hand-over", () -> "received".equals(
                com.dorsania.wxj.config.TestApp.server().store().find("orders", "OrderId", orderId).get("OrderStatus").getAsString()));
        AccountTests.waitUntil("the message", () -> "提货成功，".equals(
                ((android.widget.TextView) CartTests.popup().findViewById(R.id.line1_title)).getText().toString()));
        // the user's 好的 closes the screen and stops its countdown's timer, as the countdown does when it runs out
        // (its ticks would otherwise reach the next test)
        com.dalnetra.app.StartApp.touch(CartTests.popup().findViewById(R.id.btn_comfirm));
        AccountTests.waitUntil("the pickup screen closed", pickup::isFinishing);
    }

    @Test
    public void anUnknownPickupCodeShowsTheServersReason() throws Exception {
        AccountTests.signIn();
        Intent scanned = new Intent();
        scanned.putExtra("qrCode", "9-A01");
        AccountTests.start("com.dalnetra.app.control.ChoosePickupOrder", scanned).get();
        AccountTests.waitUntil("the reason", () -> "无效的提货二维码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTempCartsInvoiceTitleGoesWithTheOrder() throws Exception {
        AccountTests.signIn();
        Activity comfirm = tempCheckOut();
        AccountTests.waitUntil("the address", () -> !CartTests.texts(comfirm, R.id.tv_username).isEmpty());
        AccountTests.tap(comfirm.findViewById(R.id.sv_fapiao));
        ((android.widget.EditText) comfirm.findViewById(R.id.et_title)).setText("大连健康有限公司");

        JsonObject order = submit(comfirm, CartTests.CHOOSE_PAY);
        assertEquals("大连健康有限公司", order.get("InvoiceTitle").getAsString());
        com.dalnetra.app.StartApp.closeAll();
    }

    @Test
    // the stores' rows measured as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTempCartsOrderCanBeTakenAtTheLastStore() throws Exception {
        AccountTests.signIn();
        // the app starts from the launcher, and its start brings the shop's global config (the route map's marker page)
        AccountTests.launch();
        assertTrue(com.dalnetra.app.StartApp.waitFor(() -> !"".equals(com.dalnetra.app.util.SPUtils.get(
                org.robolectric.RuntimeEnvironment.getApplication(), "baiduMarker", ""))));
        Activity comfirm = tempCheckOut();

        comfirm.findViewById(R.id.ll_choose_method).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(comfirm).getNextStartedActivityForResult();
        Activity method = Robolectric.buildActivity(AccountTests.screen(forResult.intent.getComponent().getClassName()),
                forResult.intent).setup().get();
        AccountTests.tap(method.findViewById(R.id.checked_tv_ziti));
        AccountTests.waitUntil("the last store", () -> "中山路店".equals(CartTests.text(method, R.id.tv_store)));
        // the checked options draw their whole title after the check, inside the option
        for (int id : new int[] { R.id.checked_tv_ziti, R.id.checked_tv_online, R.id.checked_tv_anytime }) {
            assertTrue(((com.dalnetra.app.view.CheckedTextView) method.findViewById(id)).isChecked());
            assertDrawnWhole((android.widget.TextView) method.findViewById(id));
        }

        // 自提门店 lists the stores with their distances from the position the location reports, 556 m from
        // 中山路店 (22.54,113.95) and 1945.6 km from 建国路店 (39.91,116.48); a distance opens that store's route map
        System.setProperty("dalnetra.location", "22.545,113.95");
        try {
            AccountTests.tap(method.findViewById(R.id.ll_store));
            Activity stores = AccountTests.next(method, "com.dalnetra.app.control.ChoosePickupAddress");
            AccountTests.waitUntil("the distances", () -> java.util.Arrays.asList("556.0m", "1945.6km")
                    .equals(CartTests.texts(stores, R.id.tvDistance)));
            // each store's address, bus and metro line shows whole: the lines its JustifyTextView draws hold all
            // the text, within the view's height, also 中山路店's address, which nearly fills its row
            for (int id : new int[] { R.id.store_addr, R.id.store_bus, R.id.store_subway }) {
                java.util.List<android.view.View> rows = CartTests.all(stores.getWindow().getDecorView(), id);
                assertEquals(2, rows.size());
                for (android.view.View view : rows) {
                    assertDrawnWhole((android.widget.TextView) view);
                }
            }
            AccountTests.tap(CartTests.all(stores.getWindow().getDecorView(), R.id.llDistance).get(1));
            Intent map = shadowOf(stores).getNextStartedActivity();
            assertEquals("com.dalnetra.app.control.RoutePlanMap", map.getComponent().getClassName());
            assertEquals("建国路店", ((com.dalnetra.app.entity.PickupAddressEntity) map.getSerializableExtra("PickupAddressEntity")).getShopName());
            // the route map has the store's point converted and loads the store's marker page at that point
            Activity route = com.dalnetra.app.StartApp.open(map);
            android.webkit.WebView web = route.findViewById(R.id.baidumap_webview);
            AccountTests.waitUntil("the marker page", () -> shadowOf(web).getLastLoadedUrl() != null);
            android.view.View back = com.dalnetra.app.StartApp.shownWhole((android.view.View) route.findViewById(R.id.back).getParent(), "返回");
            String marker = shadowOf(web).getLastLoadedUrl();
            assertTrue(marker, marker.startsWith("https://api.map.baidu.com/marker?"));
            assertEquals(marker, 7, marker.split("&").length);
            assertTrue(marker, marker.contains("&location=39.91%2C116.48&"));
            // once the web view has visited the marker page, a touch on 返回 closes the map
            shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, marker, false);
            AccountTests.tap(back);
            assertTrue(route.isFinishing());
            stores.onBackPressed();
            assertTrue(com.dalnetra.app.StartApp.waitFor(stores::isDestroyed));
            // back on the delivery screen, the chosen store's address, bus, phone, metro and hours show whole too
            assertTrue(method.findViewById(R.id.ll_store_address_info).isShown());
            for (int id : new int[] { R.id.tv_yaodian_address, R.id.tv_yaodian_bus, R.id.tv_yaodian_number,
                    R.id.tv_yaodian_subway, R.id.tv_yaodian_time }) {
                assertDrawnWhole((android.widget.TextView) method.findViewById(id));
            }
        } finally {
            System.clearProperty("dalnetra.location");
        }
        method.findViewById(R.id.btn_save).performClick();
        shadowOf(comfirm).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(method).getResultIntent());
        assertTrue(comfirm.findViewById(R.id.ll_yaodianziti).isShown());
        assertEquals("自提人：张三", CartTests.text(comfirm, R.id.tv_yaodianziti_name));

        JsonObject order = submit(comfirm, CartTests.CHOOSE_PAY);
        assertEquals("1", order.get("ShopCode").getAsString());
        assertEquals(2, order.get("DeliveryType").getAsInt());
        assertEquals(0, AccountTests.store().getAsJsonObject("tempCarts").getAsJsonArray("10001").size());
        com.dalnetra.app.StartApp.closeAll();
    }

    @Test
    public void aFriendsInvitationCodeGivesACouponOnce() throws Exception {
        JsonObject friend = new JsonObject();
        friend.addProperty("userId", "10002");
        friend.addProperty("inviteCode", "INV10002");
        AccountTests.store().getAsJsonArray("users").add(friend);
        AccountTests.signIn();
        int coupons = AccountTests.store().getAsJsonArray("myCoupons").size();
        Activity change = AccountTests.start("com.dalnetra.app.control.ChangeCouponActivity");
        android.widget.EditText code = (android.widget.EditText) change.findViewById(R.id.et_code);

        code.setText("INV10001");
        change.findViewById(R.id.btn_change).performClick();
        AccountTests.waitUntil("the refusal", () -> "不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("INV10002");
        change.findViewById(R.id.btn_change).performClick();
        AccountTests.waitUntil("the coupon", change::isFinishing);
        JsonArray mine = AccountTests.store().getAsJsonArray("myCoupons");
        assertEquals(coupons + 1, mine.size());
        assertEquals("10001", mine.get(coupons).getAsJsonObject().get("userId").getAsString());

        Activity again = AccountTests.start("com.dalnetra.app.control.ChangeCouponActivity");
        ((android.widget.EditText) again.findViewById(R.id.et_code)).setText("INV10002");
        again.findViewById(R.id.btn_change).performClick();
        AccountTests.waitUntil("the second refusal", () -> "您已兑换过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coupons + 1, mine.size());
    }

    @Test
    // 说明 measured as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anInvoiceNeedsATitle() throws Exception {
        Activity comfirm = checkOut();
        // the info picture beside 发票 and 退换保障 says 说明, the i centred over it; a touch on 说明 opens its notice,
        // whose × closes it
        java.util.List<android.view.View> infos = CartTests.all(comfirm.getWindow().getDecorView(), R.id.iv_warn_info_title);
        assertEquals(2, infos.size());
        java.util.Set<String> notices = new java.util.HashSet<>();
        for (android.view.View info : infos) {
            android.view.View word = com.dalnetra.app.StartApp.shownWhole((android.view.View) info.getParent(), "说明");
            assertEquals(info.getLeft() + info.getRight(), word.getLeft() + word.getRight(), 1);
            AccountTests.tap(word);
            java.util.List<android.view.View> shown = com.dalnetra.app.StartApp.dialogs(comfirm);
            assertEquals(1, shown.size());
            notices.add(((android.widget.TextView) shown.get(0).findViewById(R.id.tv_title)).getText().toString());
            AccountTests.tap(shown.get(0).findViewById(R.id.iv_close));
            assertTrue(com.dalnetra.app.StartApp.dialogs(comfirm).isEmpty());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("退换无忧", "发票需知")), notices);
        ((SwitchCompat) CartTests.all(comfirm.getWindow().getDecorView(), R.id.sv_fapiao).get(0)).setChecked(true);
        int before = orders().size();
        comfirm.findViewById(R.id.btn_compute).performClick();
        assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
        AccountTests.settle();
        assertEquals(before, orders().size());
    }
}
