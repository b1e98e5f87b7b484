/*
 * Builds a full-window popup that dims the activity and shows a coupon card with four controls,
 * forwarding their clicks to one OnButtonClickListener. The constructor inflates the layout, sizes
 * the card from the decor view's width, configures the window and wires the buttons; show then
 * places the popup over the decor view. The context must be an Activity. The decor view's size is
 * read at construction and reads 0 before layout, so the popup should be built after that view has
 * been laid out.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalnetra.app.R;

public class CouponPopWindow extends PopupWindow {
    private ImageView mIvClose;
    private Button mBtnCheckCoupon;
    private Button mBtnGoWalk;
    private Button mBtnGoShare;
    private RelativeLayout mRelativeLayout;
    private Context mContext;
    private LinearLayout mContainer;
    private OnButtonClickListener mListener;
    private ViewGroup.LayoutParams params;

    public CouponPopWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();

    }

    private void initView() {
        int screenWidth = ((Activity) mContext).getWindow().getDecorView().getWidth();
        mContainer = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_coupon_pop, null);
        mBtnCheckCoupon = (Button) mContainer.findViewById(R.id.btn_check_coupon);
        mBtnGoWalk = (Button) mContainer.findViewById(R.id.btn_go_walk);
        mBtnGoShare = (Button) mContainer.findViewById(R.id.btn_go_share);
        mIvClose = (ImageView) mContainer.findViewById(R.id.iv_close);

        mRelativeLayout = (RelativeLayout) mContainer.findViewById(R.id.rl_root);
        params = mRelativeLayout.getLayoutParams();
        // The card is 85% of the decor width, capped at 1200 px, and its height is 90% of that
        // width. A 1080 px decor gives 918 by 826; a 1600 px decor gives 1200 by 1080.
        int width = (int) (screenWidth * 0.85);
        if (width >= 1200) {
            width = 1200;
        }
        params.width = width;
        params.height = (int) (width * 0.9);
        mRelativeLayout.setLayoutParams(params);

        setWidth(((Activity) mContext).getWindow().getDecorView().getWidth());
        setHeight(((Activity) mContext).getWindow().getDecorView().getHeight());
        setTouchable(true);
        // Outside touches do not dismiss the window and the window takes focus. No click handler
        // here dismisses the popup itself, so closing is left to the listener.
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        setContentView(mContainer);

        mBtnCheckCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive before setOnButtonClickListener is called are ignored.
                if (mListener != null) {
                    mListener.OnCheckCouponListener();
                }
            }
        });

        // The walk button reports OnCloseListener, the same callback as the close icon, so the
        // listener receives the same call for both.
        mBtnGoWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnCloseListener();
                }
            }
        });

        mBtnGoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnShareListener();
                }
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnCloseListener();
                }
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    public interface OnButtonClickListener {
        void OnCheckCouponListener();

        void OnCloseListener();

        void OnShareListener();
    }

    /**
     * This replaces the card's background, not the dimmed window background.
     */
    public void setPopBackgroud(Bitmap bitmap){
        if (null != mRelativeLayout){
            mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    public void show(){
        // The popup is sized to the whole decor view, so anchoring it at the bottom with zero
        // offsets makes it cover the window.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
