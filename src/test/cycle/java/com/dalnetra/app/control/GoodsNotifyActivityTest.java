package com.dalnetra.app.control;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.productdetail.ui.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The arrival notice of goods out of stock, and the phone number check before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class GoodsNotifyActivityTest {

    private GoodsNotifyActivity open(String productId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goGoodsNotify(host, productId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GoodsNotifyActivity.class, intent).setup().visible().get();
    }

    /** From the product page of goods out of stock: its 到货通知 button (no cart or buy-now) opens the notice. */
    @Test
    public void registeringAPhoneForGoodsOutOfStockClosesTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goProductDetailActivity(host, "1003");
        final ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        final TextView button = (TextView) product.findViewById(R.id.module_btn);
        waitFor("到货通知", () -> button.isShown() && "到货通知".equals(button.getText().toString()));
        assertFalse(product.findViewById(R.id.module_buybtn_ll).isShown());
        assertTrue(StartApp.touch(button));
        final GoodsNotifyActivity page = Robolectric.buildActivity(GoodsNotifyActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().visible().get();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800138000");
        page.findViewById(R.id.btn_confirm).performClick();
        waitFor("registered", page::isFinishing);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
    }

    /** The phone and email given at a registration are filled in when the notice is opened again. */
    @Test
    public void theEmailGivenIsFilledInNextTime() {
        GoodsNotifyActivity page = open("1003");
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) page.findViewById(R.id.et_email)).setText("me@mail.example");
        page.findViewById(R.id.btn_confirm).performClick();
        waitFor("registered", page::isFinishing);
        GoodsNotifyActivity again = open("1003");
        assertEquals("me@mail.example", ((EditText) again.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void aShortNumberIsRefusedBeforeAnythingIsSent() {
        GoodsNotifyActivity page = open("1003");
        ((EditText) page.findViewById(R.id.et_phone)).setText("1380013");
        page.findViewById(R.id.btn_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
