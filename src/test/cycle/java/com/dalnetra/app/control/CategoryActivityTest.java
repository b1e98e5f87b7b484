package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The category page lists the shop's categories and, for the chosen one, its ad and groups; a finger's tap on
 * a group's cell opens the product list of that category.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /** Runs the main looper (its clock moving with the wait, so animations end) until done, StartApp.TIMEOUT_MS at most. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + StartApp.TIMEOUT_MS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static Adapter items(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Adapter adapter, int position, ListView parent, int id) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesLoadAndTappingOneShowsItsGroups() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goCategoryActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();

        final ListView left = (ListView) page.findViewById(R.id.lv_first);
        final ListView right = (ListView) page.findViewById(R.id.listview);
        waitFor("first-level categories", () -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
        assertEquals("中西药品", text(left.getAdapter(), 0, left, R.id.tv_f_title));
        assertEquals("医疗器械", text(left.getAdapter(), 2, left, R.id.tv_f_title));
        waitFor("groups of the first category", () -> right.getAdapter() != null && items(right).getCount() == 2);
        assertEquals("感冒发烧", text(items(right), 0, right, R.id.title));
        // the category's ad heads its groups
        final View ad = right.findViewById(R.id.imageview);
        waitFor("the category's ad", () -> ad.isShown() && ad.getHeight() > 1);

        left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
        waitFor("groups of the second category", () -> items(right).getCount() == 2
                && "维生素".equals(text(items(right), 0, right, R.id.title)));
        assertEquals("钙铁锌", text(items(right), 1, right, R.id.title));

        waitFor("the cells of the groups", () -> StartApp.find(right, "维生素C") != null);
        assertTrue(StartApp.touch(StartApp.find(right, "维生素C")));
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("B0101", list.getStringExtra("nodeId"));
        assertEquals("维生素C", list.getStringExtra("title"));
    }
}
