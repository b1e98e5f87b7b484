package com.dalnetra.app.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.ActivityManagerImpl;
import com.dalnetra.app.control.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The toolbar every screen carries: what its layout attributes show, the server's style, the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class KadToolBarTest {
    public static class Screen extends BasicActivity {
    }

    private ActivityController<Screen> controller;
    private Screen screen;

    @Before
    public void open() {
        ActivityManagerImpl.getInstance().exit();
        controller = Robolectric.buildActivity(Screen.class).setup().visible();
        screen = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private KadToolBar toolbar(String title) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showLeftArrow, "true")
                .addAttribute(R.attr.showTitle, "true")
                .addAttribute(R.attr.titleText, title)
                .build();
        return new KadToolBar(screen, attrs);
    }

    @Test
    public void layoutAttributesShowTheTitleAndArrowOnly() {
        KadToolBar bar = toolbar("我的订单");
        TextView title = bar.findViewById(R.id.tv_center_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("我的订单", title.getText().toString());
        assertEquals(View.VISIBLE, bar.getLeftArrowView().getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.fl_right_mores).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.fl_right_container).getVisibility());
    }

    @Test
    public void theServersToolbarStyleColoursTitlesUntilItIsWithdrawn() {
        ToolBarUtil.parseConfigData(screen, "[{\"HtmlContent\":\"{\\\"centerTitleColor\\\":\\\"#ff0000\\\"}\"}]");
        TextView title = toolbar("购物车").findViewById(R.id.tv_center_title);
        assertEquals(Color.RED, title.getCurrentTextColor());

        ToolBarUtil.parseConfigData(screen, "[]");
        title = toolbar("购物车").findViewById(R.id.tv_center_title);
        assertEquals(screen.getResources().getColor(R.color.global_text_color), title.getCurrentTextColor());
    }

    @Test
    public void theArrowLeavesTheScreen() {
        KadToolBar bar = toolbar("设置");
        bar.getLeftArrowView().performClick();
        assertTrue(screen.isFinishing());
        // it was the only screen: home opens under it
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
