package com.dorsania.productdetail.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.productdetail.entity.Package;

import java.util.List;

/**
 * The package tabs: one tab a package, titled by its subtitle; a tap selects the tab and tells the
 * listener its position, and whether it is the last "..." tab that stands for the packages left.
 * The selected tab is marked by the indicator colour: a line under it, or (indicator mode 2) its
 * whole background; dividers and an underline are drawn as set.
 */
public class CustomTabStrip extends LinearLayout {
    public static final String MORE = "...";
    private TabSelectedLisenter tabSelectedLisenter;
    private final Paint paint = new Paint();
    private int selectedPosition = -1;
    private int indicatorColor = 0xFF2D8EF3;
    private int indicatorHeight;
    private int indicatorMode = 0;
    private int underlineHeight;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int dividerPadding;
    private int textSize;
    private int textColor = 0xFF333333;
    private int selectedTextColor = 0xFF2D8EF3;

    public CustomTabStrip(Context context) {
        this(context, null);
    }

    public CustomTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) density;
        dividerPadding = (int) (12 * density);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public interface TabSelectedLisenter {
        void tabSelected(int position, boolean ismore);
    }

    public void setTabSelectedLisenter(TabSelectedLisenter tabSelectedLisenter) {
        this.tabSelectedLisenter = tabSelectedLisenter;
    }

    public void setAdapter(List<Package> packages) {
        removeAllViews();
        selectedPosition = -1;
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
                        selectedPosition = position;
                        updateTabStyles();
                    }
                    if (tabSelectedLisenter != null) {
                        tabSelectedLisenter.tabSelected(position, isMore);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setBackgroundColor(selected && indicatorMode == 2 ? indicatorColor : 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
        if (indicatorMode != 2 && selectedPosition >= 0 && selectedPosition < getChildCount()) {
            View tab = getChildAt(selectedPosition);
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
        paint.setColor(dividerColor);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabStyles();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorMODE(int indicatorMode) {
        this.indicatorMode = indicatorMode;
        updateTabStyles();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }
}
