package com.dalnetra.app.swipeback;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackScratchTest {
    public static class A extends SwipeBackActivity {
        @Override protected void onCreate(Bundle b) { super.onCreate(b); TextView t = new TextView(this); t.setId(42); t.setText("hello"); setContentView(t); }
    }

    @Test
    public void scratch() {
        A a = Robolectric.buildActivity(A.class).setup().visible().get();
        TextView t = a.findViewById(42);
        assertNotNull(t);
        assertTrue(t.isShown());
        assertSame(a.getSwipeBackLayout(), ((android.view.ViewGroup) a.getWindow().getDecorView()).getChildAt(0));
        SwipeBackLayout l = a.getSwipeBackLayout();
        System.out.println("size " + l.getWidth() + "x" + l.getHeight());
        long t0 = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int x = 10; x < 400; x += 20) l.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 500, MotionEvent.ACTION_UP, 400, 300, 0));
        for (int i = 0; i < 100 && !a.isFinishing(); i++) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); l.computeScroll(); }
        System.out.println("finishing " + a.isFinishing());
    }
}
