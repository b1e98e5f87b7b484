package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.util.ShadowUtil;
import com.dorsania.wxj.config.Const;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * My coupons counted by state and a coupon activated, the day's sign-in giving points once, exchanging points for a coupon
 * within the points held, the invite code shared through the app's share window (the QQ stand-in cancels).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class CouponPointsTest {

    /**
     * From the launcher by touch: my coupons counted by state; a coupon activated from there shows in the list of
     * usable ones (the same three pages, one a tab), without opening the screen again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myCouponTabsCountEachStateAndAnActivatedCouponShowsInTheList() throws Exception {
        final Activity main = AccountTests.personalCentre(R.id.tv_pc_my_coupon_num);
        AccountTests.tap(main.findViewById(R.id.ll_pc_my_coupon));
        final Activity coupons = AccountTests.next(main, "com.dalnetra.app.control.MyCouponActivity");
        final TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tab_layout_coupon);
        assertTrue(StartApp.waitFor(() -> "可使用(2)".equals(String.valueOf(tabs.getTabAt(0).getText()))));
        assertEquals("已使用(1)", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("已过期(1)", String.valueOf(tabs.getTabAt(2).getText()));

        AccountTests.tap(((KadToolBar) coupons.findViewById(R.id.toolbar_my_coupon)).getRightTextView());
        Activity active = AccountTests.next(coupons, "com.dalnetra.app.control.ActiveCouponActivity");
        ((EditText) active.findViewById(R.id.et_coupon_number)).setText("ACT2026");
        ((EditText) active.findViewById(R.id.et_coupon_password)).setText("888888");
        AccountTests.tap(active.findViewById(R.id.btn_active_coupon));
        assertTrue(StartApp.waitFor(active::isFinishing));
        assertTrue(StartApp.waitFor(() -> "可使用(3)".equals(String.valueOf(tabs.getTabAt(0).getText()))));
        assertTrue(StartApp.waitFor(() -> StartApp.find(coupons.getWindow().getDecorView(), "激活券满100减15") != null));
        // still one page a tab
        assertEquals(3, ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.view_pager_coupon)).getAdapter().getCount());
    }

    @Test
    public void signingInGivesTheDaysPointsOnce() throws Exception {
        AccountTests.signIn();
        final Activity sign = AccountTests.start("com.dalnetra.app.control.SignActivity");
        final TextView button = (TextView) sign.findViewById(R.id.tv_qiandao_btn);
        AccountTests.waitUntil("the sign state", () -> button.hasOnClickListeners());

        button.performClick();
        final JsonArray records = AccountTests.store().getAsJsonArray("integralRecords");
        AccountTests.waitUntil("the sign-in", () -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", button.getText().toString());
        // the coupon the new total (1200 + 5 points) is worth: 0.5 a whole hundred
        assertEquals("当前累计积分: 1205，可兑换6.00元优惠券", ((TextView) sign.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(3, records.size());
        assertEquals(5, records.get(2).getAsJsonObject().get("Integral").getAsInt());

        assertEquals(2, AccountTests.ask(Const.URL_SIGN_GETINEGERAL, null).getInt("Code"));
        assertEquals(3, records.size());
    }

    @Test
    public void exchangeIsLimitedToThePointsHeld() throws Exception {
        AccountTests.signIn();
        final Activity exchange = AccountTests.start("com.dalnetra.app.control.ExchangeCouponActivity");
        AccountTests.settle();
        // 1200 points at 100 a yuan: at most 12 yuan
        ((EditText) exchange.findViewById(R.id.et_input)).setText("20");
        exchange.findViewById(R.id.btn_exchange_coupon).performClick();
        assertEquals("兑换金额超出范围", ShadowToast.getTextOfLatestToast());

        ((EditText) exchange.findViewById(R.id.et_input)).setText("5");
        exchange.findViewById(R.id.btn_exchange_coupon).performClick();
        final JsonArray coupons = AccountTests.store().getAsJsonArray("myCoupons");
        AccountTests.waitUntil("the coupon", () -> coupons.size() == 5);
        assertEquals(5, coupons.get(4).getAsJsonObject().get("disAmt").getAsInt());
        assertEquals(700, AccountTests.ask(Const.GET_CONVERT_VALUE_URL, null).getInt("Integral"));
    }

    @Test
    public void inviteCodeIsSharedThroughTheShareWindowAndQqAnswersCancelled() throws Exception {
        AccountTests.signIn();
        final Activity invite = AccountTests.start("com.dalnetra.app.control.InviteCodeActivity");
        AccountTests.settle();
        invite.findViewById(R.id.btn_invite).performClick();

        // the server's invite code, then the app's share window: QQ
        AccountTests.waitUntil("the share window", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.view.View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AccountTests.waitUntil("its entries", () -> sheet.findViewById(R.id.ll_qq).getHeight() > 0);
        assertEquals("[微博, 微信, QQ, 朋友圈, 短信, QQ空间, 取消]", StartApp.texts(sheet, new java.util.ArrayList<String>()).toString());
        assertTrue(StartApp.touch(sheet.findViewById(R.id.ll_qq)));

        assertEquals(invite.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }
}
