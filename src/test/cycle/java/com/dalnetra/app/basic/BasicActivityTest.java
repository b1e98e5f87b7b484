package com.dalnetra.app.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.control.ActivityManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The base screen every job's screen stands on: its dialogs and its loading dialog. */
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
}
