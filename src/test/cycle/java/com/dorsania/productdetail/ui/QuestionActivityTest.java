package com.dorsania.productdetail.ui;

import static com.dalnetra.app.control.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.control.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product's questions and the pharmacist's answers, as the product page's "check more" opens them, and asking online. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Test
    public void questionsOfTheProductAreListedWithTheirAnswers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, QuestionActivity.class);
        intent.putExtra("productId", "1001");
        QuestionActivity page = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();

        final ListView list = (ListView) page.findViewById(R.id.module_listView);
        // row 0 is the tip to ask online, then one row a question
        waitFor("the questions", () -> list.getAdapter() != null && items(list).getCount() == 2);
        TextView question = (TextView) items(list).getView(1, null, list).findViewById(R.id.tv_question);
        assertEquals("孕妇可以吃吗？", question.getText().toString());
        // the first row asks online
        assertTrue(StartApp.touch(StartApp.find(list, "在线咨询")));
        assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static Adapter items(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
