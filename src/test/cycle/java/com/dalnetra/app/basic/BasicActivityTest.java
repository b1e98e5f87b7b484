package com.dalnetra.app.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.control.ActivityManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The base screen every job's screen stands on: its dialogs, its loading dialog, its swipe back. */
@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {
    /** A plain screen of the app. */
    public static class Screen extends BasicActivity {
    }

    private ActivityController<Screen> controller;
    private Screen screen;

    @Before
    public void open() {
        ActivityManagerImpl.getInstance().exit(); // screens other tests left open
        controller = Robolectric.buildActivity(Screen.class).setup().visible();
        screen = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void negativeDialogRunsOnlyTheChosenButtonsListenerAndCloses() {
        final String[] chosen = {null};
        screen.showNegtiveDialog("提示", "确定删除吗？", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[0] = "ok";
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[0] = "cancel";
            }
        });
        PopupWindow popup = screen.getPopWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("提示", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
        // a second dialog asked for while one shows is dropped
        screen.showDialog("另一条", false);
        assertEquals("确定删除吗？", ((TextView) screen.getPopWindow().getContentView().findViewById(R.id.tv_content)).getText().toString());

        content.findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("cancel", chosen[0]);
    }

    @Test
    public void loadingDialogShowsItsMessageUntilDismissed() {
        screen.showCustomLoadingDialog("正在提交", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在提交", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        screen.dismissCustomLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    /**
     * A finger's drag along the view's middle, from one x of its window to another: moves of 20 px 10 ms apart,
     * then a rest (so nothing flings on), then up; given to the root of the window. Then the window draws its
     * frames (StartApp.drawFrames), as a view's settling moves on as it is drawn.
     */
    public static void drag(View view, float fromX, float toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        int steps = (int) Math.ceil(Math.abs(toX - fromX) / 20);
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        long up = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_MOVE, toX, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, toX, y, 0));
        StartApp.drawFrames(root);
    }

    @Test
    public void aScreenOverAnotherIsClosedByADragFromItsLeftEdgeNotFromItsMiddle() {
        ActivityController<Screen> over = Robolectric.buildActivity(Screen.class).setup().visible();
        try {
            View content = over.get().getWindow().getDecorView();
            StartApp.idle(100);
            drag(content, content.getWidth() / 3f, content.getWidth() - 10);
            assertFalse(over.get().isFinishing());

            drag(content, 2, content.getWidth() * 2 / 3f);
            assertTrue(over.get().isFinishing());
        } finally {
            over.pause().stop().destroy();
        }
    }
}
