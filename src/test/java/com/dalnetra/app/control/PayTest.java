package com.dalnetra.app.control;

import static com.dalnetra.app.control.CartTests.COLD;
import static com.dalnetra.app.control.CartTests.VITAMINS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.util.ShadowUtil;
import com.dorsania.wxj.config.Const;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay a submitted order: the pay types with the amount due, Alipay (its stand-in cancels) ends on the pay
 * result page as not paid, WeChat (not installed) pays nothing, the card, e-card and instalment ways open their
 * pay pages; the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class, qualifiers = "w360dp-h2000dp")
public class PayTest {

    /** Submits 2 x 15.80 + 89.00 the way the confirm screen does and returns the new order's id. */
    private static String submitOrder() throws Exception {
        AccountTests.signIn();
        CartTests.add(COLD, 2);
        CartTests.add(VITAMINS, 1);
        JSONObject answer = AccountTests.ask(Const.URL_SUBMIT_ORDER + "?AddressId=1&PayTypeId=0&SendTime=3&DeliveryType=1"
                + "&IsNeedInvoice=0&Remark=&IsUsedPoints=0&PointsAmt=0", "POST");
        assertEquals(answer.toString(), 0, answer.getInt("Code"));
        return answer.getJSONObject("Data").getString("OrderId");
    }

    private static FragmentActivity choosePay(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("isFromComfirmOrder", true);
        FragmentActivity pay = (FragmentActivity) AccountTests.start(CartTests.CHOOSE_PAY, intent).get();
        AccountTests.waitUntil("the pay types", () -> pay.getSupportFragmentManager().findFragmentByTag("payDialog") != null
                && ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("payDialog")).getView() != null
                && !CartTests.all(dialog(pay), R.id.pay_title_tv).isEmpty());
        return pay;
    }

    private static View dialog(FragmentActivity pay) {
        return ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("payDialog")).getView();
    }

    /** Picks the pay type with this name in the dialog and pays. */
    private static void payWith(FragmentActivity pay, String name) {
        for (View title : CartTests.all(dialog(pay), R.id.pay_title_tv)) {
            if (name.equals(((TextView) title).getText().toString())) {
                View row = title;
                while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                    row = (View) row.getParent();
                }
                row.performClick();
            }
        }
        dialog(pay).findViewById(R.id.pay_tv).performClick();
    }

    private static JsonObject order(String orderId) {
        return com.dorsania.wxj.config.TestApp.server().store().find("orders", "OrderId", orderId);
    }

    @Test
    public void alipayCancelledEndsOnTheResultPageAndTheOrderStaysUnpaid() throws Exception {
        String orderId = submitOrder();
        FragmentActivity pay = choosePay(orderId);
        assertTrue(((TextView) dialog(pay).findViewById(R.id.pay_money_tv)).getText().toString().contains("120.6"));
        // six ways and the divider that closes the list
        assertEquals(7, ((android.support.v7.widget.RecyclerView) dialog(pay).findViewById(R.id.pay_rv)).getAdapter().getItemCount());

        payWith(pay, "支付宝支付");
        AccountTests.waitUntil("the pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity result = CartTests.next(pay, "com.dalnetra.app.control.PayResultActivity");
        assertEquals("您中途取消支付操作", CartTests.text(result, R.id.tv_reason));
        assertFalse(order(orderId).get("IsPaid").getAsBoolean());
        assertEquals("unpaid", order(orderId).get("OrderStatus").getAsString());
    }

    /** A first listed way that can't pay (folded, with no ways under it) is left out; the next starts chosen. */
    @Test
    public void theFirstWayLeftOutTheNextStartsChosenWithTheAmount() throws Exception {
        String orderId = submitOrder();
        com.dorsania.wxj.config.TestApp.server().store().array("payTypes").get(0).getAsJsonObject().addProperty("FoldType", 1);
        FragmentActivity pay = choosePay(orderId);
        assertTrue(((TextView) dialog(pay).findViewById(R.id.pay_money_tv)).getText().toString().contains("120.6"));

        dialog(pay).findViewById(R.id.pay_tv).performClick();
        AccountTests.waitUntil("the pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity result = CartTests.next(pay, "com.dalnetra.app.control.PayResultActivity");
        assertEquals("您中途取消支付操作", CartTests.text(result, R.id.tv_reason));
    }

    @Test
    public void unionPayGetsItsTradeNumberThenAsksForThePlugInAndPaysNothing() throws Exception {
        String orderId = submitOrder();
        FragmentActivity pay = choosePay(orderId);
        payWith(pay, "银联支付");
        AccountTests.waitUntil("the plug-in question", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order(orderId).get("IsPaid").getAsBoolean());
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void theCardECardAndInstalmentWaysOpenTheirPayPagesAndPayNothing() throws Exception {
        String orderId = submitOrder();
        FragmentActivity pay = choosePay(orderId);
        String[][] ways = {{"药联卡支付", "YaoShiKaPayActivity"}, {"e卡通支付", "EKaTongPayActivity"}, {"花呗分期", "CommonPayActivity"}};
        // the list's end, where they are (the user scrolls down to them)
        ((android.support.v7.widget.RecyclerView) dialog(pay).findViewById(R.id.pay_rv)).scrollToPosition(6);
        com.dalnetra.app.StartApp.idle(100);
        for (String[] way : ways) {
            payWith(pay, way[0]);
            Intent next = shadowOf(pay).getNextStartedActivity();
            assertEquals(way[0], "com.dalnetra.app.control." + way[1], next == null ? null : next.getComponent().getClassName());
            assertEquals(orderId, next.getStringExtra("orderId"));
            // the dialog lays its rows out anew before the next choice
            com.dalnetra.app.StartApp.idle(100);
        }
        assertFalse(order(orderId).get("IsPaid").getAsBoolean());
    }

    @Test
    public void weixinsCancelledAnswerClosesItsEntryScreenSignedOut() {
        Activity entry = AccountTests.start("com.dalnetra.app.wxapi.WXEntryActivity");
        assertTrue(entry.isFinishing());
        assertFalse(com.dalnetra.app.util.LoginUtil.getInstance().isLogin(entry));
    }

    @Test
    // the dialog's close drawn as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void weixinWithoutTheAppPaysNothing() throws Exception {
        String orderId = submitOrder();
        FragmentActivity pay = choosePay(orderId);
        payWith(pay, "微信支付");
        assertEquals("您的手机没有安装微信", ShadowToast.getTextOfLatestToast());
        AccountTests.settle();
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertFalse(order(orderId).get("IsPaid").getAsBoolean());

        // the user gives up by the × (a white cross on a grey circle): from the confirm screen it ends on the pay result
        View close = dialog(pay).findViewById(R.id.pay_cancel_iv);
        CartTest.assertDrawnClose(close);
        assertTrue(com.dalnetra.app.StartApp.touch(close));
        assertEquals("您中途取消了支付", CartTests.text(CartTests.next(pay, "com.dalnetra.app.control.PayResultActivity"), R.id.tv_reason));
    }
}
