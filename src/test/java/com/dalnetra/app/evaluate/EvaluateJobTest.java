package com.dalnetra.app.evaluate;

import static com.dalnetra.app.order.OrdersTesting.count;
import static com.dalnetra.app.order.OrdersTesting.findText;
import static com.dalnetra.app.order.OrdersTesting.layOutTall;
import static com.dalnetra.app.order.OrdersTesting.next;
import static com.dalnetra.app.order.OrdersTesting.order;
import static com.dalnetra.app.order.OrdersTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.evaluate.ui.MyEvaluateActivity;
import com.dalnetra.app.evaluate.ui.PublishEvaluteActivity;
import com.dalnetra.app.evaluate.ui.ThankEvaluateActivity;
import com.dalnetra.app.order.OrdersTesting;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods of a received order evaluated with stars and text, anonymously, the thanks page, and
 * the user's evaluations, through the evaluation screens as the order screens open them.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobTest {
    private static final String ORDER = "SO2026000102";

    @Before
    public void signIn() {
        OrdersTesting.signIn();
    }

    /** The publish screen of the received order, its two goods shown; each text goes to its ware. */
    private static Activity publish(String... texts) {
        Activity screen = OrdersTesting.tapThrough(OrdersTesting.detail(ORDER, "发表评价"), "发表评价", PublishEvaluteActivity.class);
        RecyclerView wares = (RecyclerView) screen.findViewById(R.id.rv_publish_evaluate);
        waitFor("the goods to evaluate", () -> wares.getAdapter() != null && wares.getAdapter().getItemCount() == 2);
        layOutTall(wares);
        for (int i = 0; i < texts.length; i++) {
            View item = wares.findViewHolderForAdapterPosition(i).itemView;
            ((EditText) item.findViewById(R.id.cet_publish_evaluate_content)).setText(texts[i]);
        }
        return screen;
    }

    @Test
    public void receivedGoodsAreEvaluatedThankedAndListed() {
        Activity screen = publish("感冒好得很快，推荐", "测温准确，读数清楚");
        View ware = ((RecyclerView) screen.findViewById(R.id.rv_publish_evaluate)).findViewHolderForAdapterPosition(0).itemView;
        ViewGroup stars = (ViewGroup) ware.findViewById(R.id.publish_evaluate_rbv);
        StartApp.drawFrames(screen.getWindow().getDecorView());
        assertEquals(5, filled(stars));
        // a star a finger can touch: the fourth, touched, fills four
        assertTrue(stars.getChildAt(3).getHeight() >= 30 * screen.getResources().getDisplayMetrics().density);
        assertTrue(StartApp.touch(stars.getChildAt(3)));
        assertEquals(4, filled(stars));
        assertTrue(StartApp.find(screen.getWindow().getDecorView(), "匿名评论") != null);
        assertTrue(StartApp.touch(screen.findViewById(R.id.sv_anonymity)));

        screen.findViewById(R.id.btn_publish_evaluate).performClick();

        waitFor("the thanks page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity thanks = next(screen, ThankEvaluateActivity.class);
        waitFor("the thanks", () -> findText(thanks.getWindow().getDecorView(), "感谢您的评价") != null);
        assertTrue(order(ORDER).get("Commented").getAsBoolean());
        assertEquals(2, count("comments"));
        JsonObject first = TestApp.server().store().array("comments").get(0).getAsJsonObject();
        assertEquals("1002", first.get("WareSkuCode").getAsString());
        assertEquals(4, first.get("Star").getAsInt());
        assertEquals("匿名用户", first.get("LoginName").getAsString());

        assertTrue(StartApp.touch(findText(thanks.getWindow().getDecorView(), "查看评价")));
        Activity mine = next(thanks, MyEvaluateActivity.class);
        View list = mine.findViewById(R.id.rv_my_evaluate);
        waitFor("my evaluations", () -> findText(list, "测温准确，读数清楚") != null && findText(list, "感冒好得很快，推荐") != null);
        assertEquals(5, filled(row(list, "测温准确，读数清楚", R.id.rb_my_evaluate)));
        assertEquals(4, filled(row(list, "感冒好得很快，推荐", R.id.rb_my_evaluate)));

        // the evaluated good opens its page; its evaluations' tab: the one given beside the one it had
        assertTrue(StartApp.touch(((View) findText(list, "感冒好得很快，推荐").getParent()).findViewById(R.id.ll_my_evaluate_product)));
        Activity product = next(mine, ProductDetailActivity.class);
        View tabs = product.findViewById(R.id.slidingtab);
        waitFor("the evaluations' tab", () -> StartApp.find(tabs, "评价") != null);
        assertTrue(StartApp.touch(StartApp.find(tabs, "评价")));
        StartApp.drawFrames(product.getWindow().getDecorView());
        View evaluations = product.findViewById(R.id.mrv_pde);
        waitFor("the product's evaluations", () -> findText(evaluations, "感冒好得很快，推荐") != null);
        StartApp.drawFrames(product.getWindow().getDecorView());
        assertEquals(4, filled(row(evaluations, "感冒好得很快，推荐", R.id.rb_pde_evaluate)));
        assertEquals(5, filled(row(evaluations, "家中常备", R.id.rb_pde_evaluate)));
        starsAtHead(evaluations, "感冒好得很快，推荐", "匿名用户");
        starsAtHead(evaluations, "家中常备", "su***");
    }

    /** The row's stars stand at its head: level with its name (the one it shows) and above its text. */
    private static void starsAtHead(View list, String text, String name) {
        View content = findText(list, text);
        View row = (View) content.getParent();
        View login = row.findViewById(R.id.tv_pde_evaluate_loginname);
        assertEquals(name, ((TextView) login).getText().toString());
        assertTrue(text + ": the name in sight", login.isShown() && login.getHeight() > 0);
        int[] stars = bounds(row.findViewById(R.id.rb_pde_evaluate));
        int[] nameAt = bounds(login);
        assertTrue(text + ": stars above the text", stars[1] <= bounds(content)[0]);
        assertTrue(text + ": stars beside the name", stars[0] <= nameAt[1] && stars[1] >= nameAt[0]);
    }

    /** The view's top and bottom on screen. */
    private static int[] bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[1], at[1] + view.getHeight()};
    }

    /** The stars of the list's row that shows the text. */
    private static ViewGroup row(View list, String text, int stars) {
        return (ViewGroup) ((View) findText(list, text).getParent()).findViewById(stars);
    }

    /** How many stars show filled: five stars in sight, the filled ones first, the others empty, and the two apart. */
    private static int filled(ViewGroup stars) {
        int fill = color(ContextCompat.getDrawable(stars.getContext(), R.drawable.evaluate_star_fill));
        int empty = color(ContextCompat.getDrawable(stars.getContext(), R.drawable.evaluate_star_empty));
        assertNotEquals(fill, empty);
        assertEquals(5, stars.getChildCount());
        int n = 0;
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) stars.getChildAt(i);
            assertTrue("star " + (i + 1) + " in sight", star.isShown() && star.getWidth() > 10 && star.getHeight() > 10);
            assertTrue("star " + (i + 1) + " has a picture", star.getDrawable() != null);
            if (color(star.getDrawable()) == fill) {
                assertEquals("the filled stars first", i, n++);
            } else {
                assertEquals(empty, color(star.getDrawable()));
            }
        }
        return n;
    }

    private static int color(Drawable star) {
        return ((GradientDrawable) star).getColor().getDefaultColor();
    }

    /** One good left blank (spaces only) and the dialog's 评价 tapped: only the other good's evaluation is sent. */
    @Test
    public void aBlankEvaluationIsLeftOut() {
        Activity screen = publish("感冒好得很快，推荐", "   ");

        screen.findViewById(R.id.btn_publish_evaluate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_do_evaluate).performClick();

        waitFor("the thanks page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(1, count("comments"));
        assertEquals("1002", TestApp.server().store().array("comments").get(0).getAsJsonObject().get("WareSkuCode").getAsString());
    }

    @Test
    public void anEvaluationShorterThanFiveCharactersIsNotPublished() {
        Activity screen = publish("不错", "还行吧");

        screen.findViewById(R.id.btn_publish_evaluate).performClick();

        assertEquals("评论内容必须大于5个且小于200个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("comments"));
        assertFalse(order(ORDER).has("Commented"));
    }
}
