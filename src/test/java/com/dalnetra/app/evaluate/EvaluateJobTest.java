package com.dalnetra.app.evaluate;

import static com.dalnetra.app.order.OrdersTesting.count;
import static com.dalnetra.app.order.OrdersTesting.findText;
import static com.dalnetra.app.order.OrdersTesting.launcher;
import static com.dalnetra.app.order.OrdersTesting.layOutTall;
import static com.dalnetra.app.order.OrdersTesting.next;
import static com.dalnetra.app.order.OrdersTesting.order;
import static com.dalnetra.app.order.OrdersTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.evaluate.ui.MyEvaluateActivity;
import com.dalnetra.app.evaluate.ui.PublishEvaluteActivity;
import com.dalnetra.app.evaluate.ui.ThankEvaluateActivity;
import com.dalnetra.app.order.OrdersTesting;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertEquals(5, first.get("Star").getAsInt());
        assertEquals("匿名用户", first.get("LoginName").getAsString());

        Activity launcher = launcher();
        ActivityUtil.startMyEvaluateActivity(launcher);
        Activity mine = next(launcher, MyEvaluateActivity.class);
        View list = mine.findViewById(R.id.rv_my_evaluate);
        waitFor("my evaluations", () -> {
            layOutTall(list);
            return findText(list, "测温准确，读数清楚") != null;
        });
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
