/*
 * Lists rule texts passed in the intent's "rules" string list. onCreate reads the extra and finds
 * both layouts before initRule runs. When the list is present, ll_rules is hidden and one padded,
 * size-14 TextView per entry is appended to ll_net_rules in list order.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

import java.util.ArrayList;

public class RuleActivity extends BasicActivity {

    private ArrayList<String> rules;
    private LinearLayout llRules;
    private LinearLayout llNetRule;
    private TextView tv;

    private void initRule() {
        // Without the extra, ll_rules stays visible and nothing is added. An empty list hides
        // ll_rules and adds no rows.
        if (rules != null) {
            llRules.setVisibility(View.GONE);
            for (int i = 0; i < rules.size(); i++) {
                tv = new TextView(this);
                tv.setTextSize(14);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(getResources().getColor(R.color.global_text_color));
                tv.setText(rules.get(i));
                tv.setPadding(10, 10, 10, 10);
                llNetRule.addView(tv);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_rules);
        try {
            rules = getIntent().getStringArrayListExtra("rules");
        } catch (Exception e) {
            e.printStackTrace();
        }
        llRules = (LinearLayout)findViewById(R.id.ll_rules);
        llNetRule = (LinearLayout)findViewById(R.id.ll_net_rules);
        initRule();
    }
}
