/*
 * A popup window shows a row of buttons above an anchor view and passes the code of the tapped
 * button to one listener. The constructor inflates and configures the content once. Each
 * show(btns) call hands the list to the content layout and then places the popup 50dp above the
 * anchor's on-screen top-left corner.
 */
package com.dalnetra.app.orderDetail.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalnetra.app.R;
import com.dalnetra.app.orderDetail.entity.BtnEntity;
import com.dalnetra.app.util.DensityUtil;

import java.util.List;

public class MoreButtonPopupWindow extends PopupWindow {

    private Context mContext;
    private View mView;
    private PopBtnLayout llContent;

    public MoreButtonPopupWindow(Context context, View contentView) {
        super(context);
        this.mContext = context;
        mView = contentView;
        initView();
    }

    private void initView() {
        // The cast needs the root of layout_more_btn_pop to be a PopBtnLayout; any other root
        // throws ClassCastException here.
        llContent = (PopBtnLayout) LinearLayout.inflate(mContext, R.layout.layout_more_btn_pop, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(llContent);
        setTouchable(true);
        setClippingEnabled(true);
        setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, outside taps
        // dismiss the popup, which PopupWindow needs on older Android versions. Its colour is
        // fully transparent, so only the content shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        llContent.setOnItemClickListener(new PopBtnLayout.OnItemClickListener() {
            @Override
            public void onClick(String btnCode) {
                // The field is read at click time, so a listener set after construction still gets
                // events.
                if (mClickListener != null) {
                    mClickListener.onClick(btnCode);
                }
            }
        });
    }
    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String btnCode);
    }

    public void show(List<BtnEntity> btns) {
        // setupData returns early on a null or empty list without removing old buttons, so the
        // previous buttons would show again.
        llContent.setupData(btns);
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        // The offset is 50dp turned into pixels by DensityUtil. If that gives 100 px, an anchor at
        // (40, 900) puts the popup's top-left at (40, 800).
        this.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dip2px(mContext, 50));
    }
}
