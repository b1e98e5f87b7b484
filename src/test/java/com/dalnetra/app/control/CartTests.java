package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dorsania.wxj.config.Const;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cart, order and pay tests share, on top of AccountTests (starting a screen by name, waiting for the
 * stub server's answers, signing the seed user 10001 in): filling the cart the way the product pages do, and finding
 * the cart's rows and texts on screen.
 */
public final class CartTests {
    static final String CART = "com.dalnetra.app.control.CartActivity";
    static final String COMFIRM = "com.dalnetra.app.comfirmorder.NewComfirmOrderActivity";
    static final String CHOOSE_PAY = "com.dalnetra.app.control.ChoosePayActivity";
    /** Seed products (catalog.json): price 15.8 (market 19.9, stock 120), 89.0 (128.0), Rx 28.0, stock 8 */
    static final String COLD = "1001", VITAMINS = "1007", RX = "1005", FEW_LEFT = "1008";
    static final String COLD_NAME = "感冒灵颗粒 10g*9袋", VITAMINS_NAME = "复合维生素片 60片";

    private CartTests() {
    }

    /** Adds to the cart as the product pages do (Const.URL_ADD_GOODS_RX), through the app's request layer. */
    static void add(String productId, int quantity) {
        assertEquals(0, AccountTests.ask(Const.URL_ADD_GOODS_RX + "?productId=" + productId + "&quantity=" + quantity,
                null).optInt("Code", -1));
    }

    /** The cart lines the server holds for the seed user (or the guest). */
    public static JsonArray lines(boolean signedIn) {
        JsonObject carts = AccountTests.store().getAsJsonObject("carts");
        String user = signedIn ? "10001" : "guest";
        return carts == null || !carts.has(user) ? new JsonArray() : carts.getAsJsonArray(user);
    }

    /** Puts one selected line in the seed user's temp cart (the store's "tempCarts"), as "buy again" of an Rx order does. */
    static void fillTempCart(String productId, int qty) {
        JsonObject line = new JsonObject();
        line.addProperty("CartId", "T1");
        line.addProperty("ProductId", productId);
        line.addProperty("Qty", qty);
        line.addProperty("Selected", true);
        line.addProperty("IsPackage", false);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject tempCarts = new JsonObject();
        tempCarts.add("10001", lines);
        AccountTests.store().add("tempCarts", tempCarts);
    }

    /** Every view of this id under root. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static List<String> texts(Activity screen, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : all(screen.getWindow().getDecorView(), id)) {
            if (view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The cart row (item_cart_front) of the product with this name, or null. */
    static View row(Activity cart, String name) {
        for (View title : all(cart.getWindow().getDecorView(), R.id.tv_cart_front_title)) {
            if (name.equals(((TextView) title).getText().toString())) {
                return (View) title.getParent().getParent();
            }
        }
        return null;
    }

    /** The quantity control of a row: minus 0, number 1, plus 2. */
    static View quantity(View row, int which) {
        return ((ViewGroup) row.findViewById(R.id.pml_cart_view)).getChildAt(which);
    }

    /** The cart screen the cart tab opens, once its list and totals are in. */
    static Activity openCart() {
        Activity cart = AccountTests.start(CART);
        AccountTests.waitUntil("the cart", () -> cart.findViewById(R.id.ll_full).isShown()
                || cart.findViewById(R.id.ll_empty).isShown());
        return cart;
    }

    static void waitForTotal(Activity cart, String total) {
        AccountTests.waitUntil("total " + total, () -> text(cart, R.id.tv_cart_total_product_price).contains(total)
                && cart.findViewById(R.id.ll_total_price_root).isShown());
    }

    /** The content of the latest popup window (the app's confirm dialogs are popup windows). */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The screen the given one started last (by startActivity or startActivityForResult), started in turn. */
    static Activity next(Activity from, String className) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(className, intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountTests.screen(className), intent).setup().get();
    }
}
