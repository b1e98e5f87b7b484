package com.dalnetra.app.control;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Praise sent to the shop closes the page; the same words sent again are refused as a repeat. */
@RunWith(RobolectricTestRunner.class)
public class PraiseShitsActivityTest {

    private PraiseShitsActivity send(String words) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.goToPraiseShitsActivity(host);
        PraiseShitsActivity page = Robolectric.buildActivity(PraiseShitsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ((EditText) page.findViewById(R.id.et_content)).setText(words);
        page.findViewById(R.id.btn_confirm).performClick();
        return page;
    }

    @Test
    public void praiseIsTakenOnceAndARepeatIsRefused() {
        final PraiseShitsActivity first = send("送货很快，点赞");
        waitFor("taken", first::isFinishing);

        final PraiseShitsActivity again = send("送货很快，点赞");
        waitFor("refused", () -> "嗯，你的反馈我们已经收到，请勿重复提交哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
