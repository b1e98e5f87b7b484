package com.dorsania.productdetail.ui;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.basic.BasicActivityTest;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.GoodsPicturesActivity;
import com.dalnetra.app.control.LoginActivity;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.productdetail.ui.fragment.DetailFragment;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product page shows the product the shop answers for its id, its price by the price
 * style and its package, and adds it to the cart, whose word 购物车 opens the cart; collecting (its word 收藏) asks a guest to log in; an unknown id closes the page with the shop's message;
 * the page survives going to its evaluations and back; its quantity's + and − and its promotions' row act on a touch;
 * its banner's picture opens the goods pictures and its share icon (its word 分享) the share window, its banner's similar goods show
 * their prices, its questions' tab lists the questions.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private ProductDetailActivity open(String productId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goProductDetailActivity(host, productId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().visible().get();
    }

    private static String text(Activity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void pageShowsTheProductAndAddsItToTheCart() {
        final ProductDetailActivity page = open("1001");
        waitFor("the product's name", () -> "感冒灵颗粒 10g*9袋".equals(text(page, R.id.module_tv_drugname)));
        assertEquals("华润三九医药", text(page, R.id.module_tv_drugproducer));
        waitFor("the price", () -> "¥15.80".equals(text(page, R.id.module_nomal_price)));
        assertEquals("¥19.90", text(page, R.id.module_original_price));
        // its package with another cold medicine, as a tab of the package block
        waitFor("the package", () -> page.findViewById(R.id.module_package_tab) != null
                && ((ViewGroup) page.findViewById(R.id.module_package_tab)).getChildCount() > 0);
        assertEquals("感冒组合装", ((TextView) ((ViewGroup) page.findViewById(R.id.module_package_tab)).getChildAt(0)).getText().toString());

        // the cart mark shows once the cart holds something
        assertEquals(View.GONE, page.findViewById(R.id.module_shopcar_num).getVisibility());
        page.findViewById(R.id.module_addcar_btn).performClick();
        waitFor("the cart's mark", () -> page.findViewById(R.id.module_shopcar_num).getVisibility() == View.VISIBLE);
        assertTrue(touch(StartApp.shownWhole(page.findViewById(R.id.module_gocart), "购物车")));
        assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The package's 加入购物车 while the network is down: the page says so and its spinner goes. */
    @Test
    public void packageNotAddedForTheNetworkLeavesNoSpinner() {
        final ProductDetailActivity page = open("1001");
        waitFor("the package's button", () -> page.findViewById(R.id.module_btn_buy) != null);
        View button = StartApp.shownWhole(page.findViewById(R.id.module_btn_buy), "加入购物车");
        String server = System.getProperty(HttpsUtils.SERVER_PROPERTY);
        System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        assertTrue(touch(button));
        waitFor("the failure told", () -> page.getString(R.string.module_connection_fail).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(HttpsUtils.SERVER_PROPERTY, server);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Its pages stay: to the evaluations' tab and back, the first page keeps its banner pager (no page rebuilt). */
    @Test
    public void pageSurvivesGoingToTheEvaluationsAndBack() {
        final ProductDetailActivity page = open("1001");
        toTab(page, "评价");
        toTab(page, "商品");
        assertEquals(0, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("感冒灵颗粒 10g*9袋", text(page, R.id.module_tv_drugname));
    }

    /** A touch on the page's tab, once it shows, and the frames a device draws while the pager scrolls to it. */
    private static void toTab(Activity page, String tab) {
        final View tabs = page.findViewById(R.id.slidingtab);
        waitFor("the tab " + tab, () -> StartApp.find(tabs, tab) != null);
        StartApp.idle(100);
        assertTrue(tab, StartApp.touch(StartApp.find(tabs, tab)));
        StartApp.drawFrames(page.getWindow().getDecorView());
    }

    /** The 详情 tab's page follows the shop's own links in place; a link to an outside page goes to the system's browser. */
    @Test
    public void detailTabOpensOutsideLinksInTheBrowser() {
        final ProductDetailActivity page = open("1001");
        toTab(page, "详情");
        waitFor("the detail page", () -> detailPage(page) != null && shadowOf(detailPage(page)).getLastLoadedUrl() != null);
        WebView web = detailPage(page);
        String own = "https://m.shop.example/product/page/instructions?productId=1001";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());
    }

    /** The 详情 tab's web view (the product's own tab holds another, for its pull-up details). */
    private static WebView detailPage(ProductDetailActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailFragment && fragment.getView() != null) {
                return (WebView) fragment.getView().findViewById(R.id.module_webview);
            }
        }
        return null;
    }

    @Test
    public void questionsTabListsTheProductsQuestions() {
        final ProductDetailActivity page = open("1001");
        toTab(page, "问答");
        waitFor("the questions", () -> page.findViewById(R.id.module_listView) != null
                && StartApp.find((View) page.findViewById(R.id.module_listView), "孕妇可以吃吗？") != null);
    }

    /**
     * The banner shows the product's first picture; a touch on it opens the goods pictures, whose dots, centred below them, show which
     * picture is current as they are swiped; a touch on the share icon's word 分享 opens the share window.
     */
    @Test
    public void bannerShowsThePictureAndATouchOpensThePictures() {
        final ProductDetailActivity page = open("1001");
        waitFor("the banner's picture", () -> {
            com.facebook.drawee.view.SimpleDraweeView banner = (com.facebook.drawee.view.SimpleDraweeView) page.findViewById(R.id.module_item_detail_image_sdv);
            return banner != null && banner.isShown() && banner.getHeight() > 1 && banner.getController() != null
                    && banner.getController().toString().contains("p1001_1.jpg");
        });
        assertTrue(touch(page.findViewById(R.id.module_item_detail_image_sdv)));
        Intent pictures = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsPicturesActivity.class.getName(), pictures.getComponent().getClassName());

        // the word acts once the product's share info has come, and not twice within a second of the app's clock
        // (the host's, which moves only as the test lets time pass): a user touches it again
        View share = StartApp.shownWhole((View) page.findViewById(R.id.module_iv_share).getParent(), "分享");
        for (long end = System.currentTimeMillis() + StartApp.TIMEOUT_MS; !shareShown() && System.currentTimeMillis() < end; ) {
            assertTrue(touch(share));
            for (long next = SystemClock.uptimeMillis() + 1100; !shareShown() && SystemClock.uptimeMillis() < next; ) {
                StartApp.idle(50);
            }
        }
        assertTrue("the share window", shareShown());

        Activity screen = Robolectric.buildActivity(GoodsPicturesActivity.class, pictures).setup().visible().get();
        ViewGroup dots = (ViewGroup) screen.findViewById(R.id.ll_pic_points);
        assertEquals(2, dots.getChildCount());
        ImageView first = (ImageView) dots.getChildAt(0).findViewById(R.id.iv_image_point);
        ImageView second = (ImageView) dots.getChildAt(1).findViewById(R.id.iv_image_point);
        assertTrue(first.isShown() && first.getWidth() > 0 && second.getWidth() > 0);
        assertTrue(first.isSelected() && !second.isSelected());
        assertNotEquals(color(first), color(second));
        View pager = screen.findViewById(R.id.vp_goods_pictures);
        // the dots stand below the pictures, centred under them
        int[] pictureAt = new int[2], firstAt = new int[2], lastAt = new int[2];
        pager.getLocationInWindow(pictureAt);
        dots.getChildAt(0).getLocationInWindow(firstAt);
        dots.getChildAt(1).getLocationInWindow(lastAt);
        assertTrue(pager.getHeight() > 0 && firstAt[1] >= pictureAt[1] + pager.getHeight());
        assertEquals(pictureAt[0] + pager.getWidth() / 2f, (firstAt[0] + lastAt[0] + dots.getChildAt(1).getWidth()) / 2f, 1f);
        BasicActivityTest.drag(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertTrue(second.isSelected() && !first.isSelected());
    }

    private static boolean shareShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_weibo).isShown();
    }

    /** The colour a dot is drawn in, by its state. */
    private static int color(ImageView dot) {
        return ((GradientDrawable) dot.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** The banner's 同类 tab lists goods of the product's kind, each with its sale price and its market price. */
    @Test
    public void similarGoodsShowTheirPrices() {
        final ProductDetailActivity page = open("1001");
        final View root = page.getWindow().getDecorView();
        waitFor("the banner's tabs", () -> StartApp.find(root, "同类") != null);
        assertTrue(touch(StartApp.find(root, "同类")));
        StartApp.drawFrames(root);
        // 连花清瘟胶囊 24粒 at 14.50, market 16.00
        waitFor("the similar goods' prices", () -> StartApp.find(root, "¥14.50  ¥16.00") != null);
        // its button puts it in the cart
        View row = StartApp.find(root, "¥14.50  ¥16.00");
        while (row.findViewById(R.id.btn_view_detail) == null) {
            row = (View) row.getParent();
        }
        assertEquals("加入购物车", ((TextView) row.findViewById(R.id.btn_view_detail)).getText().toString());
        assertTrue(touch(row.findViewById(R.id.btn_view_detail)));
        waitFor("the cart's line", () -> com.dalnetra.app.control.CartTests.lines(false).size() == 1);
    }

    /** A finger's tap on the view once the page is scrolled to it. */
    private static boolean touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return StartApp.touch(view);
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndItsTotal() {
        final ProductDetailActivity page = open("1001");
        waitFor("the quantity's total", () -> "¥15.80".equals(text(page, R.id.module_countmoney)));
        assertTrue(touch(page.findViewById(R.id.module_treat_add)));
        assertTrue(touch(page.findViewById(R.id.module_treat_add)));
        assertEquals("3", text(page, R.id.module_treat_num));
        assertTrue(touch(page.findViewById(R.id.module_treat_sub)));
        assertEquals("2", text(page, R.id.module_treat_num));
        assertEquals("¥31.60", text(page, R.id.module_countmoney));
        assertEquals(2, page.quantity);
    }

    /** The promotions show under the 优惠 row, as the page starts; each touch folds or opens them. */
    @Test
    public void promotionsRowFoldsAndOpensItsListAtEachTouch() {
        final ProductDetailActivity page = open("1001");
        final View list = page.findViewById(R.id.module_youhui_lv);
        waitFor("the promotions", () -> StartApp.find(list, "领券") != null);
        assertTrue(touch(page.findViewById(R.id.module_youhui_rl)));
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(touch(page.findViewById(R.id.module_youhui_rl)));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A product the shop has no pictures of shows its page all the same. */
    @Test
    public void productWithoutPicturesShowsItsPage() {
        TestApp.server().store().find("products", "id", "1001").add("pics", new JsonArray());
        final ProductDetailActivity page = open("1001");
        waitFor("the product's name", () -> "感冒灵颗粒 10g*9袋".equals(text(page, R.id.module_tv_drugname)));
        waitFor("the price", () -> "¥15.80".equals(text(page, R.id.module_nomal_price)));
    }

    @Test
    public void seckillProductShowsItsSeckillPrice() {
        final ProductDetailActivity page = open("1006");
        waitFor("the seckill price", () -> text(page, R.id.module_seckill_price) != null
                && text(page, R.id.module_seckill_price).contains("6.90"));
    }

    @Test
    public void collectingWithoutSigningInLeadsToLogIn() {
        final ProductDetailActivity page = open("1001");
        waitFor("the product's name", () -> "感冒灵颗粒 10g*9袋".equals(text(page, R.id.module_tv_drugname)));
        assertTrue(touch(StartApp.shownWhole((View) page.findViewById(R.id.module_iv_favorite).getParent(), "收藏")));
        waitFor("the log-in screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownProductClosesThePageWithTheShopsMessage() {
        final ProductDetailActivity page = open("9999");
        waitFor("closed", page::isFinishing);
        assertEquals("该商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }
}
