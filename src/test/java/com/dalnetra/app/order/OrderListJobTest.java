package com.dalnetra.app.order;

import static com.dalnetra.app.order.OrdersTesting.detail;
import static com.dalnetra.app.order.OrdersTesting.findText;
import static com.dalnetra.app.order.OrdersTesting.launcher;
import static com.dalnetra.app.order.OrdersTesting.next;
import static com.dalnetra.app.order.OrdersTesting.order;
import static com.dalnetra.app.order.OrdersTesting.status;
import static com.dalnetra.app.order.OrdersTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.control.CancelOrderActivity;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.control.OrderListActivity;
import com.dalnetra.app.control.OrderOverViewActivity;
import com.dalnetra.app.control.SearchOrderListActivity;
import com.dalnetra.app.order.dailog.OrderCancelDialog;
import com.dalnetra.app.order.module.OrderList;
import com.dalnetra.app.orderDetail.ui.ModifyOrderDetailActivity;
import com.dalnetra.app.orderDetail.ui.NewOrderDetailActivity;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The signed-in user's orders, from the personal centre tab of the main screen, listed by state,
 * searched, opened, modified, cancelled, tracked, received and bought again, through the order screens as
 * the app opens them (its rows, buttons and ActivityUtil) against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {
    @Before
    public void signIn() {
        OrdersTesting.signIn();
    }

    /** The screen's order list once it holds that many orders (the list leaves the screen while it loads). */
    private static ListView listOf(Activity screen, int count) {
        waitFor(count + " orders listed", () -> {
            ListView list = (ListView) screen.findViewById(R.id.list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return (ListView) screen.findViewById(R.id.list_view);
    }

    /** The list's row on screen (the list laid out tall enough to hold every row). */
    private static View rowOnScreen(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static OrderList.DataBean.OrderListBean item(ListView list, int position) {
        return (OrderList.DataBean.OrderListBean) list.getAdapter().getItem(position);
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void ordersOfAStateAreListedSearchedAndOpened() {
        // the personal centre tab of the main screen, its "to pay" orders
        Intent tab = new Intent();
        tab.putExtra("currentPosition", 4);
        Activity main = OrdersTesting.open(MainActivity.class, tab);
        waitFor("the personal centre", () -> main.findViewById(R.id.ll_pc_prepay_orders) != null);
        main.findViewById(R.id.ll_pc_prepay_orders).performClick();
        Activity screen = next(main, OrderListActivity.class);
        Activity launcher = launcher();

        ListView list = listOf(screen, 1);
        assertEquals("SO2026000105", item(list, 0).getOrderId());
        assertEquals("待付款", item(list, 0).getOrderStatusName());

        screen.findViewById(R.id.tv_first).performClick();
        list = listOf(screen, 6);
        assertEquals("SO2026000105", item(list, 0).getOrderId());

        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.ll_go_detail).performClick();
        Activity detail = next(screen, NewOrderDetailActivity.class);
        waitFor("the shipped order's detail", () -> findText(detail.getWindow().getDecorView(), "确认收货") != null);

        ActivityUtil.startSearchOrderList(launcher);
        Activity search = next(launcher, SearchOrderListActivity.class);
        EditText key = (EditText) search.findViewById(R.id.et_search_key);
        key.setText("血压计");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView found = listOf(search, 1);
        assertEquals("SO2026000103", item(found, 0).getOrderId());
    }

    @Test
    public void anUnpaidOrderIsCancelledWithTheChosenReason() {
        Activity detail = detail("SO2026000105", "取消订单");

        findText(detail.getWindow().getDecorView(), "取消订单").performClick();
        waitFor("the cancel screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity cancel = next(detail, CancelOrderActivity.class);
        waitFor("the reasons", () -> ShadowDialog.getLatestDialog() instanceof OrderCancelDialog);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = (ListView) reasons.findViewById(R.id.lv_cancel_reason);
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.ll_normal_reason_item).performClick();
        reasons.findViewById(R.id.btn_cancel_confirm).performClick();

        waitFor("the order cancelled", () -> "cancelled".equals(status("SO2026000105")));
        assertEquals("不想买了", order("SO2026000105").get("CancelReason").getAsString());
        waitFor("the cancel screen closed", cancel::isFinishing);
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.dalnetra.app.action.cancel.order", broadcast.getAction());
        assertEquals("SO2026000105", broadcast.getStringExtra("orderId"));
    }

    @Test
    public void aShippedOrderIsTrackedThenItsReceiptConfirmed() {
        Activity detail = detail("SO2026000103", "查看物流");

        findText(detail.getWindow().getDecorView(), "查看物流").performClick();
        Activity track = next(detail, OrderOverViewActivity.class);
        View trackRoot = track.getWindow().getDecorView();
        waitFor("the parcel's trace", () -> findText(trackRoot, "快件已到达广州转运中心") != null);
        assertNotNull(findText(trackRoot, "单号 SFSO2026000103"));

        findText(detail.getWindow().getDecorView(), "确认收货").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();

        waitFor("the order received", () -> "received".equals(status("SO2026000103")));
        waitFor("the detail reloaded", () -> findText(detail.getWindow().getDecorView(), "发表评价") != null);
    }

    @Test
    public void anUnpaidOrdersInvoiceIsModified() {
        Activity detail = detail("SO2026000105", "修改订单");

        assertTrue(StartApp.touch(findText(detail.getWindow().getDecorView(), "修改订单")));
        Activity modify = next(detail, ModifyOrderDetailActivity.class);
        // the user scrolls down to the invoice row
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) modify.findViewById(R.id.rv_modify_order_detial);
        waitFor("the invoice row", () -> {
            if (rows.getAdapter() != null) {
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            }
            return rows.findViewById(R.id.et_moc_title) != null;
        });
        ((EditText) rows.findViewById(R.id.et_moc_title)).setText("深圳某某科技有限公司");
        assertTrue(StartApp.touch(modify.findViewById(R.id.btn_moc_confirm)));

        waitFor("the invoice changed", () -> "深圳某某科技有限公司".equals(order("SO2026000105").get("InvoiceTitle").getAsString()));
        waitFor("the modify screen closed", modify::isFinishing);
    }

    @Test
    public void theModifyScreenComesBackFromAFailedConnectionAndKeepsTheEditsForAnotherTry() {
        Activity detail = detail("SO2026000105", "修改订单");
        String server = System.getProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY);
        // the connection fails while the screen loads: the error view's refresh loads it once the network is back
        System.setProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        assertTrue(StartApp.touch(findText(detail.getWindow().getDecorView(), "修改订单")));
        Activity modify = next(detail, ModifyOrderDetailActivity.class);
        waitFor("the error view", () -> modify.findViewById(R.id.tv_refresh) != null && modify.findViewById(R.id.tv_refresh).isShown());
        System.setProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY, server);
        assertTrue(StartApp.touch(modify.findViewById(R.id.tv_refresh)));
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) modify.findViewById(R.id.rv_modify_order_detial);
        waitFor("the invoice row", () -> {
            if (rows.getAdapter() != null) {
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            }
            return rows.isShown() && rows.findViewById(R.id.et_moc_title) != null;
        });
        ((EditText) rows.findViewById(R.id.et_moc_title)).setText("深圳某某科技有限公司");

        // the edit can't be sent: the form stays, and the edit goes through once the network is back
        System.setProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        assertTrue(StartApp.touch(modify.findViewById(R.id.btn_moc_confirm)));
        waitFor("the failure told", () -> modify.getString(R.string.request_fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        System.setProperty(com.dalnetra.app.request.https.HttpsUtils.SERVER_PROPERTY, server);
        assertTrue(StartApp.touch(modify.findViewById(R.id.btn_moc_confirm)));
        waitFor("the invoice changed", () -> "深圳某某科技有限公司".equals(order("SO2026000105").get("InvoiceTitle").getAsString()));
    }

    @Test
    public void buyingAgainPutsTheOrdersGoodsInTheCart() {
        Activity launcher = launcher();
        ActivityUtil.startOrderList(launcher, 2);
        Activity screen = next(launcher, OrderListActivity.class);
        ListView list = listOf(screen, 1);

        View row = list.getAdapter().getView(0, null, list);
        findText(row, "再次购买").performClick();

        waitFor("the cart opened", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.dalnetra.app.control.CartActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        int ibuprofen = 0;
        for (JsonElement line : TestApp.server().store().object("carts").getAsJsonArray(OrdersTesting.USER)) {
            if ("1003".equals(line.getAsJsonObject().get("ProductId").getAsString())) {
                ibuprofen = line.getAsJsonObject().get("Qty").getAsInt();
            }
        }
        assertEquals(1, ibuprofen);
    }

    /** A tab shown again from its cache keeps its own orders when the tab just left loads late. */
    @Test
    public void aCachedTabKeepsItsOrdersWhenTheTabLeftLoadsLate() {
        Activity launcher = launcher();
        ActivityUtil.startOrderList(launcher, 1);
        Activity screen = next(launcher, OrderListActivity.class);
        listOf(screen, 1);

        screen.findViewById(R.id.tv_first).performClick();
        screen.findViewById(R.id.tv_second).performClick();
        for (int i = 0; i < 10; i++) {
            StartApp.idle(100);
        }
        assertEquals(1, ((ListView) screen.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /** A row taken over by an order without goods shows none of the previous order's pictures. */
    @Test
    public void aReusedRowShowsNoPicturesOfTheOrderBefore() {
        order("SO2026000104").add("OrderDetails", new JsonArray());
        Activity launcher = launcher();
        ActivityUtil.startOrderList(launcher, 0);
        Activity screen = next(launcher, OrderListActivity.class);
        ListView list = listOf(screen, 6);
        int empty = 0;
        while (!"SO2026000104".equals(item(list, empty).getOrderId())) {
            empty++;
        }

        View row = list.getAdapter().getView(empty == 0 ? 1 : 0, null, list);
        assertTrue(((LinearLayout) row.findViewById(R.id.ll_pic_list)).getChildCount() > 0);
        row = list.getAdapter().getView(empty, row, list);
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.ll_pic_list)).getChildCount());
    }

    /** A row keeps three buttons and puts the others behind "更多"; the other states offer what they allow. */
    @Test
    public void rowButtonsFollowTheOrdersState() {
        Activity launcher = launcher();
        ActivityUtil.startOrderList(launcher, 0);
        Activity screen = next(launcher, OrderListActivity.class);
        ListView list = listOf(screen, 6);

        View received = rowOnScreen(list, 3);
        LinearLayout buttons = (LinearLayout) received.findViewById(R.id.ll_all_button);
        assertEquals(4, buttons.getChildCount());
        assertNotNull(findText(buttons, "更多"));
        assertNull(findText(buttons, "删除订单"));
        findText(buttons, "更多").performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        assertNotNull(findText(more.getContentView(), "删除订单"));

        View shipped = list.getAdapter().getView(2, null, list);
        assertNull(findText(shipped, "取消订单"));
        assertNotNull(findText(shipped, "确认收货"));
    }
}
