/*
 * Replaces TextView's own text drawing: onDraw splits the text into lines by measured pixel width
 * with autoSplit and draws each non-blank line at the left edge in dark gray. A fixed 25 dp is
 * taken off the view width before splitting.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * @Describe TextView对齐
 */

public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 分割字符串
     */
    private String[] autoSplit(String text, Paint p, float width) {
        // Greedy split: end grows one character at a time, and when [start, end) measures wider
        // than width that span becomes a line, so each cut line includes the character that
        // crossed the limit.
        String bef = text.trim();
        int befLength = bef.length();
        float textWidth = p.measureText(bef);
        if (textWidth <= width) {

            return new String[] { bef };
        }

        int start = 0, end = 1, i = 0;
        // The slot count is estimated from the total width; for example, text 250 px wide with
        // width 100 gives 3 slots. Slots never filled stay null, and onDraw skips them.
        int lines = (int) Math.ceil(textWidth / width);

        String[] lineTexts = new String[lines];
        while (start < befLength) {
            if (p.measureText(bef, start, end) > width) {
                lineTexts[i++] = (String) bef.subSequence(start, end);
                start = end;
            }
            // When end reaches the text length, the rest becomes the final line; if a cut happened
            // on that same step, start equals end and an empty string is stored, which onDraw also
            // skips.
            if (end == befLength) {
                lineTexts[i++] = (String) bef.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return lineTexts;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 25 dp at density 3.0 gives 75.5, which truncates
        // to 75.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint p = getPaint();
        // super.onDraw is not called, so only the lines drawn here appear, always in darker_gray
        // whatever text color was set.
        p.setColor(getResources().getColor(android.R.color.darker_gray));

        Paint.FontMetrics fm = p.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        int width = dip2px(getContext(),25);

        String[] texts = autoSplit(getText().toString(), p, getWidth()-width);
        // The first baseline sits one text height (descent minus ascent) below the top; each later
        // line moves down by that height plus the font leading.
        float y = textHeight;
        for (String text : texts) {
            if (text!=null) {
                if (!text.trim().isEmpty()) {
                    canvas.drawText(text, 0, y, p);
                    y = y + textHeight+fm.leading;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
