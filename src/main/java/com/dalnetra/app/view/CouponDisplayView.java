/*
 * Draws a coupon-style ticket edge behind a LinearLayout's children. Along the top edge it draws a
 * row of circles centred on the edge, so only their lower halves show as scallops. At two thirds
 * of the height it draws a round notch on each side, with a dashed outline and a filled interior,
 * and a dashed line joins the two notches. Vertical border lines run down both sides and break
 * around the notches. Colours come from resources, then styled attributes, then setters;
 * onSizeChanged works out how many circles fit and the spare width, and onDraw reads those values
 * on each pass.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.util.DensityUtil;

public class CouponDisplayView extends LinearLayout {

    private Paint mCirclePaint;
    private Paint mLinePaint;
    private Paint mDashCirclePaint;
    private Paint mBorderLinePaint;

    /**
     * These are defaults read from resources. Field initialisers run after the superclass
     * constructor, so getResources is usable here, and initView may then override these values
     * with styled attributes.
     */
    private int fillColor = getResources().getColor(R.color.half_deep_color);
    private int halfColor = getResources().getColor(R.color.half_color);
    private int dashColor = getResources().getColor(R.color.dash_line_color);

    /**
     * This is the spacing between scallops and before the first one; at 0 the circles touch.
     */
    private float gap = 0;
    /**
     * This is the radius of each scallop circle; the side notches use 1.2 times it.
     */
    private float radius = DensityUtil.dip2px(getContext(), 5);
    private Path mPath;

    /**
     * Both values are set in onSizeChanged and are 0 until the first size change, so onDraw then
     * draws no circles or notches but still draws the dashed line and the borders.
     */
    private int circleNum;
    private float remain;

    public CouponDisplayView(Context context) {
        this(context, null);
    }

    public CouponDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @RequiresApi(api = 11)
    public CouponDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setDither(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mDashCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashCirclePaint.setDither(true);
        mDashCirclePaint.setStyle(Paint.Style.STROKE);
        mDashCirclePaint.setColor(dashColor);
        mDashCirclePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.8f));
        mDashCirclePaint.setPathEffect(new DashPathEffect(new float[]{3, 1}, 1));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setDither(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.8f));
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));

        mPath = new Path();

        mBorderLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderLinePaint.setColor(dashColor);
        mBorderLinePaint.setStyle(Paint.Style.FILL);
        mBorderLinePaint.setDither(true);
        mBorderLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.8f));

    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CouponDisplayView);
        // Indices 0, 1 and 2 of the styleable supply the dash, fill and half colours; an absent
        // attribute keeps the resource default.
        fillColor = a.getColor(1, fillColor);
        dashColor = a.getColor(0, dashColor);
        halfColor = a.getColor(2, halfColor);
        a.recycle();
        // init must run after the attribute reads because it copies dashColor into the notch and
        // border paints. Those two paints keep that colour even if setDashColor is called later,
        // while the dashed line re-reads dashColor on every draw.
        init();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mLinePaint.setColor(dashColor);
        mCirclePaint.setColor(fillColor);
        for (int i = 0; i < circleNum; i++) {
            // Centres are shifted by half the leftover width so the row is centred. With the
            // values from the example in onSizeChanged, centres fall at 12.5, 32.5, 52.5, 72.5 and
            // 92.5, leaving 2.5 px at each end.
            float postion = gap + radius + remain / 2 + (gap + 2f * radius) * i;
            canvas.drawCircle(postion, 0, radius, mCirclePaint);
            // The branches are exclusive, so with a single circle only the left notch is drawn.
            // The notch centre sits one radius left of the first circle's centre, at gap plus
            // remain/2.
            if (i == 0) {
                canvas.drawCircle(postion - radius, getHeight() * (2 / 3f), radius * 1.2f, mDashCirclePaint);
                mCirclePaint.setColor(halfColor);
                // This fill is 1 dp smaller than the dashed ring so the ring stays visible around
                // it. The paint is then set back to fillColor for the remaining scallops.
                canvas.drawCircle(postion - radius, getHeight() * (2 / 3f), radius * 1.2f - DensityUtil.dip2px(getContext(), 1), mCirclePaint);
                mCirclePaint.setColor(fillColor);
            } else if (i == circleNum - 1) {
                canvas.drawCircle(postion + radius, getHeight() * (2 / 3f), radius * 1.2f, mDashCirclePaint);
                mCirclePaint.setColor(halfColor);
                canvas.drawCircle(postion + radius, getHeight() * (2 / 3f), radius * 1.2f - DensityUtil.dip2px(getContext(), 1), mCirclePaint);
                mCirclePaint.setColor(fillColor);
            }
        }
        mPath.reset();
        // The line starts and ends 1.2 radii plus remain/2 in from each side, so it runs edge to
        // edge between the two notches.
        mPath.moveTo(radius * 1.2f + remain / 2, getHeight() * (2 / 3f));
        mPath.lineTo(getWidth() - radius * 1.2f - remain / 2, getHeight() * (2 / 3f));
        canvas.drawPath(mPath, mLinePaint);

        // Each side border stops 1.2 radii above the notch centre and resumes 1.2 radii below it,
        // leaving a gap the height of the notch.
        canvas.drawLine(0, 0, 0, getHeight() * (2 / 3f)-radius*1.2f, mBorderLinePaint);
        canvas.drawLine(0, getHeight() * (2 / 3f)+radius*1.2f, 0, getHeight(), mBorderLinePaint);

        canvas.drawLine(getWidth(), 0, getWidth(), getHeight() * (2 / 3f)-radius*1.2f, mBorderLinePaint);
        canvas.drawLine(getWidth(), getHeight() * (2 / 3f)+radius*1.2f, getWidth(), getHeight(), mBorderLinePaint);
        canvas.restore();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // remain and circleNum are both recomputed from the new width on every size change.
        remain = (int) (w - gap) % (radius * 2 + gap);
        // This counts whole circle-plus-gap slots after one leading gap. For example, with gap 0,
        // a 10 px radius and a 105 px width, 105 / 20 truncates to 5 circles and remain is 5.
        circleNum = (int) ((w - gap) / (radius * 2 + gap));
    }
    /**
     * None of the setters invalidate, so a new colour shows only at the next redraw.
     */
    public void setDashColor(int dashColor) {
        this.dashColor = dashColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setHalfColor(int halfColor) {
        this.halfColor = halfColor;
    }

}
