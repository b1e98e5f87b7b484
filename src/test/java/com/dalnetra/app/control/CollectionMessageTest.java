package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.basic.BasicActivityTest;
import com.dalnetra.app.collection.view.CollectionDragRootView;
import com.dalnetra.util.ShadowUtil;
import com.dorsania.wxj.config.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My collection lists the favorites kept on the server and cancels the selected, a row's button adds its goods
 * to the cart, a row shares its product under its name; the footprint page shows the goods viewed, the latest
 * first; the message centre lists its categories with their unread counts, a category's messages, and a deleted
 * message is gone; a touched message opens what it links to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class CollectionMessageTest {

    private static int items(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void collectionListsTheFavoritesAndCancellingTheSelectedRemovesThem() throws Exception {
        AccountTests.signIn();
        final Activity collection = AccountTests.start("com.dalnetra.app.collection.ui.CollectionActivity");
        final RecyclerView list = (RecyclerView) collection.findViewById(R.id.mrv_collcetion);
        // the list's adapter also counts its header and footer rows
        AccountTests.waitUntil("the favorites", () -> items(list) >= 2);

        // select all, then cancel the selected
        collection.findViewById(R.id.sv_collection_global_product).performClick();
        collection.findViewById(R.id.btn_cancel_collect).performClick();

        final com.google.gson.JsonArray kept = AccountTests.store().getAsJsonObject("favorites").getAsJsonArray("10001");
        AccountTests.waitUntil("the cancel's answer", () -> "取消收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, kept.size());
        assertEquals(2, AccountTests.ask(Const.URL_FAVORITE_DELETE_BY_IDS + "?favoriteIds=1001", null).getInt("Code"));
    }

    @Test
    public void aCollectedRowsButtonPutsItsGoodsInTheCartAndOpensIt() throws Exception {
        AccountTests.signIn();
        final Activity collection = StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.dalnetra.app.collection.ui.CollectionActivity"));
        assertTrue(StartApp.waitFor(() -> StartApp.find(collection.getWindow().getDecorView(), "加入购物车") != null));

        assertTrue(StartApp.touch(StartApp.find(collection.getWindow().getDecorView(), "加入购物车")));
        assertTrue(StartApp.waitFor(() -> shadowOf(collection).peekNextStartedActivity() != null));
        assertEquals(1, CartTests.lines(true).size());
        assertEquals("1001", CartTests.lines(true).get(0).getAsJsonObject().get("ProductId").getAsString());
        assertEquals("com.dalnetra.app.control.CartActivity", shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the launcher by touch: a collected product's row, slid open, shares the product under its name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCollectedProductIsSharedUnderItsName() throws Exception {
        final Activity main = AccountTests.personalCentre(R.id.tv_pc_my_collect_num);
        AccountTests.tap(main.findViewById(R.id.ll_pc_my_collect));
        final Activity collection = AccountTests.next(main, "com.dalnetra.app.collection.ui.CollectionActivity");
        assertTrue(StartApp.waitFor(() -> collection.findViewById(R.id.tv_collection_front_title) != null));
        AccountTests.settles((RecyclerView) collection.findViewById(R.id.mrv_collcetion));
        TextView title = (TextView) collection.findViewById(R.id.tv_collection_front_title);
        View row = title;
        while (!(row instanceof CollectionDragRootView)) {
            row = (View) row.getParent();
        }
        BasicActivityTest.drag(title, row.getWidth() * 0.8f, row.getWidth() * 0.2f);
        AccountTests.tap(row.findViewById(R.id.ll_collection_back_share));

        AccountTests.waitUntil("the share window", () -> ShadowDialog.getLatestDialog() != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AccountTests.tap(sheet.findViewById(R.id.ll_weibo));
        Intent share = shadowOf(collection).getNextStartedActivity();
        assertEquals("com.dalnetra.app.shares.ShareSinaWeiboActivity", share.getComponent().getClassName());
        assertEquals(title.getText().toString(), share.getStringExtra("productName"));
        assertTrue(share.getStringExtra("productLink").endsWith("/product/1001.shtml"));
    }

    @Test
    public void viewingAProductPutsItFirstInTheFootprint() throws Exception {
        AccountTests.signIn();
        final Activity page = StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.dorsania.productdetail.ui.ProductDetailActivity").putExtra("productId", "1002"));
        assertTrue(StartApp.waitFor(() -> StartApp.find(page.getWindow().getDecorView(), "连花清瘟胶囊 24粒") != null));
        StartApp.closeAll();

        String html = AccountTests.askText(Const.BASE_URL + "user/footprint");
        assertTrue(html, html.indexOf("连花清瘟胶囊") > 0 && html.indexOf("连花清瘟胶囊") < html.indexOf("感冒灵颗粒"));
    }

    @Test
    public void footprintOpensTheServersPageOfTheGoodsViewed() throws Exception {
        AccountTests.signIn();
        Intent intent = new Intent();
        intent.putExtra("url", Const.URL_FOOTPRINT);
        Activity footprint = AccountTests.start("com.dalnetra.app.control.FootprintActivity", intent).get();
        AccountTests.settle();

        android.webkit.WebView page = (android.webkit.WebView) footprint.findViewById(R.id.tutorialView);
        assertEquals(Const.URL_FOOTPRINT, org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        // the page for this session (asked on the API host, which holds the session cookie)
        String html = AccountTests.askText(Const.BASE_URL + "user/footprint");
        org.junit.Assert.assertTrue(html, html.indexOf("感冒灵颗粒") > 0 && html.indexOf("感冒灵颗粒") > html.indexOf("<li>"));
    }

    @Test
    public void messageCentreListsCategoriesAndACategorysMessages() throws Exception {
        AccountTests.signIn();
        final Activity centre = AccountTests.start("com.dalnetra.app.messageCenter.ui.MessageCenterActivity");
        final RecyclerView categories = (RecyclerView) centre.findViewById(R.id.recyclerview);
        AccountTests.waitUntil("the categories", () -> items(categories) >= 4);

        Intent intent = new Intent();
        intent.putExtra("id", "10010");
        intent.putExtra("name", "优惠促销");
        intent.putExtra("templateType", 1);
        final Activity content = AccountTests.start("com.dalnetra.app.messageCenter.ui.MessageContentActivity", intent).get();
        final RecyclerView messages = (RecyclerView) content.findViewById(R.id.recyclerview);
        AccountTests.waitUntil("the messages", () -> items(messages) >= 1);

        assertEquals(2, AccountTests.ask(Const.URL_UNREAD_MESSAGE_COUNT, null).getJSONObject("Data").getInt("UnReadCount"));
        assertEquals(0, AccountTests.ask(Const.URL_MESSAGE_DELETE + "?msgId=m1", null).getInt("Code"));
        assertEquals(1, AccountTests.ask(Const.URL_UNREAD_MESSAGE_COUNT, null).getJSONObject("Data").getInt("UnReadCount"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void touchingAMessageOfTheMessageCentreOpensItsProduct() throws Exception {
        AccountTests.signIn();
        final Activity main = AccountTests.launch();
        assertTrue(StartApp.waitFor(() -> StartApp.touch(main.findViewById(StartApp.id("tab_view_fifth")))));
        assertTrue(StartApp.waitFor(() -> main.findViewById(R.id.fl_pc_msg) != null && StartApp.touch(main.findViewById(R.id.fl_pc_msg))));
        final Activity centre = StartApp.open(shadowOf(main).getNextStartedActivity());
        assertTrue(StartApp.waitFor(() -> StartApp.find(centre.getWindow().getDecorView(), "优惠促销") != null
                && StartApp.touch(StartApp.find(centre.getWindow().getDecorView(), "优惠促销"))));
        final Activity messages = StartApp.open(shadowOf(centre).getNextStartedActivity());
        assertTrue(StartApp.waitFor(() -> StartApp.find(messages.getWindow().getDecorView(), "冬季感冒药满99减10") != null
                && StartApp.touch(StartApp.find(messages.getWindow().getDecorView(), "冬季感冒药满99减10"))));

        Intent product = shadowOf(messages).getNextStartedActivity();
        assertEquals("com.dorsania.productdetail.ui.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("productId"));
    }
}
