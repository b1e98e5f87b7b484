/*
 * Draws a horizontal progress line made of one to six gradient segments, ending in a small dot.
 * The caller sets the filled length and the segment count through initParams, and onLayout stores
 * the view's width. onDraw then picks one of six drawing routines by the count. Every segment but
 * the last spans a fixed sixth of the view width, and the last runs from there to the filled
 * length. Each segment's gradient starts with the previous segment's end color, so the colors
 * chain across the whole line.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.util.DensityUtil;

/**
 * 分段渐变的进度线
 */
public class ProgressLineView2 extends View{

    /**
     * Screen density, used to scale the stroke width from dp to pixels.
     */
    private final float density;
    /**
     * Number of segments to draw. Any value outside 1 to 6 makes drawLine draw nothing, and it
     * stays 4 until initParams changes it.
     */
    private int indexSize = 4;
    private final int[] colors = new int[]{
            Color.BLACK,
            Color.BLUE,
            Color.RED,
            Color.YELLOW
    };
    /**
     * Filled length in pixels, set only by initParams and 0 before that call.
     */
    private int mWidth;
    /**
     * Vertical position of the line: top padding plus 3dp. It is fixed at construction, so later
     * padding changes do not move it.
     */
    private int liney;
    /**
     * View width from the last layout; the segment boundaries are fractions of this width, not of
     * the screen.
     */
    private int screenWidth;

    public ProgressLineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        liney = getPaddingTop() + DensityUtil.dip2px(context, 3);
    }


    private void drawLine(Canvas canvas) {
        canvas.save();
        // A new Paint is built on every draw, and its default fill style makes the end dot a
        // filled circle.
        Paint line = new Paint();
        line.setStrokeWidth(2 * density);
        // Each case draws that many segments. For example, with 3 the boundaries fall at 1/6 and
        // 1/3 of the width, and the third segment runs on to mWidth.
        switch (indexSize) {
            case 1:
                line1(canvas, line);
                break;
            case 2:
                line2(canvas, line);
                break;
            case 3:
                line3(canvas, line);
                break;
            case 4:
                line4(canvas, line);
                break;
            case 5:
                line5(canvas, line);
                break;
            case 6:
                line6(canvas, line);
                break;
        }

        canvas.restore();
    }

    private void line1(Canvas canvas, Paint line) {
        // A single segment covers the whole length. Its gradient ends 10px past mWidth, so the
        // line stops just short of the second color.
        LinearGradient linearGradient1 = new LinearGradient(0, 0, mWidth + 10, 0, new int[]{0xff1fcde7, 0xff1f8be7}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(0, liney, mWidth, liney, line);
        // The dot has a fixed 5px radius that is not scaled by density. It is centered 5px inside
        // the line end, so it reaches mWidth without passing it.
        canvas.drawCircle(mWidth - 5, liney, 5, line);
    }

    private void line2(Canvas canvas, Paint line) {
        // Integer division truncates the boundary: with a 1000px width, the first segment ends at
        // 166.
        LinearGradient linearGradient1 = new LinearGradient(0, 0, screenWidth / 6, 0, new int[]{0xff1fcde7, 0xff1f8be7}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(0, liney, screenWidth / 6, liney, line);

        // Starting this gradient with the previous segment's end color hides the seam between the
        // two segments.
        linearGradient1 = new LinearGradient(screenWidth / 6, 0, mWidth + 10, 0, new int[]{0xff1f8be7, 0xff34e01d}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 6, liney, mWidth, liney, line);

        canvas.drawCircle(mWidth - 5, liney, 5, line);
    }

    private void line3(Canvas canvas, Paint line) {
        LinearGradient linearGradient1 = new LinearGradient(0, 0, screenWidth / 6, 0, new int[]{0xff1fcde7, 0xff1f8be7}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(0, liney, screenWidth / 6, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 6, 0, screenWidth / 3, 0, new int[]{0xff1f8be7, 0xff34e01d}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 6, liney, screenWidth / 3, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 3, 0, mWidth + 10, 0, new int[]{0xff34e01d, 0xffdbe62c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 3, liney, mWidth, liney, line);

        // Unlike the other counts, the dot here is centered on mWidth itself, so it sticks out 5px
        // past the line end.
        canvas.drawCircle(mWidth, liney, 5, line);
    }

    private void line4(Canvas canvas, Paint line) {
        LinearGradient linearGradient1 = new LinearGradient(0, 0, screenWidth / 6, 0, new int[]{0xff1fcde7, 0xff1f8be7}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(0, liney, screenWidth / 6, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 6, 0, screenWidth / 3, 0, new int[]{0xff1f8be7, 0xff34e01d}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 6, liney, screenWidth / 3, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 3, 0, screenWidth / 2, 0, new int[]{0xff34e01d, 0xffdbe62c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 3, liney, screenWidth / 2, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 2, 0, mWidth + 10, 0, new int[]{0xffdbe62c, 0xffe6a72c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        // Only this last segment depends on mWidth. The first three are always drawn out to half
        // the width, whatever mWidth is.
        canvas.drawLine(screenWidth / 2, liney, mWidth, liney, line);

        canvas.drawCircle(mWidth - 5, liney, 5, line);
    }


    private void line5(Canvas canvas, Paint line) {
        LinearGradient linearGradient1 = new LinearGradient(0, 0, screenWidth / 6, 0, new int[]{0xff1fcde7, 0xff1f8be7}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(0, liney, screenWidth / 6, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 6, 0, screenWidth / 3, 0, new int[]{0xff1f8be7, 0xff34e01d}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 6, liney, screenWidth / 3, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 3, 0, screenWidth / 2, 0, new int[]{0xff34e01d, 0xffdbe62c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 3, liney, screenWidth / 2, liney, line);

        // Multiplying before dividing keeps precision: 1000 * 4 / 6 gives 666, while 1000 / 6 * 4
        // would give 664.
        linearGradient1 = new LinearGradient(screenWidth / 2, 0, screenWidth * 4 / 6, 0, new int[]{0xffdbe62c, 0xffe6a72c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 2, liney, screenWidth * 4 / 6, liney, line);

        linearGradient1 = new LinearGradient(screenWidth * 4 / 6, 0, mWidth + 10, 0, new int[]{0xffe6a72c, 0xffe64b2c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth * 4 / 6, liney, mWidth, liney, line);

        canvas.drawCircle(mWidth - 5, liney, 5, line);
    }

    private void line6(Canvas canvas, Paint line) {
        LinearGradient linearGradient1 = new LinearGradient(0, 0, screenWidth / 6, 0, new int[]{0xff1fcde7, 0xff1f8be7}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(0, liney, screenWidth / 6, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 6, 0, screenWidth / 3, 0, new int[]{0xff1f8be7, 0xff34e01d}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 6, liney, screenWidth / 3, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 3, 0, screenWidth / 2, 0, new int[]{0xff34e01d, 0xffdbe62c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 3, liney, screenWidth / 2, liney, line);

        linearGradient1 = new LinearGradient(screenWidth / 2, 0, screenWidth * 4 / 6, 0, new int[]{0xffdbe62c, 0xffe6a72c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth / 2, liney, screenWidth * 4 / 6, liney, line);

        // This segment runs the previous segment's two colors in reverse order before the last
        // segment moves on to its final color.
        linearGradient1 = new LinearGradient(screenWidth * 4 / 6, 0, screenWidth * 5 / 6, 0, new int[]{0xffe6a72c, 0xffdbe62c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth * 4 / 6, liney, screenWidth * 5 / 6, liney, line);

        linearGradient1 = new LinearGradient(screenWidth * 5 / 6, 0, mWidth + 10, 0, new int[]{0xffdbe62c, 0xffe64b2c}, null, Shader.TileMode.REPEAT);
        line.setShader(linearGradient1);
        canvas.drawLine(screenWidth * 5 / 6, liney, mWidth, liney, line);

        canvas.drawCircle(mWidth - 5, liney, 5, line);
    }

    /**
     * Stores the filled length in pixels and the segment count for the next onDraw; it does not
     * request a redraw itself.
     */
    public void initParams(int width, int size) {
        this.mWidth = width;
        indexSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    /**
     * 记录视图宽度，作为各分段位置的基准
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Read after super.onLayout so the width matches the layout just applied. Until the first
        // layout it is 0, which puts every boundary at the left edge.
        screenWidth = this.getWidth();

    }
}
