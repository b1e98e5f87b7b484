/*
 * A text view that shows a checked state: it draws a tick bitmap and a blue copy of its text over
 * a checked background, and otherwise shows a normal background with gray text. A click can only
 * move it from unchecked to checked, and only that click notifies the listener. setChecked can set
 * either state and asks for a redraw, but it never calls the listener. onDraw reads the checked
 * flag on every pass and switches background and text colour from it.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.util.DensityUtil;

public class CheckedTextView extends AppCompatTextView {
    private boolean checked = false;
    private Bitmap bitmapImage;
    private Paint paint;
    private int normalDrawableId;
    private int checkedDrawableId;
    private OnTextCheckedChange onTextCheckedChange;

    public OnTextCheckedChange getOnTextCheckedChange() {
        return onTextCheckedChange;
    }

    public interface OnTextCheckedChange {
        void onTextCheckedChange(CheckedTextView checkedTextView, boolean checked);
    }

    public void setOnTextCheckedChange(OnTextCheckedChange onTextCheckedChange) {
        this.onTextCheckedChange = onTextCheckedChange;
    }

    public boolean isChecked() {
        return checked;
    }

    public CheckedTextView(Context context) {
        super(context);
        setClickable(true);
        init();
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        init();
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        init();
    }

    private void init(){
        // A separate paint draws the tick and the checked-state text. It copies size and stroke
        // width from the view's own text paint, so the view's paint can be made transparent
        // without losing them.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getPaint().getTextSize());
        paint.setStrokeWidth(getPaint().getStrokeWidth());
        paint.setColor(getPaint().getColor());
        paint.setColor(Color.TRANSPARENT);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // only an unchecked view reacts; a click never unchecks it
                if(!checked){
                    // This runs only while unchecked, so it always sets checked to true; the
                    // redraw then swaps in the checked background and tick.
                    checked = !checked;
                    invalidate();
                    if(onTextCheckedChange != null){
                        // The listener hears about the change only here; setChecked never calls
                        // it.
                        onTextCheckedChange.onTextCheckedChange(CheckedTextView.this, checked);
                    }
                }

            }
        });
        normalDrawableId = R.drawable.shape_checked_tv_normal;
        checkedDrawableId = R.drawable.shape_checked_tv_checked;

        // Decoded once per view; onDraw scales this bitmap again on each checked pass.
        bitmapImage = BitmapFactory.decodeResource(getResources(), R.drawable.blue_gou);
    }

    /**
     * super.onDraw draws the normal text first, and the checked branch draws over it. The
     * setBackgroundResource and setTextColor calls made here themselves request another draw.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(checked){
            setBackgroundResource(checkedDrawableId);
            int leftTopX = DensityUtil.dip2px(this.getContext(), 12);
            int rightBottomX = DensityUtil.dip2px(this.getContext(), 16);
            int rightBottomY = DensityUtil.dip2px(this.getContext(), 12);
            // rightBottomX and rightBottomY (16 and 12 dp) act as the tick's width and height, and
            // leftTopX (12 dp) is reused as its top offset.
            Bitmap bm = Bitmap.createScaledBitmap(bitmapImage,rightBottomX,rightBottomY,true);
            Rect rectSrc = new Rect(0,0,bm.getWidth(),bm.getHeight());
            int leftTopXLeft = DensityUtil.dip2px(this.getContext(), 10);
            int leftTopYLeft = leftTopX;
            int rightBottomXLeft = leftTopXLeft+rightBottomX;
            int rightBottomYLeft = leftTopYLeft+rightBottomY;
            // The tick sits 10 dp from the left and 12 dp from the top and is 16 by 12 dp, so it
            // ends at 26 dp across and 24 dp down.
            Rect rectDrawTo = new Rect(leftTopXLeft, leftTopYLeft, rightBottomXLeft, rightBottomYLeft);
            canvas.drawBitmap(bm, rectSrc, rectDrawTo, paint);

            //文字
            setTextColor(Color.TRANSPARENT);


            int space = DensityUtil.dip2px(getContext(), 4);
            int textLen = (int) getPaint().measureText(getText().toString());
            // This is the width the blue text is centred in, not the real view width. For example,
            // with space 8 px, tick 32 px, left padding 8 px and text 60 px, viewWidth is 8 + 32 +
            // 16 + 60 = 116, and the text is centred at x = 58.
            int viewWidth = space + rightBottomX + getPaddingLeft() * 2 + textLen;

            Rect rect = new Rect(0, 0, viewWidth, getHeight());

            Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
            // Centres the text vertically. For example, with height 40, fontMetrics.top −30 and
            // bottom 8: (40 − 8 − 30) / 2 = 1, and 1 + 30 gives a baseline of 31. The glyphs then
            // span from 1 to 39.
            int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // Together with setTextColor above, this makes super.onDraw paint the view's own text
            // invisibly on the next pass, so only the blue copy drawn below shows.
            getPaint().setColor(Color.TRANSPARENT);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#2d8ef3"));
            // With CENTER alignment, the x value is the middle of the text, not its left edge.
            canvas.drawText(getText().toString(), rect.centerX(), baseline,paint);
        }else{
            // The unchecked branch must restore the gray colour, because the checked branch left
            // the text colour transparent.
            setBackgroundResource(normalDrawableId);
            setTextColor(Color.parseColor("#898989"));
        }
    }

    /**
     * Unlike a click, this can also uncheck the view.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
