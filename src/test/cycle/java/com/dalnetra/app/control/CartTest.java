package com.dalnetra.app.control;

import static com.dalnetra.app.control.CartTests.COLD;
import static com.dalnetra.app.control.CartTests.COLD_NAME;
import static com.dalnetra.app.control.CartTests.FEW_LEFT;
import static com.dalnetra.app.control.CartTests.RX;
import static com.dalnetra.app.control.CartTests.VITAMINS;
import static com.dalnetra.app.control.CartTests.VITAMINS_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.IMain;
import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.view.SwitcherCheckBox;
import com.dalnetra.util.ShadowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart: what was added, with the totals the server computes from the quantities and the selection;
 * quantity, selection, delete, gifts, Rx lines, and checkout needing a log-in; a course package and a combination
 * package from the product page. The cart's screens are started by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class, qualifiers = "w360dp-h2000dp")
public class CartTest {

    @Test
    public void theCartTabOpensTheCartWithTheAddedLinesAndTheirTotals() {
        CartTests.add(COLD, 2);
        CartTests.add(VITAMINS, 1);
        Activity main = AccountTests.start("com.dalnetra.app.control.MainActivity");
        ((IMain) main).goCart();
        assertEquals(CartTests.CART, shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity cart = CartTests.openCart();
        // 2 x 15.80 + 89.00; saved (19.90 - 15.80) x 2 + (128.00 - 89.00)
        CartTests.waitForTotal(cart, "¥120.60");
        assertEquals("节省：¥47.20", CartTests.text(cart, R.id.tv_cart_total_preferential));
        assertEquals("已免运费", CartTests.text(cart, R.id.tv_privilege_tip));
        assertTrue(cart.findViewById(R.id.btn_compute).isEnabled());
        assertTrue(CartTests.texts(cart, R.id.tv_cart_shop_name).contains("自营药房"));
        View cold = CartTests.row(cart, COLD_NAME);
        assertEquals("¥15.80", ((TextView) cold.findViewById(R.id.tv_cart_front_price)).getText().toString());
        assertEquals("2", ((TextView) CartTests.quantity(cold, 1)).getText().toString());
        // the line's white part spans the list's row
        assertEquals(cart.findViewById(R.id.cslv_cart).getWidth(), cold.getWidth());
        // a swipe to the left shows 收藏 and 删除 at the line's end, each as high as the line
        View line = cold;
        while (!(line instanceof com.dalnetra.app.cart.view.DragRootView)) {
            line = (View) line.getParent();
        }
        com.dalnetra.app.basic.BasicActivityTest.drag(cold, line.getWidth() * 0.8f, line.getWidth() * 0.2f);
        for (int id : new int[] { R.id.ll_back_collect, R.id.ll_back_delete }) {
            assertTrue(line.findViewById(id).isShown());
            assertEquals(line.getHeight(), line.findViewById(id).getHeight());
        }
        // the order reaches the 100 yuan gift and the 50 yuan trade-in
        assertTrue(CartTests.texts(cart, R.id.tv_cart_tips_title).contains("满100元送电子体温计"));
        assertTrue(CartTests.texts(cart, R.id.tv_cart_tips_title).contains("满50元可加价换购"));
    }

    @Test
    // the quantity dialog's buttons drawn as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void plusAndMinusChangeTheQuantityAndTheTotalAndTheStockLimitsIt() {
        CartTests.add(COLD, 2);
        CartTests.add(FEW_LEFT, 8);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥207.60");

        // the number opens the quantity dialog: its − (a bar, no upright stroke) and + (a cross) change the dialog's number
        assertTrue(StartApp.touch(CartTests.quantity(CartTests.row(cart, COLD_NAME), 1)));
        View dialog = CartTests.popup(), minus = dialog.findViewById(R.id.iv_minus), plus = dialog.findViewById(R.id.iv_plus);
        assertEquals(0, pixel(minus, 0.5f, 0.3f));
        assertNotEquals(0, pixel(minus, 0.5f, 0.5f));
        assertNotEquals(0, pixel(plus, 0.5f, 0.3f));
        assertEquals(0, pixel(plus, 0.3f, 0.3f));
        assertTrue(StartApp.touch(plus));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.et_cart_quantity)).getText().toString());
        assertTrue(StartApp.touch(minus));
        assertEquals("2", ((TextView) dialog.findViewById(R.id.et_cart_quantity)).getText().toString());
        assertTrue(StartApp.touch(dialog.findViewById(R.id.btn_cancel)));

        CartTests.quantity(CartTests.row(cart, COLD_NAME), 2).performClick();
        CartTests.waitForTotal(cart, "¥223.40");
        assertEquals(3, CartTests.lines(false).get(0).getAsJsonObject().get("Qty").getAsInt());

        CartTests.quantity(CartTests.row(cart, COLD_NAME), 0).performClick();
        CartTests.waitForTotal(cart, "¥207.60");

        // only 8 are in stock: the server refuses a 9th and the line stays at 8
        CartTests.quantity(CartTests.row(cart, "维生素B族片 100片"), 2).performClick();
        AccountTests.waitUntil("the refusal", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, CartTests.lines(false).get(1).getAsJsonObject().get("Qty").getAsInt());
        CartTests.waitForTotal(cart, "¥207.60");
    }

    @Test
    public void unselectedLinesLeaveTheTotalAndAnEmptySelectionCannotBeCheckedOut() {
        CartTests.add(COLD, 2);
        CartTests.add(VITAMINS, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥120.60");

        CartTests.row(cart, VITAMINS_NAME).findViewById(R.id.sv_cart_product_item).performClick();
        CartTests.waitForTotal(cart, "¥31.60");
        assertEquals("还差67.40元免运费", CartTests.text(cart, R.id.tv_privilege_tip));
        assertFalse(CartTests.lines(false).get(1).getAsJsonObject().get("Selected").getAsBoolean());

        // select all, then none
        cart.findViewById(R.id.sv_cart_normal).performClick();
        CartTests.waitForTotal(cart, "¥120.60");
        cart.findViewById(R.id.sv_cart_normal).performClick();
        CartTests.waitForTotal(cart, "¥0.00");
        assertFalse(cart.findViewById(R.id.btn_compute).isEnabled());
    }

    @Test
    public void deletingInEditModeRemovesTheLinesUntilTheCartIsEmpty() {
        CartTests.add(COLD, 2);
        CartTests.add(VITAMINS, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥120.60");
        ((KadToolBar) cart.findViewById(R.id.tb_rx_cart)).getRightTextView().performClick();
        assertTrue(cart.findViewById(R.id.ll_cart_bottom_edit).isShown());
        // editing starts with nothing selected
        assertFalse(cart.findViewById(R.id.btn_remove).isEnabled());
        AccountTests.waitUntil("the rows unselected", () -> !((SwitcherCheckBox) CartTests.row(cart, VITAMINS_NAME)
                .findViewById(R.id.sv_cart_product_item)).isChecked());

        CartTests.row(cart, VITAMINS_NAME).findViewById(R.id.sv_cart_product_item).performClick();
        assertTrue(cart.findViewById(R.id.btn_remove).isEnabled());
        cart.findViewById(R.id.btn_remove).performClick();
        CartTests.popup().findViewById(R.id.btn_comfirm).performClick();
        AccountTests.waitUntil("the delete", () -> CartTests.row(cart, VITAMINS_NAME) == null);
        assertEquals(1, CartTests.lines(false).size());

        cart.findViewById(R.id.sv_edit_cart).performClick();
        cart.findViewById(R.id.btn_remove).performClick();
        CartTests.popup().findViewById(R.id.btn_comfirm).performClick();
        AccountTests.waitUntil("the empty cart", () -> cart.findViewById(R.id.ll_empty).isShown());
        assertFalse(cart.findViewById(R.id.ll_full).isShown());
        assertEquals(0, CartTests.lines(false).size());
    }

    @Test
    // the dialog's close drawn as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aChosenTradeInGiftJoinsTheTotalAndCanBeGivenBack() {
        CartTests.add(VITAMINS, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥89.00");
        CartTests.all(cart.getWindow().getDecorView(), R.id.ll_cart_tips_right).get(0).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertEquals("满50元加价换购", ((TextView) gifts.findViewById(R.id.tv_gift_title)).getText().toString());
        AccountTests.waitUntil("the gifts", () -> CartTests.all(gifts.getWindow().getDecorView(), R.id.sv_dialog_item).size() == 2);
        // its × (a white cross on a grey circle) closes it; the tip's button opens it again
        View close = gifts.findViewById(R.id.iv_gift_close);
        assertDrawnClose(close);
        assertTrue(StartApp.touch(close));
        assertFalse(gifts.isShowing());
        // a gift ticked and then left with the back key is not kept
        CartTests.all(cart.getWindow().getDecorView(), R.id.ll_cart_tips_right).get(0).performClick();
        CartTests.all(gifts.getWindow().getDecorView(), R.id.sv_dialog_item).get(0).performClick();
        gifts.onBackPressed();
        StartApp.idle(50);
        assertFalse(gifts.isShowing());
        CartTests.all(cart.getWindow().getDecorView(), R.id.ll_cart_tips_right).get(0).performClick();
        StartApp.idle(50);
        assertFalse(((SwitcherCheckBox) CartTests.all(gifts.getWindow().getDecorView(), R.id.sv_dialog_item).get(0)).isChecked());
        CartTests.all(gifts.getWindow().getDecorView(), R.id.sv_dialog_item).get(0).performClick();
        gifts.findViewById(R.id.btn_gift_confirm).performClick();
        // 89.00 + the 4.90 vitamin C trade-in
        CartTests.waitForTotal(cart, "¥93.90");
        assertTrue(CartTests.texts(cart, R.id.tv_cart_gift_product_title).contains("维生素C片 100片"));

        // the chosen promotion's delete gives the gift back
        CartTests.all(cart.getWindow().getDecorView(), R.id.ll_cart_tips_right).get(0).performClick();
        CartTests.waitForTotal(cart, "¥89.00");
    }

    @Test
    public void rxLinesStandInTheirOwnShopAndLightTheRxPoint() {
        CartTests.add(RX, 1);
        CartTests.add(COLD, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥43.80");
        assertEquals(2, CartTests.texts(cart, R.id.tv_cart_shop_name).size());
        assertTrue(CartTests.texts(cart, R.id.tv_cart_shop_name).contains("处方药房"));
        AccountTests.waitUntil("the Rx count", () -> cart.findViewById(R.id.iv_rx_red_point).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkoutAsksAGuestToLogInAndTheLinesStayAfterwards() throws Exception {
        CartTests.add(COLD, 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥15.80");
        cart.findViewById(R.id.btn_compute).performClick();
        assertEquals("com.dalnetra.app.control.LoginActivity",
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        AccountTests.signIn();
        cart.sendBroadcast(new android.content.Intent("com.dalnetra.app.action.login.success"));
        CartTests.waitForTotal(cart, "¥15.80");
        assertEquals(1, CartTests.lines(true).size());
        assertEquals(0, CartTests.lines(false).size());
    }

    @Test
    // the quantity's buttons drawn as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTempCartListsThePrescriptionLinesAndChecksThemOut() throws Exception {
        AccountTests.signIn();
        // what "buy again" of an Rx order leaves in the temp cart (the store's "tempCarts")
        CartTests.fillTempCart(RX, 1);

        Activity temp = AccountTests.start("com.dalnetra.app.control.TempCartActivity");
        AccountTests.waitUntil("the temp cart", () -> CartTests.texts(temp, R.id.ctv_name).size() == 1);
        assertTrue(CartTests.texts(temp, R.id.ctv_name).get(0).contains("奥美拉唑肠溶胶囊 14粒"));
        // the quantity's buttons show a − (a bar, no upright stroke) and a +; the − is greyed at 1
        View minus = temp.findViewById(R.id.iv_minus), plus = temp.findViewById(R.id.iv_plus);
        assertEquals(0, pixel(minus, 0.5f, 0.3f));
        assertNotEquals(0, pixel(plus, 0.5f, 0.3f));
        assertNotEquals(pixel(plus, 0.5f, 0.5f), pixel(minus, 0.5f, 0.5f));
        assertTrue(StartApp.touch(plus));
        AccountTests.waitUntil("the quantity 2", () -> "2".equals(CartTests.texts(temp, R.id.et_cart_quantity).get(0)));
        assertEquals(pixel(temp.findViewById(R.id.iv_plus), 0.5f, 0.5f), pixel(temp.findViewById(R.id.iv_minus), 0.5f, 0.5f));

        temp.findViewById(R.id.btn_compute).performClick();
        AccountTests.waitUntil("the confirm screen", () -> shadowOf(temp).peekNextStartedActivity() != null);
        Activity comfirm = CartTests.next(temp, "com.dalnetra.app.control.TempComfirmOrderActivity");
        // 2 x 28.00, under 99: 10.00 freight
        assertEquals("¥56.00", CartTests.text(comfirm, R.id.tv_goods_price));
        assertEquals("¥10.00", CartTests.text(comfirm, R.id.tv_freight_price));
    }

    /** A temp-cart line's quantity field cleared by the user leaves the screen up; + then sends nothing. */
    @Test
    public void theTempCartBearsAClearedQuantity() throws Exception {
        AccountTests.signIn();
        CartTests.fillTempCart(RX, 1);
        Activity temp = AccountTests.start("com.dalnetra.app.control.TempCartActivity");
        AccountTests.waitUntil("the temp cart", () -> CartTests.texts(temp, R.id.ctv_name).size() == 1);
        ((android.widget.EditText) temp.findViewById(R.id.et_cart_quantity)).getText().clear();
        assertTrue(StartApp.touch(temp.findViewById(R.id.iv_plus)));
        StartApp.idle(200);
        assertEquals("", CartTests.texts(temp, R.id.et_cart_quantity).get(0));
    }

    /** The view draws the × (a white cross on a grey circle): white at its centre, grey above it. */
    static void assertDrawnClose(View close) {
        assertEquals(0xffffffff, pixel(close, 0.5f, 0.5f));
        assertEquals(0xff9e9e9e, pixel(close, 0.5f, 0.25f));
    }

    /** The colour drawn at a point of the view, given as parts of its width and height. */
    private static int pixel(View view, float x, float y) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        return shot.getPixel((int) (view.getWidth() * x), (int) (view.getHeight() * y));
    }

    /**
     * A product's course packages show on its page, the largest chosen; one chosen in the banner's activity row sets
     * the page's quantity and total, and the cart takes that quantity at the package's price.
     */
    @Test
    public void aCoursePackageChosenOnTheProductPageGoesInTheCartAtItsPrice() {
        final Activity page = StartApp.open(new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.dorsania.productdetail.ui.ProductDetailActivity").putExtra("productId", "1009"));
        final View root = page.getWindow().getDecorView();
        assertTrue(StartApp.waitFor(() -> StartApp.find(root, "3瓶起  | ¥37.00/瓶") != null));
        assertEquals("¥210.00", CartTests.text(page, R.id.module_countmoney));
        assertTrue(StartApp.waitFor(() -> StartApp.find(root, "活动") != null && StartApp.touch(StartApp.find(root, "活动"))));
        // the banner's pager scrolls to the tab's page as its frames are drawn
        StartApp.drawFrames(root);
        assertTrue(StartApp.touch(StartApp.find(root, "满  3瓶起")));
        assertEquals("¥111.00", CartTests.text(page, R.id.module_countmoney));

        assertTrue(StartApp.touch(page.findViewById(R.id.module_addcar_btn)));
        AccountTests.waitUntil("the cart's line", () -> CartTests.lines(false).size() == 1);
        Activity cart = CartTests.openCart();
        CartTests.waitForTotal(cart, "¥111.00");
        View calcium = CartTests.row(cart, "碳酸钙D3片 60片");
        assertEquals("¥37.00", ((TextView) calcium.findViewById(R.id.tv_cart_front_price)).getText().toString());
        assertEquals("3", ((TextView) CartTests.quantity(calcium, 1)).getText().toString());
    }

    /** A combination package's button on the product page puts the package in the cart: one line of its goods, at its price. */
    @Test
    public void aCombinationPackageOnTheProductPageGoesInTheCartAtItsPrice() {
        final Activity page = StartApp.open(new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.dorsania.productdetail.ui.ProductDetailActivity").putExtra("productId", COLD));
        assertTrue(StartApp.waitFor(() -> page.findViewById(R.id.module_btn_buy) != null
                && "加入购物车".equals(CartTests.text(page, R.id.module_btn_buy)) && StartApp.touch(page.findViewById(R.id.module_btn_buy))));
        AccountTests.waitUntil("the cart's line", () -> CartTests.lines(false).size() == 1);
        assertEquals(CartTests.CART, shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Activity cart = CartTests.openCart();
        // (15.80 + 14.50) x 0.9
        CartTests.waitForTotal(cart, "¥27.27");
        View pack = CartTests.row(cart, "感冒组合装");
        assertEquals("¥27.27", ((TextView) pack.findViewById(R.id.tv_cart_front_price)).getText().toString());
        assertEquals("套餐", ((TextView) pack.findViewById(R.id.tv_pic_tip)).getText().toString());
        assertEquals(java.util.Arrays.asList(COLD_NAME, "连花清瘟胶囊 24粒"), CartTests.texts(cart, R.id.tv_cart_taocan_title));
    }

    @Test
    public void anEmptyCartShowsTheEmptyPage() {
        Activity cart = CartTests.openCart();
        assertTrue(cart.findViewById(R.id.ll_empty).isShown());
        assertFalse(cart.findViewById(R.id.ll_full).isShown());
    }
}
