package com.dalnetra.app.control;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: search from its page (hot words, suggestions while typing) to the result list; then the
 * rules the results rest on: price sort both ways, the price filter (with the range typed the wrong
 * way round), and the banned-word tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity openSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goSearch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
    }

    /** Types a keyword and presses the keyboard's search key; returns the result screen it opens. */
    private SearchResultActivity search(SearchActivity page, String keyword) {
        EditText key = (EditText) page.findViewById(R.id.et_search_key);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
    }

    /** The titles the result list shows (row 0 is the related-words header). */
    private static List<String> titles(SearchResultActivity page) {
        ListView list = (ListView) page.findViewById(R.id.lv_search_result);
        List<String> titles = new ArrayList<>();
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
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
    }

    @Test
    public void priceSortOrdersBySalePriceUpThenDown() {
        final SearchResultActivity result = search(openSearch(), "维生素");
        waitFor("results", () -> titles(result).size() == 3);

        result.findViewById(R.id.ll_price).performClick();
        waitFor("ascending", () -> titles(result).size() == 3 && titles(result).get(0).equals("维生素C片 100片"));
        assertEquals("复合维生素片 60片", titles(result).get(2));

        result.findViewById(R.id.ll_price).performClick();
        waitFor("descending", () -> titles(result).size() == 3 && titles(result).get(0).equals("复合维生素片 60片"));
        assertEquals("维生素C片 100片", titles(result).get(2));
    }

    @Test
    public void priceFilterTypedBackwardsStillNarrowsToTheRange() {
        final SearchResultActivity result = search(openSearch(), "维生素");
        waitFor("results", () -> titles(result).size() == 3);

        result.findViewById(R.id.ll_filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor("price boxes", () -> result.findViewById(R.id.et_min_price) != null);
        ((EditText) result.findViewById(R.id.et_min_price)).setText("50");
        ((EditText) result.findViewById(R.id.et_max_price)).setText("10");
        result.findViewById(R.id.btn_finish).performClick();

        waitFor("filtered results", () -> titles(result).size() == 1);
        assertEquals("维生素B族片 100片", titles(result).get(0));
    }

    @Test
    public void bannedWordOpensTheTipInsteadOfResults() {
        SearchResultActivity result = search(openSearch(), "安眠药");
        waitFor("the tip screen", () -> shadowOf(result).peekNextStartedActivity() != null);
        Intent tip = shadowOf(result).getNextStartedActivity();
        assertEquals(SearchBanWordTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("1005", tip.getStringExtra("productId"));
        assertTrue(result.isFinishing());

        SearchBanWordTipActivity page = Robolectric.buildActivity(SearchBanWordTipActivity.class, tip).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_wait_content)).getText().toString().contains("客服热线"));
    }
}
