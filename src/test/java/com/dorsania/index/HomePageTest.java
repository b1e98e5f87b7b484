package com.dorsania.index;

import static com.dalnetra.app.StartApp.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.app.StartApp;
import com.dorsania.index.adapter.KadHealthFloorAdapter;
import com.dorsania.index.bean.TextList;
import com.dorsania.index.bean.TypeData;
import com.dorsania.index.bean.VideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home page fills its rows from the shop's answers (ads by place, seckill, recommendation
 * tabs with their goods) and a tap opens the product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePageTest {
    private Activity main;
    private RecyclerView home;

    @Before
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = StartApp.follow(launch, new ArrayList<String>());
        home = (RecyclerView) main.findViewById(id("kadindex_recyclerview"));
        assertNotNull(home);
    }

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    private List<String> texts() {
        return StartApp.texts(main.getWindow().getDecorView(), new ArrayList<String>());
    }

    private View textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rowsShowTheServersAdsAndSeckill() {
        assertTrue(texts().toString(), StartApp.waitFor(() -> texts().contains("感冒发烧")));
        List<String> shown = texts();
        // quick bar, hot words and the notice, each from its ad place
        assertTrue(shown.toString(), shown.contains("血压计"));
        assertTrue(shown.toString(), shown.contains("春节期间正常发货，订单满99元包邮"));
        // the seckill of the running game, its discounts computed by the server (both games have a 5.0 one)
        home.scrollToPosition(9);
        assertTrue(texts().toString(), StartApp.waitFor(() -> textView(home, "5.0折") != null));
    }

    @Test
    public void eachSeckillGameShowsItsOwnGoods() {
        assertTrue(StartApp.waitFor(() -> texts().contains("感冒发烧")));
        home.scrollToPosition(9);
        assertTrue(StartApp.waitFor(() -> textView(home, "5.0折") != null));

        // the evening game: calcium 19.9 of 39.0; the morning game: vitamin C 4.9 of 9.9
        main.findViewById(id("ll_pm_timer")).performClick();
        assertTrue(texts().toString(), StartApp.waitFor(() -> textView(home, "5.1折") != null));
        main.findViewById(id("ll_am_timer")).performClick();
        assertTrue(texts().toString(), StartApp.waitFor(() -> textView(home, "4.9折") != null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recommendationTabsShowTheirGoodsAndATapOpensTheProduct() {
        assertTrue(StartApp.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 16));
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        assertTrue(texts().toString(), StartApp.waitFor(() -> textView(home, "营养保健") != null));
        assertTrue(texts().toString(), StartApp.waitFor(() -> textView(home, "感冒灵颗粒 10g*9袋") != null));

        // the chosen tab's title, white, lies whole on the blue block drawn behind it
        View tabs = home.findViewById(id("tab_index_type"));
        // the frames a device draws: the tab row's scroll to its current tab settles, so it takes a tap; an answer
        // that comes later sets the row back to its first tab, and the user taps again
        TextView[] tapped = new TextView[1];
        assertTrue(StartApp.waitFor(() -> {
            tapped[0] = (TextView) StartApp.find(tabs, "感冒发烧");
            if (tapped[0].getCurrentTextColor() == Color.WHITE) {
                return true;
            }
            StartApp.drawFrames(main.getWindow().getDecorView());
            StartApp.touch(tapped[0]);
            return false;
        }));
        TextView chosen = tapped[0];
        RectF block = new RectF();
        tabs.draw(new Canvas(Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                block.set(rect);
            }
        });
        // where the title draws its text (a one-line title lies in a wide layout, scrolled to show it centred)
        float textLeft = chosen.getLeft() + chosen.getCompoundPaddingLeft() - chosen.getScrollX() + chosen.getLayout().getLineLeft(0);
        float textRight = textLeft + chosen.getLayout().getLineWidth(0);
        assertTrue(block + " behind " + textLeft + ".." + textRight, block.left <= textLeft && block.right >= textRight);

        View product = textView(home, "感冒灵颗粒 10g*9袋");
        while (product.getId() != id("kadindex_rl_grid_item_root")) {
            product = (View) product.getParent();
        }
        product.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dorsania.productdetail.ui.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("productId"));
    }

    /** The quick bar's grid, measured by a scrolling parent that leaves its height open, is as tall as its icons. */
    @Test
    public void quickBarGridWithAnOpenHeightIsAsTallAsItsIcons() {
        assertTrue(StartApp.waitFor(() -> main.findViewById(id("kadindex_common_qb_view")) != null
                && ((ViewGroup) main.findViewById(id("kadindex_common_qb_view"))).getChildCount() > 0));
        ViewGroup grid = (ViewGroup) main.findViewById(id("kadindex_common_qb_view"));
        grid.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View icon = grid.getChildAt(0).findViewById(id("kadindex_common_sdv_view"));
        assertTrue(grid.getMeasuredHeight() + " for an icon of " + icon.getLayoutParams().height,
                grid.getMeasuredHeight() >= icon.getLayoutParams().height && icon.getLayoutParams().height > 0);
    }

    /**
     * A health floor's holder, reused for a floor without videos and bound again to the one-video floor, shows that
     * floor's video; bound to that floor at its new place once another floor comes in front, a tap opens its video.
     */
    @Test
    public void healthFloorHolderShowsAndOpensTheVideoOfItsFloor() {
        ArrayList<TypeData> floors = new ArrayList<>();
        floors.add(floor("https://m.shop.example/health/video/1", "https://image.shop.example/images/v1.jpg"));
        floors.add(floor(null, null));
        RecyclerView.Adapter adapter = new KadHealthFloorAdapter(floors, main);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(home, 0);
        View video = holder.itemView.findViewById(id("kad_index_rv_health_floor_video_root"));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, video.getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, video.getVisibility());

        floors.add(0, floor("https://m.shop.example/health/video/2", "https://image.shop.example/images/v2.jpg"));
        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(id("kad_index_sdv_health_floor_video_left")).performClick();
        assertEquals("https://m.shop.example/health/video/1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** A floor with one video of that link and picture, or with a question and no video. */
    private static TypeData floor(String link, String pic) {
        TypeData floor = new TypeData();
        if (link != null) {
            VideoList video = new VideoList();
            video.setLink(link);
            video.setPic(pic);
            floor.setVideoList(Collections.singletonList(video));
        } else {
            TextList question = new TextList();
            question.setTitle("高血压怎么吃");
            floor.setTextList(Collections.singletonList(question));
        }
        return floor;
    }
}
