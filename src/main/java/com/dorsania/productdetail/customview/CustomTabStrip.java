package com.dorsania.productdetail.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.productdetail.entity.Package;

import java.util.List;

/**
 * The package tabs: one tab a package, titled by its subtitle; a tap selects the tab and tells the
 * listener its position, and whether it is the last "..." tab that stands for the packages left.
 */
public class CustomTabStrip extends LinearLayout {
    public static final String MORE = "...";
    private TabSelectedLisenter tabSelectedLisenter;

    public CustomTabStrip(Context context) {
        super(context);
    }

    public CustomTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TabSelectedLisenter {
        void tabSelected(int position, boolean ismore);
    }

    public void setTabSelectedLisenter(TabSelectedLisenter tabSelectedLisenter) {
        this.tabSelectedLisenter = tabSelectedLisenter;
    }

    public void setAdapter(List<Package> packages) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < packages.size(); i++) {
            final int position = i;
            final boolean isMore = i == packages.size() - 1 && MORE.equals(packages.get(i).getSubtitle());
            TextView tab = new TextView(getContext());
            tab.setText(packages.get(i).getSubtitle());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isMore) {
                        for (int j = 0; j < getChildCount(); j++) {
                            getChildAt(j).setSelected(getChildAt(j) == v);
                        }
                    }
                    if (tabSelectedLisenter != null) {
                        tabSelectedLisenter.tabSelected(position, isMore);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }
}
