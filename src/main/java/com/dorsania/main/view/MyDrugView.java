/*
 * Draws one bitmap inside this view and lets it be dragged, then slides it back to the nearer side
 * edge when the finger lifts. The item's rectangle is held in offsetX, offsetY, right and bottom.
 * onTouchEvent, dock and run change it, and onDraw reads it into bounds. On ACTION_UP,
 * onTouchEvent picks a side and a slide distance, clamps the item vertically and posts this
 * Runnable. run then moves the item a step every 20 ms until it touches that edge. Touches inside
 * the item go to a GestureDetector. Touches outside it are refused.
 */
package com.dorsania.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorsania.res.DrawableRes;
import com.dorsania.res.StyleableAttrs;
import com.dorsania.main.util.BitmapUtils;

/**
 * 贴边拖动组件
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class MyDrugView extends View implements Runnable 
{


    /**
     * Size of the drawn item in pixels. The value 200 stays only with the Context-only
     * constructor; readAttributes replaces it with the XML value, or 80 px when none is given.
     */
    int itemWidth = 200;
    int itemHeight = 200;
    private int imageResId = -1;
    /**
     * The item's rectangle in this view's coordinates. Every update keeps right = offsetX +
     * itemWidth and bottom = offsetY + itemHeight, and isInside and onDraw both depend on that.
     */
    int offsetX = 0;
    int offsetY = 0;
    int right = 100;
    int bottom = 100;
    private Paint paint;
    private GestureDetector gestureDetector;
    private Bitmap image;
    /**
     * Side that run() slides toward. Only ACTION_UP in onTouchEvent sets it.
     */
    private boolean isDockedLeft = true;
    private Handler handler;
    /**
     * Horizontal gap to the edge at release, which sets run()'s step size. It is reset to -1 once
     * the left edge is reached, which gives a 1 px step.
     */
    private int slideDistance = -1;
    /**
     * dock() compares against these side codes. They are plain static ints, not final.
     */
    public static int SIDE_LEFT = 1;
    public static int SIDE_RIGHT = 2;
    RectF bounds;
    View.OnClickListener clickListener;

    public MyDrugView(Context context)
    {
        super(context);
        gestureDetector = new GestureDetector(getContext(), new DragGestureListener(this));
        handler = new Handler();
    }

    public MyDrugView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MyDrugView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MyDrugView);
        itemWidth = mTypedArray.getDimensionPixelSize(StyleableAttrs.MyDrugView_itemWidth, 80);
        itemHeight = mTypedArray.getDimensionPixelSize(StyleableAttrs.MyDrugView_itemHeight, 80);
        imageResId = mTypedArray.getResourceId(StyleableAttrs.MyDrugView_image, DrawableRes.defaultDragImage);
        mTypedArray.recycle();
        // Makes the item start in the top-left corner at its full size.
        right = itemWidth;
        bottom = itemHeight;
        // If decoding runs out of memory, image stays null and onDraw draws nothing.
        try {
            image = BitmapUtils.decodeSampledBitmap(getResources(), imageResId, 80, 80);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        gestureDetector = new GestureDetector(getContext(), new DragGestureListener(this));
        // The Handler binds to the constructing thread's Looper, so every posted run() executes on
        // that thread.
        handler = new Handler();
        bounds = new RectF(offsetX, offsetY, right, bottom);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener)
    {
        // Kept in a field instead of passed to super, so View's own click dispatch never sees this
        // listener.
        this.clickListener = clickListener;
    }

    private boolean isInside(MotionEvent event)
    {
        // Edges are inclusive, so a touch exactly on the border counts as inside.
        return event.getX() >= this.offsetX && event.getX() <= this.right && event.getY() <= this.bottom && event.getY() >= this.offsetY;
    }
    
    /**
     * Requires a parent that is a View, otherwise the cast throws. Example: a parent 1000 px high
     * with itemHeight 200 gives offsetY 400 and bottom 600, so the item is centred vertically.
     */
    public final void dock(int dockSide)
    {

        if (SIDE_LEFT  == dockSide)
        {
            this.offsetX = 0;
            this.right = this.offsetX + itemWidth;
            this.offsetY = ((View) this.getParent()).getHeight() / 2 - itemHeight / 2;
            this.bottom = this.offsetY + itemHeight;
        }
        else if (SIDE_RIGHT== dockSide) {
            this.offsetX = ((View) this.getParent()).getWidth() - itemWidth;
            this.right = this.offsetX + itemWidth;
            this.offsetY = ((View) this.getParent()).getHeight() / 2 - itemHeight / 2;
            this.bottom = this.offsetY + itemHeight;
        }

        this.invalidate();
    }
    
    public final void setImage(Bitmap image)
    {
        this.image = image;
        invalidate();
    }

   
    @Override
    protected void onDetachedFromWindow()
    {
        // A bitmap given to setImage is recycled here too, so the view owns it once set.
        if (image != null)
        {
            image.recycle();
            image = null;
        }
        // The null token removes every pending run() post, which stops any slide still in progress
        // after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas)
    {

        // bounds is null only after the Context-only constructor.
        if (bounds == null)
            bounds = new RectF(offsetX, offsetY, right, bottom);

        bounds.left = offsetX;
        bounds.right = right;
        bounds.top = offsetY;
        bounds.bottom = bottom;


        if(image != null)
        canvas.drawBitmap(image, null, bounds, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {

            case MotionEvent.ACTION_UP:

                // Skipped only when the item spans the full width from 0. Then the previous side
                // and distance are kept.
                if (offsetX != 0 || right != this.getWidth())
                {
                    // Example: width 1080, release at x 700, right 900. Since 700 > 540,
                    // slideDistance becomes -180 and run() moves 36 px per frame to the right
                    // edge.
                    if (event.getX() <= this.getWidth() / 2)
                    {
                        slideDistance = offsetX;
                        isDockedLeft = true;
                    }
                    else
                    {
                        slideDistance = right - this.getWidth();
                        isDockedLeft = false;
                    }
                }

                // Pulls the item back inside vertically. For example, offsetY -30 becomes 0 and
                // bottom becomes itemHeight.
                if (offsetY < 0)
                {
                    offsetY = 0;
                    bottom = offsetY + itemHeight;
                }
                else if (bottom > this.getHeight())
                {
                    bottom = this.getHeight();
                    offsetY = bottom - itemHeight;
                }
                // Starts the slide. run() keeps reposting itself until the edge is reached.
                handler.post(this);
                break;
        }
        // A press outside the item restarts the slide toward the last chosen side. Returning false
        // there refuses the rest of that gesture.
        if (!isInside(event))
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                handler.post(this);
            return false;
        }
        gestureDetector.onTouchEvent(event);
        return true;

    }

    @Override
    public void run()
    {
        //第一次掉这个run的时候offsetX为0，没进入该if
        if (isDockedLeft)
        {
            if (offsetX > 0)
            {
                // The step uses integer division, at least 1 px. Example: slideDistance 300 moves
                // 60 px every 20 ms and reaches the edge in five frames.
                offsetX -= Math.max(1, Math.abs(slideDistance) / 5);
                right = offsetX + itemWidth;
            }
            if (offsetX < 0)
            {
                slideDistance = -1;
                offsetX = 0;
                right = itemWidth;
            }
            invalidate();
            if (offsetX != 0)
                handler.postDelayed(this, 20);
        }
        else
        {
            // Mirror of the left branch: the item moves right until its right edge meets the view
            // width.
            if (right < this.getWidth())
            {
                offsetX += Math.max(1, Math.abs(slideDistance) / 5);
                right = offsetX + itemWidth;
            }
            // Clamps any overshoot so the item sits flush with the right edge.
            if (right > this.getWidth())
            {
                offsetX = this.getWidth() - itemWidth;
                right = this.getWidth();
            }
            invalidate();
            if (right != this.getWidth())
                handler.postDelayed(this, 20);
        }
    }
}
