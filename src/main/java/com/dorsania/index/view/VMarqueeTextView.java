/*
 * Shows a vertically cycling list of rows, each an image followed by one line of colored text,
 * inside a ViewFlipper from an inflated layout. Construction inflates that layout.
 * setTextArraysAndClickListener or initMarqueeTextView then fills the flipper with one row per
 * text and starts flipping with slide animations when there is more than one row. Clicking a row's
 * text reports its text and title to the given listener. releaseResources stops the flipper and
 * drops the views, after which the rows cannot be rebuilt.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.UriUtil;

public class VMarqueeTextView extends LinearLayout {

    private View marqueeTextView;

    private ViewFlipper viewFlipper;

    private Context mContext;

    private String[] textArrays;

    private String[] colorArrays;

    private boolean isSingle = true;

    private MarqueeTextViewClickListener marqueeTextViewClickListener;

    public VMarqueeTextView(Context context) {
        super(context);
        mContext = context;
        initBasicView();
    }

    public VMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBasicView();
    }

    public String[] getTextArrays() {
        return textArrays;
    }

    public void initBasicView(){
        // Inflated with no parent, so its layout comes from the params passed to addView below.
        marqueeTextView = LayoutInflater.from(mContext).inflate(R.layout.marquee_textview_layout,null);

        LinearLayout.LayoutParams params=
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(marqueeTextView,params);

        viewFlipper = (ViewFlipper) marqueeTextView.findViewById(R.id.viewFlipper);
    }

    public void initMarqueeTextView(final String[] textArrays, final String[] colorArrays, final String[] imagesArray,
                                    final String[] titleArray, final MarqueeTextViewClickListener clickListener){
        // An empty array returns before the flipper is cleared, leaving any earlier rows in place.
        if (textArrays.length == 0)
            return;
        if (textArrays.length == 1){
            isSingle = true;
        }else {
            isSingle = false;
        }

        viewFlipper.removeAllViews();

        for (int i = 0; i < textArrays.length; i++){
            // Copied to a final local so each click listener keeps its own row index.
            final int index = i;
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(HORIZONTAL);
            TextView view = new TextView(mContext);
            view.setText(textArrays[i]);
            view.setTextSize(15);
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            // Color.parseColor throws IllegalArgumentException for an unrecognized color string.
            // colorArrays, imagesArray and titleArray must each have at least as many entries as
            // textArrays.
            view.setTextColor(Color.parseColor(colorArrays[i]));
            // Only the text is clickable; the image beside it has no listener.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v,textArrays[index],titleArray[index]);
                }
            });
            SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
            // The image is 40 dp wide, with a 2 dp margin on the left and 4 dp on the right.
            LayoutParams layoutParams =new LayoutParams(DensityUtil.dip2px(mContext,40), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(DensityUtil.dip2px(mContext,2),0,DensityUtil.dip2px(mContext,4),0);
            draweeView.setLayoutParams(layoutParams);
            draweeView.setImageURI(UriUtil.parseUriOrNull(imagesArray[i]));
            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // Index 0 puts the image before the text in the horizontal row.
            item.addView(draweeView,0);
            item.addView(view);
            LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            viewFlipper.addView(item,itemParams);

        }
        // A single row is stopped instead of flipped, so it stays still.
        if (!isSingle){
            Animation in = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
            Animation out = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);
            viewFlipper.setInAnimation(in);
            viewFlipper.setOutAnimation(out);
            viewFlipper.startFlipping();
        }else {
            viewFlipper.stopFlipping();
        }

    }


    public interface MarqueeTextViewClickListener{
        public void onClick(View view,String name,String title);
    }

    /**
     * Nulls viewFlipper, so initMarqueeTextView and setTextArraysAndClickListener must not be
     * called afterwards.
     */
    public void releaseResources(){
        if (marqueeTextView != null){
            if (viewFlipper != null){
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            marqueeTextView = null;
        }
    }

    public void setTextArraysAndClickListener(String[] textArrays,String[] colorArrays,String[] imagesArray,String[] titleArray,
                                              MarqueeTextViewClickListener marqueeTextViewClickListener) {
        // Keeps textArrays for getTextArrays, then builds the rows with the same arguments.
        this.textArrays = textArrays;
        this.colorArrays = colorArrays;
        this.marqueeTextViewClickListener = marqueeTextViewClickListener;
        initMarqueeTextView(textArrays,colorArrays,imagesArray,titleArray,marqueeTextViewClickListener);
    }
}
