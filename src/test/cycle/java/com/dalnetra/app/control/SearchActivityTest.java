package com.dalnetra.app.control;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.order.OrdersTesting;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.view.FlowLayout;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search from its page (hot words, suggestions while typing) to the result list with its topic,
 * and the history kept; the quick medicine search by symptom; then the rules the results rest on:
 * list/grid switch, price sort both ways, the price filter (with the range typed the wrong way
 * round), best sellers when nothing is found, and the banned-word tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The screens a test opens are closed after it, so that answers still on their way are dropped, not drawn in the next test. */
    @After
    public void close() {
        StartApp.closeAll();
    }

    private SearchActivity openSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goSearch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return StartApp.keep(Robolectric.buildActivity(SearchActivity.class, intent)).setup().visible().get();
    }

    /** Types a keyword and presses the keyboard's search key; returns the result screen it opens. */
    private SearchResultActivity search(SearchActivity page, String keyword) {
        EditText key = (EditText) page.findViewById(R.id.et_search_key);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return StartApp.keep(Robolectric.buildActivity(SearchResultActivity.class, intent)).setup().visible().get();
    }

    /** The titles the result list shows (its adapter's row 0 is the related-words header). */
    private static List<String> titles(SearchResultActivity page) {
        ListView list = (ListView) page.findViewById(R.id.lv_search_result);
        List<String> titles = new ArrayList<>();
        Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 1; rows != null && i < rows.getCount(); i++) {
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void hotWordsSuggestionsAndAKeywordSearchShowTheShopsGoods() {
        SearchActivity page = openSearch();
        final FlowLayout hot = (FlowLayout) page.findViewById(R.id.frg_hot_tips);
        waitFor("hot words", () -> hot.getChildCount() == 6);
        assertEquals("感冒", ((TextView) hot.getChildAt(0)).getText().toString());

        ((EditText) page.findViewById(R.id.et_search_key)).setText("维生");
        final ListView tips = (ListView) page.findViewById(R.id.lv_tips);
        waitFor("suggestions", () -> tips.getAdapter().getCount() == 4);

        final SearchResultActivity result = search(page, "维生素");
        waitFor("results", () -> titles(result).size() == 3);
        assertTrue(titles(result).contains("复合维生素片 60片"));
        // the keyword's topic shows above the list
        waitFor("the topic", () -> result.findViewById(R.id.fl_topic_content).getVisibility() == View.VISIBLE);

        // the keyword is kept in the search history the next search page shows
        final FlowLayout history = (FlowLayout) openSearch().findViewById(R.id.frg_history_tips);
        waitFor("history", () -> history.getChildCount() > 0);
        assertEquals("维生素", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void toolbarSwitchShowsTheResultsAsAGrid() {
        final SearchResultActivity result = search(openSearch(), "维生素");
        waitFor("results", () -> titles(result).size() == 3);

        KadToolBar toolbar = (KadToolBar) result.findViewById(R.id.toolbar_search_result_list);
        toolbar.getRightImageView().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.gv_search_result).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.lv_search_result).getVisibility());
    }

    @Test
    public void priceSortOrdersBySalePriceUpThenDown() {
        final SearchResultActivity result = search(openSearch(), "维生素");
        waitFor("results", () -> titles(result).size() == 3);

        result.findViewById(R.id.ll_price).performClick();
        waitFor("ascending", () -> titles(result).equals(Arrays.asList("维生素C片 100片", "维生素B族片 100片", "复合维生素片 60片")));

        result.findViewById(R.id.ll_price).performClick();
        waitFor("descending", () -> titles(result).equals(Arrays.asList("复合维生素片 60片", "维生素B族片 100片", "维生素C片 100片")));
    }

    /** Once every page was loaded, a new sort still pages on when the list is dragged to its end. */
    @Test
    public void aNewSortPagesOnAfterThePagesBeforeAllLoaded() {
        JsonArray products = TestApp.server().store().array("products");
        for (int i = 0; i < 10; i++) {
            JsonObject more = products.get(5).getAsJsonObject().deepCopy();
            more.addProperty("id", "19" + (10 + i));
            products.add(more);
        }
        final SearchResultActivity result = search(openSearch(), "维生素");
        final ListView list = (ListView) result.findViewById(R.id.lv_search_result);
        waitFor("the first page", () -> titles(result).size() == 12);
        OrdersTesting.dragToTheEnd(list);
        waitFor("the second page", () -> titles(result).size() == 13);
        OrdersTesting.dragToTheEnd(list);

        assertTrue(StartApp.touch(result.findViewById(R.id.ll_price)));
        waitFor("the sorted first page", () -> titles(result).size() == 12);
        OrdersTesting.dragToTheEnd(list);
        waitFor("the sorted second page", () -> titles(result).size() == 13);
    }

    /** Opens the filter drawer (drawing the frames it slides in with: Robolectric draws none) and returns its list. */
    private static ListView openFilterMenu(SearchResultActivity result) {
        result.findViewById(R.id.ll_filter).performClick();
        final DrawerLayout drawer = (DrawerLayout) result.findViewById(R.id.drawer_layout);
        final View root = result.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        waitFor("the filter menu", () -> {
            root.draw(canvas);
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        return (ListView) result.findViewById(R.id.lv_filter);
    }

    @Test
    public void priceFilterTypedBackwardsStillNarrowsToTheRange() {
        final SearchResultActivity result = search(openSearch(), "维生素");
        waitFor("results", () -> titles(result).size() == 3);

        final ListView menu = openFilterMenu(result);
        // the filter menu's price boxes are the footer of its list
        waitFor("price boxes", () -> menu.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) menu.getAdapter()).getFootersCount() == 1);
        View prices = menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu);
        ((EditText) prices.findViewById(R.id.et_min_price)).setText("50");
        ((EditText) prices.findViewById(R.id.et_max_price)).setText("10");
        result.findViewById(R.id.btn_finish).performClick();

        waitFor("filtered results", () -> titles(result).size() == 1);
        assertEquals("维生素B族片 100片", titles(result).get(0));
    }

    @Test
    public void quickMedicineSearchListsTheShopsSymptoms() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goQuickSearchMedicineActivity(host);
        QuickSearchMedicineActivity page = StartApp.keep(Robolectric.buildActivity(QuickSearchMedicineActivity.class,
                shadowOf(host).getNextStartedActivity())).setup().visible().get();
        final ListView symptoms = (ListView) page.findViewById(R.id.lv_first);
        waitFor("symptoms", () -> symptoms.getAdapter() != null && symptoms.getAdapter().getCount() == 2);
        View first = symptoms.getAdapter().getView(0, null, symptoms);
        assertEquals("感冒发烧", ((TextView) first.findViewById(R.id.tv_f_title)).getText().toString());
        assertEquals("感冒/发烧", ((TextView) first.findViewById(R.id.tv_s_title)).getText().toString());
    }

    @Test
    public void keywordWithNoGoodsShowsTheBestSellersInstead() {
        final SearchResultActivity result = search(openSearch(), "月球土壤");
        waitFor("recommended goods", () -> titles(result).size() == 6);
        assertEquals("维生素C片 100片", titles(result).get(0));
        assertEquals("连花清瘟胶囊 24粒", titles(result).get(1));
    }

    @Test
    public void bannedWordOpensTheTipInsteadOfResults() {
        SearchResultActivity result = search(openSearch(), "安眠药");
        waitFor("the tip screen", () -> shadowOf(result).peekNextStartedActivity() != null);
        Intent tip = shadowOf(result).getNextStartedActivity();
        assertEquals(SearchBanWordTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("1005", tip.getStringExtra("productId"));
        assertTrue(result.isFinishing());

        SearchBanWordTipActivity page = StartApp.keep(Robolectric.buildActivity(SearchBanWordTipActivity.class, tip)).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_wait_content)).getText().toString().contains("客服热线"));
    }
}
