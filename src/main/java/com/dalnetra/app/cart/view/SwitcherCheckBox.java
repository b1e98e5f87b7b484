/*
 * Draws a two-state toggle as one of two drawable bitmaps and flips its state on each click. The
 * three constructors share init, which makes the view clickable, registers the view as its own
 * click handler and decodes both bitmaps once. onClick inverts checked, tells the optional
 * listener and asks for a redraw, while setChecked changes the state without telling anyone.
 * onDraw picks the bitmap for the current state, scales it by the factor from ScaleUtil.getScale
 * to the padded content area and centres it there.
 */
package com.dalnetra.app.cart.view;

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

    private Bitmap uncheckedBitmap;
    private Bitmap checkedBitmap;
    private Paint paint;
    /**
     * Starts true, so a new view shows the checked bitmap until setChecked(false) is called or the
     * view is clicked.
     */
    private boolean checked = true;
    private CheckedChangeListener listener;

    public SwitcherCheckBox(Context context) {
        super(context);
        init();
    }

    public SwitcherCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitcherCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        uncheckedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.jiesuan_switcher_checkbox_unable);
        checkedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.jiesuan_switcher_checkbox_able);
    }

    public final void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only onClick calls the listener, so this does not. It uses invalidate, which must be called
     * on the UI thread.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The listener receives the new value, so the first click on a view with the default state
        // reports false.
        this.checked = !this.checked;
        if (this.listener != null) {
            listener.onCheckedChanged(this.checked);
        }
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            if (checkedBitmap != null) {
                float scale = ScaleUtil.getScale(checkedBitmap.getWidth(),
                        checkedBitmap.getHeight(), getWidth()
                                - getPaddingLeft() - getPaddingRight(),
                        getHeight() - getPaddingTop() - getPaddingBottom());
                // The cast truncates: a scale of 0.5 on a 101x60 bitmap gives 50x30.
                // Bitmap.createScaledBitmap needs both values to be positive.
                int width = (int) (scale * checkedBitmap.getWidth());
                int height = (int) (scale * checkedBitmap.getHeight());

                // Centres the image inside the padded area. For a 100x50 view with 10 px padding
                // on every side the area is 80x30, so a 50x30 image gets x = 15 and y = 0. The
                // padding offsets are added later in dst.
                int x = (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
                int y = (getHeight() - getPaddingBottom() - getPaddingTop() - height) / 2;
                Bitmap scaled = Bitmap.createScaledBitmap(checkedBitmap, width,
                        height, true);
                // src covers the whole scaled copy and dst has the same size, so drawBitmap copies
                // it without stretching it again.
                Rect src = new Rect(0, 0, width, height);
                Rect dst = new Rect(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + width, getPaddingTop() + y + height);
                canvas.drawBitmap(scaled, src, dst, paint);
            }
        } else {
            // Follows the same scaling and centring steps as the checked branch, applied to the
            // unchecked bitmap.
            if (uncheckedBitmap != null) {
                float scale = ScaleUtil.getScale(uncheckedBitmap.getWidth(),
                        uncheckedBitmap.getHeight(), getWidth()
                                - getPaddingLeft() - getPaddingRight(),
                        getHeight() - getPaddingTop() - getPaddingBottom());
                int width = (int) (scale * uncheckedBitmap.getWidth());
                int height = (int) (scale * uncheckedBitmap.getHeight());

                int x = (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
                int y = (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
                Bitmap scaled = Bitmap.createScaledBitmap(uncheckedBitmap,
                        width, height, true);
                Rect src = new Rect(0, 0, width, height);
                Rect dst = new Rect(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + width, getPaddingTop() + y + height);
                canvas.drawBitmap(scaled, src, dst, paint);
            }
        }
    }
}
