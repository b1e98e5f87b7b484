/*
 * Draws a toggle as one of two bitmaps, scaled and centred inside the padding, and flips between
 * them on each click. It starts checked. initView makes the view its own click listener and
 * decodes the two default drawables. onClick inverts the state, tells the listener and redraws.
 * setChecked changes the state without telling the listener. onDraw picks the bitmap for the
 * current state and gets a scale factor from ScaleUtil using the bitmap size and the padded
 * content area. It then centres the scaled copy and draws it. Either bitmap can be replaced with
 * its setter; a null bitmap means nothing is drawn in that state.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ScaleUtil;

public class SwitcherCheckBox extends View implements View.OnClickListener {

    public static final int PADDING = 5;
    public static final float ROUND_RADIU = 5.0F;

    /**
     * Starts true, so the first draw shows bitmapOn.
     */
    private boolean checked = true;

    private Bitmap bitmapOff;
    private Bitmap bitmapOn;

    private Paint  paint;
    private Rect   rect;

    private OnCheckedChangedListener onCheckedChangedListener;

    public interface OnCheckedChangedListener{
        void onCheckedChanged(SwitcherCheckBox scb,boolean checked);
    }

    public SwitcherCheckBox(Context context){
        super(context);
        initView();
    }

    public SwitcherCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitcherCheckBox(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        setClickable(true);
        // The view listens to its own clicks. Another setOnClickListener call would replace it and
        // stop the toggling.
        setOnClickListener(this);

        paint = new Paint();
        paint.setAntiAlias(true);

        bitmapOff = BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_false);
        bitmapOn  = BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_true);
    }

    public Bitmap getBitmapOff() {
        return bitmapOff;
    }

    public Bitmap getBitmapOn() {
        return bitmapOn;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        // The listener receives the new, already flipped state.
        if(null != onCheckedChangedListener)            onCheckedChangedListener.onCheckedChanged(this,checked);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bitmapRect = null;
        Bitmap bitmap   = null;
        if(checked){
            // A null bitmap skips drawing entirely for this state.
            if(null == bitmapOn)                            return ;
            float scale         = ScaleUtil.getScale(bitmapOn.getWidth(), bitmapOn.getHeight(),
                                    getWidth() - getPaddingLeft() - getPaddingRight(),
                                    getHeight() - getPaddingTop() - getPaddingBottom());

            int bitmap_w        = (int)(bitmapOn.getWidth() * scale);
            int bitmap_h        = (int)(bitmapOn.getHeight() * scale);
            // Centres within the padded area. For example, a content width of 100 and a scaled
            // width of 60 give a left offset of 20 inside the left padding.
            int bitmap_l        = (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap_w) / 2;
            int bitmap_t        = (getHeight() - getPaddingBottom() - getPaddingTop() - bitmap_h) / 2;
            // The scaled copy stays local, so each draw scales from the original bitmap.
            bitmap              = Bitmap.createScaledBitmap(bitmapOn, bitmap_w, bitmap_h, true);
            // The source rect covers the whole scaled copy, so it is drawn pixel for pixel into
            // rect.
            bitmapRect          = new Rect(0, 0, bitmap_w, bitmap_h);
            rect                = new Rect(getPaddingLeft() + bitmap_l, getPaddingTop() + bitmap_t,
                                    getPaddingLeft() + bitmap_l + bitmap_w, getPaddingTop() + bitmap_t + bitmap_h);
        }else{
            // Mirrors the checked branch, using bitmapOff.
            if(null == bitmapOff)                            return ;
            float scale         = ScaleUtil.getScale(bitmapOff.getWidth(), bitmapOff.getHeight(),
                                    getWidth() - getPaddingLeft() - getPaddingRight(),
                                    getHeight() - getPaddingTop() - getPaddingBottom());

            int bitmap_w        = (int)(bitmapOff.getWidth() * scale);
            int bitmap_h        = (int)(bitmapOff.getHeight() * scale);
            int bitmap_l        = (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap_w) / 2;
            int bitmap_t        = (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap_h) / 2;
            bitmap              = Bitmap.createScaledBitmap(bitmapOff, bitmap_w, bitmap_h, true);
            bitmapRect          = new Rect(0, 0, bitmap_w, bitmap_h);
            rect                = new Rect(getPaddingLeft() + bitmap_l, getPaddingTop() + bitmap_t,
                                    getPaddingLeft() + bitmap_l + bitmap_w, getPaddingTop() + bitmap_t + bitmap_h);
        }

        // bitmap and rect are always assigned by one of the branches above before this draw is
        // reached.
        canvas.drawBitmap(bitmap, bitmapRect, rect, paint);

    }

    public void setBitmapOff(Bitmap bitmapOff) {
        this.bitmapOff = bitmapOff;
        invalidate();
    }

    public void setBitmapOn(Bitmap bitmapOn) {
        this.bitmapOn = bitmapOn;
        invalidate();
    }

    /**
     * Unlike a click, this does not notify onCheckedChangedListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }
}
