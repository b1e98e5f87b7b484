package com.dalnetra.app.control;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's product list, with sale and market prices as the list shows them. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Test
    public void listShowsTheCategorysProductsWithTheirPrices() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goProductListActivity(host, "B01", "维生素");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ProductListActivity page = Robolectric.buildActivity(ProductListActivity.class, intent).setup().visible().get();

        final ListView list = (ListView) page.findViewById(R.id.lv_result);
        waitFor("the category's products", () -> list.getAdapter() != null && items(list).getCount() == 3);
        View first = items(list).getView(0, null, list);
        // the title is the name followed by the advert line
        assertEquals("维生素C片 100片 补充维生素C", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // a seckill product sells at its seckill price; the market price is shown beside it when higher
        assertEquals("¥6.90", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥12.00", ((TextView) first.findViewById(R.id.tv_market_price)).getText().toString());
        View third = items(list).getView(2, null, list);
        assertEquals("维生素B族片 100片 补充B族维生素", ((TextView) third.findViewById(R.id.tv_title)).getText().toString());
    }

    private static Adapter items(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
