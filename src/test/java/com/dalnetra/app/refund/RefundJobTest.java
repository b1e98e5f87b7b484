package com.dalnetra.app.refund;

import static com.dalnetra.app.order.OrdersTesting.count;
import static com.dalnetra.app.order.OrdersTesting.findText;
import static com.dalnetra.app.order.OrdersTesting.inFront;
import static com.dalnetra.app.order.OrdersTesting.launcher;
import static com.dalnetra.app.order.OrdersTesting.next;
import static com.dalnetra.app.order.OrdersTesting.status;
import static com.dalnetra.app.order.OrdersTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevio.tiaoxingma.CaptureActivity;
import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.control.RefundActivity;
import com.dalnetra.app.order.OrdersTesting;
import com.dalnetra.app.refund.ui.ExchangeOrderDetailActivity;
import com.dalnetra.app.refund.ui.ExchangeStatusActivity;
import com.dalnetra.app.refund.ui.ExchangeSubmitActivity;
import com.dalnetra.app.refund.ui.RefundStatusDetailActivity;
import com.dalnetra.app.refund.ui.RefundSubmitActivity;
import com.dalnetra.app.refund.view.ExchangeReasonDialog;
import com.dalnetra.app.refund.view.RefundReasonDialog;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A refund of a paid, unshipped order and a return of a received order's goods, applied for
 * through the after-sales screens as the order screens open them, with their state afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest {
    @Before
    public void signIn() {
        OrdersTesting.signIn();
    }

    /** The application made last (the stub keeps the seeded, finished refund first). */
    private static JsonObject newestApplication() {
        com.google.gson.JsonArray all = TestApp.server().store().array("afterSales");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Opens the reason dialog (once the reasons have come) and confirms the reason of the given row. */
    private static void chooseReason(View opener, Class<? extends Dialog> type, int row) {
        waitFor("the reasons", () -> {
            opener.performClick();
            return inFront(type);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.ll_reason_list);
        rows.getChildAt(row).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private static Activity refundScreen(String orderId) {
        Activity screen = OrdersTesting.tapThrough(OrdersTesting.detail(orderId, "申请退款"), "申请退款", RefundSubmitActivity.class);
        View content = screen.findViewById(R.id.sl_content);
        waitFor("the refund form", () -> content.getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.order_price)).getText().length() > 0);
        return screen;
    }

    @Test
    public void aPaidOrderIsRefundedInFullAndItsStateShown() {
        Activity screen = refundScreen("SO2026000104");
        assertTrue(((TextView) screen.findViewById(R.id.order_price)).getText().toString().startsWith("¥61.00"));

        chooseReason(screen.findViewById(R.id.reason_rl), RefundReasonDialog.class, 0);
        assertEquals("不想要了", ((TextView) screen.findViewById(R.id.refund_reason)).getText().toString());
        screen.findViewById(R.id.btn_submit).performClick();
        OrdersTesting.tapInFront("确定");

        waitFor("the refund's state", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity state = next(screen, RefundStatusDetailActivity.class);
        waitFor("the refund shown", () -> ((TextView) state.findViewById(R.id.refund_global_money)).getText().length() > 0);
        assertEquals("¥61.00", ((TextView) state.findViewById(R.id.refund_global_money)).getText().toString());
        View page = state.getWindow().getDecorView();
        for (String shown : new String[] {"待审核", "服务类型:", "服务金额:", "退款原因:", "服务编号:", "申请时间:"}) {
            assertTrue(shown + " shows", StartApp.find(page, shown) != null);
        }
        assertTrue("no explanation, no points: neither row shows", StartApp.find(page, "退款说明:") == null
                && StartApp.find(page, "卡点积分:") == null && !state.findViewById(R.id.refund_global_pointAmt).isShown());
        assertEquals("不想要了", ((TextView) state.findViewById(R.id.refund_global_reason)).getText().toString());
        for (int id : new int[] {R.id.refund_global_service_type, R.id.refund_global_money,
                R.id.refund_global_desc, R.id.refund_global_serviceCode, R.id.refund_global_applyTime}) {
            TextView row = (TextView) state.findViewById(id);
            assertTrue("no blank row", !row.isShown() || row.getText().length() > 0);
        }
        assertEquals("refunding", status("SO2026000104"));
        JsonObject refund = newestApplication();
        assertEquals("203001", refund.get("CancelTypeCode").getAsString());
        assertEquals(1, refund.get("StatusCode").getAsInt());

        Activity launcher = launcher();
        ActivityUtil.goRefundActivity(launcher);
        Activity refunds = next(launcher, RefundActivity.class);
        waitFor("the refund listed", () -> findText(refunds.getWindow().getDecorView(), "退款单号 RS000001") != null);

        // the finished refund, opened from its order, names its state and labels its amount and time
        Activity order = OrdersTesting.detail("SO2026000100", "退款详情");
        assertTrue(StartApp.touch(findText(order.getWindow().getDecorView(), "退款详情")));
        Activity done = next(order, RefundStatusDetailActivity.class);
        View donePage = done.getWindow().getDecorView();
        waitFor("the finished refund", () -> StartApp.find(donePage, "退款成功") != null);
        assertTrue(StartApp.find(donePage, "退款金额:") != null && StartApp.find(donePage, "退款时间:") != null);
    }

    @Test
    public void aRefundWithoutAReasonIsNotSent() {
        Activity screen = refundScreen("SO2026000104");

        screen.findViewById(R.id.btn_submit).performClick();

        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("afterSales"));
        assertEquals("paid", status("SO2026000104"));
    }

    /**
     * The order refunded meanwhile (its detail screen still offers 申请退款): a reason is still chosen, nothing breaks,
     * and submitting shows the shop's refusal.
     */
    @Test
    public void aReasonIsChosenOnTheRefundOfAnOrderNoLongerRefundable() {
        Activity detail = OrdersTesting.detail("SO2026000104", "申请退款");
        OrdersTesting.order("SO2026000104").addProperty("OrderStatus", "refunding");
        Activity screen = OrdersTesting.tapThrough(detail, "申请退款", RefundSubmitActivity.class);
        waitFor("the refusal", () -> "该订单不能申请退款".equals(ShadowToast.getTextOfLatestToast()));

        chooseReason(screen.findViewById(R.id.reason_rl), RefundReasonDialog.class, 0);

        assertEquals("不想要了", ((TextView) screen.findViewById(R.id.refund_reason)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_submit).performClick();
        OrdersTesting.tapInFront("确定");
        waitFor("the refusal of the refund", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("该订单不能申请退款", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The refund list, one refund long when opened, is refreshed by the after-sales broadcast once more than a page of
     * refunds was applied for elsewhere; a drag at its end then brings the next page.
     */
    @Test
    public void theRefundListPagesOnOnceARefreshBringsMoreThanAPage() {
        Activity launcher = launcher();
        ActivityUtil.goRefundActivity(launcher);
        Activity refunds = next(launcher, RefundActivity.class);
        View page = refunds.getWindow().getDecorView();
        waitFor("the refund listed", () -> findText(page, "退款单号 RS000090") != null);
        ListView list = listHolding(findText(page, "退款单号 RS000090"));
        elevenRefundsMore();

        refunds.sendBroadcast(new Intent("com.dalnetra.app.action.exchange"));
        waitFor("the first page", () -> refundsShown(list) == 10);
        OrdersTesting.dragToTheEnd(list);

        waitFor("the next page", () -> refundsShown(list) == 12);
    }

    /** A next page that can't be had shows the network error; its refresh brings the list back, and it pages on. */
    @Test
    public void theRefundListComesBackFromAFailedNextPageAndPagesOn() {
        elevenRefundsMore();
        Activity launcher = launcher();
        ActivityUtil.goRefundActivity(launcher);
        Activity refunds = next(launcher, RefundActivity.class);
        View page = refunds.getWindow().getDecorView();
        waitFor("the refunds listed", () -> StartApp.find(page, "退款单号") != null);
        ListView list = listHolding(StartApp.find(page, "退款单号"));
        String server = System.getProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY);
        System.setProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        OrdersTesting.dragToTheEnd(list);
        waitFor("the network error", () -> StartApp.find(page, "刷新") != null);
        System.setProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY, server);

        assertTrue(StartApp.touch(StartApp.find(page, "刷新")));
        waitFor("the first page again", () -> list.isShown() && refundsShown(list) == 10);
        OrdersTesting.dragToTheEnd(list);
        waitFor("the next page", () -> refundsShown(list) == 12);
    }

    /** Eleven refunds more at the shop, copies of its first, so that its refunds run past a page of ten. */
    private static void elevenRefundsMore() {
        com.google.gson.JsonArray all = TestApp.server().store().array("afterSales");
        for (int i = 0; i < 11; i++) {
            JsonObject more = all.get(0).getAsJsonObject().deepCopy();
            more.addProperty("AppServiceCode", "RS0001" + (10 + i));
            all.add(more);
        }
    }

    /** The list that the row stands in. */
    private static ListView listHolding(View row) {
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        return (ListView) row;
    }

    /** The refunds that the list shows, its header and footer left out. */
    private static int refundsShown(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Chooses all the order's returnable goods and goes on to the application. */
    private static Activity applicationFor(String orderId) {
        Activity goods = OrdersTesting.tapThrough(OrdersTesting.detail(orderId, "退换货"), "退换货", ExchangeOrderDetailActivity.class);
        ListView list = (ListView) goods.findViewById(R.id.listView);
        waitFor("the returnable goods", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(StartApp.touch(goods.findViewById(R.id.exchange_order_sv)));
        assertTrue(StartApp.touch(goods.findViewById(R.id.exchange_submit_btn_submit)));
        Activity application = next(goods, ExchangeSubmitActivity.class);
        return application;
    }

    private static String money(Activity application) {
        return ((TextView) application.findViewById(R.id.tv_exchange_money)).getText().toString();
    }

    @Test
    public void receivedGoodsAreReturnedAndTheReturnFollowed() {
        Activity application = applicationFor("SO2026000102");
        assertEquals("¥48.90", money(application));

        chooseReason(application.findViewById(R.id.tv_exchange_reason), ExchangeReasonDialog.class, 0);
        application.findViewById(R.id.btn_exchange_submit).performClick();

        waitFor("the return's state", () -> shadowOf(application).peekNextStartedActivity() != null);
        Activity state = next(application, ExchangeStatusActivity.class);
        waitFor("the return address", () -> findText(state.getWindow().getDecorView(),
                "广东省广州市白云区物流园3号 售后部 收 400-600-8000") != null);
        View page = state.getWindow().getDecorView();
        assertTrue(StartApp.find(page, "退货金额:") != null && StartApp.find(page, "退货原因:") != null);
        assertNull("no explanation was given", StartApp.find(page, "退货说明:"));
        JsonObject application0 = newestApplication();
        assertEquals(48.9, application0.get("Money").getAsDouble(), 0.001);
        assertEquals("301", application0.get("ReasonTypeCode").getAsString());
        assertEquals(2, TestApp.server().store().find("orders", "OrderId", "SO2026000102")
                .getAsJsonObject("Returned").get("1002").getAsInt());

        EditText company = (EditText) state.findViewById(R.id.exchange_pass_wuliu_company);
        EditText waybill = (EditText) state.findViewById(R.id.exchange_pass_waybill_number);
        assertTrue(StartApp.find(state.getWindow().getDecorView(), "寄出后请填写退货物流信息") != null);
        assertEquals("请填写物流公司 请填写运单号", company.getHint() + " " + waybill.getHint());
        // 扫码 stands under the scan picture beside the waybill field; touching it opens the scanner
        View scan = state.findViewById(R.id.exchange_status_scan_code);
        View scanWord = StartApp.shownWhole((View) scan.getParent(), "扫码");
        assertTrue(((View) scan.getParent()).getParent() == waybill.getParent());
        assertTrue(StartApp.touch(scanWord));
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(state).getNextStartedActivityForResult().intent.getComponent().getClassName());
        company.setText("顺丰速运");
        waybill.setText("SF1234567890");
        View submit = state.findViewById(R.id.exchange_pass_btn_submit);
        assertTrue(StartApp.touch(submit));
        waitFor("the goods sent back", () -> application0.get("StatusCode").getAsInt() == 4 && !company.isShown());
        assertFalse("the courier's form is gone", StartApp.touch(submit));
        assertEquals("SF1234567890", application0.get("ExpressNo").getAsString());
        View courier = state.findViewById(R.id.exchange_return_product_ll);
        assertEquals("the courier line shows, labelled, in its block",
                Arrays.asList("寄回物流:", "顺丰速运(SF1234567890)"), StartApp.texts(courier, new ArrayList<String>()));
        View contact = state.findViewById(R.id.exchange_return_product_rl_contact);
        assertTrue("no blank line between the courier block and 联系客服",
                contact.getHeight() > 0 && contact.getTop() == courier.getBottom());
        List<String> shown = StartApp.texts(page, new ArrayList<String>());
        assertEquals("the return address shows once", 1,
                Collections.frequency(shown, "广东省广州市白云区物流园3号 售后部 收 400-600-8000"));
        assertEquals("服务类型: labels the service type", "退货", shown.get(shown.indexOf("服务类型:") + 1));
        TextView heading = (TextView) state.findViewById(R.id.exchange_status_desc);
        assertTrue("the state has a heading", heading.isShown() && heading.getText().length() > 0);
        assertTrue("the application time is labelled", StartApp.find(page, "申请时间:") != null);

        // 退换货 again: the goods already applied for show so, with nothing to choose
        Activity detail = OrdersTesting.detail("SO2026000102", "退换货");
        assertTrue(StartApp.touch(findText(detail.getWindow().getDecorView(), "退换货")));
        Activity again = next(detail, ExchangeOrderDetailActivity.class);
        waitFor("the goods applied for", () -> StartApp.find(again.getWindow().getDecorView(), "已申请退换货") != null);
        assertFalse("nothing is left to choose", StartApp.touch(again.findViewById(R.id.exchange_submit_btn_submit)));
    }

    /** A return refunded to a bank card: the account reaches the shop, and no log holds it. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aReturnsBankAccountReachesTheShopAndNoLog() {
        Activity application = applicationFor("SO2026000102");
        chooseReason(application.findViewById(R.id.tv_exchange_reason), ExchangeReasonDialog.class, 0);
        application.findViewById(R.id.btn_exchange_submit).performClick();
        waitFor("the return's state", () -> shadowOf(application).peekNextStartedActivity() != null);
        JsonObject application0 = newestApplication();
        application0.addProperty("BtnMoneyEdit", true);
        Activity state = next(application, ExchangeStatusActivity.class);
        waitFor("the account form", () -> state.findViewById(R.id.bank_num) != null);

        ((EditText) state.findViewById(R.id.exchange_pass_wuliu_company)).setText("顺丰速运");
        ((EditText) state.findViewById(R.id.exchange_pass_waybill_number)).setText("SF1234567890");
        ((EditText) state.findViewById(R.id.bank_name)).setText("招商银行");
        ((EditText) state.findViewById(R.id.bank_num)).setText("6225880112345678");
        ((EditText) state.findViewById(R.id.bank_username)).setText("张三");
        assertTrue(StartApp.touch(state.findViewById(R.id.exchange_pass_btn_submit)));

        waitFor("the goods sent back", () -> application0.get("StatusCode").getAsInt() == 4);
        assertEquals("6225880112345678", application0.get("AccountNo").getAsString());
        assertEquals("张三", application0.get("AccountName").getAsString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("6225880112345678"));
        }
    }

    /**
     * The refund of a return follows the quantities, each held between one and what is left of it;
     * an exchange refunds nothing, and its state shows no amount.
     */
    @Test
    public void theReturnsRefundFollowsQuantitiesWithinWhatIsLeftAndAnExchangeHasNone() {
        Activity application = applicationFor("SO2026000102");
        ListView list = (ListView) application.findViewById(R.id.lv_exchange_submit);
        View capsules = list.getAdapter().getView(1, null, list);
        ViewGroup quantity = (ViewGroup) capsules.findViewById(R.id.pml_view);

        quantity.getChildAt(2).performClick();
        assertEquals("¥48.90", money(application));
        quantity.getChildAt(0).performClick();
        assertEquals("¥34.40", money(application));
        quantity.getChildAt(0).performClick();
        assertEquals("¥34.40", money(application));

        assertTrue(StartApp.touch(application.findViewById(R.id.tv_exchange_change)));
        chooseReason(application.findViewById(R.id.tv_exchange_reason), ExchangeReasonDialog.class, 0);
        application.findViewById(R.id.btn_exchange_submit).performClick();
        waitFor("the exchange's state", () -> shadowOf(application).peekNextStartedActivity() != null);
        Activity state = next(application, ExchangeStatusActivity.class);
        View page = state.getWindow().getDecorView();
        waitFor("the exchange shown", () -> StartApp.find(page, "换货原因:") != null);
        assertEquals(0, newestApplication().get("Money").getAsDouble(), 0);
        assertNull(StartApp.find(page, "换货金额:"));
    }
}
