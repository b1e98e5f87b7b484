/*
 * Shows the home-screen guide image in a transparent full-width popup anchored to the bottom of
 * the supplied container view, and it displays itself as soon as it is constructed. Only a tap on
 * the image dismisses it. The Context must be a MainActivity, since it is cast to that type to
 * read screen and status bar heights.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalnetra.app.R;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatusBarUtil;

public class HomeGuidePopWindow extends PopupWindow
{

    private Context mContext;

    private LinearLayout llContent;

    private int index;
    private ImageView iv;
    private View vContainer;

    public HomeGuidePopWindow(Context context, int index, View viewContainer)
    {
        super(context);
        mContext = context;
        this.index = index;
        vContainer = viewContainer;
        initView();
    }

    private void initView()
    {
        llContent = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_home_guide, null);

        iv = (ImageView) llContent.findViewById(R.id.iv_guide_pic);

        // 设置点击监听
        iv.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                dismiss();
            }
        });

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // This MATCH_PARENT height is replaced by the computed height further down, before the
        // popup is shown.
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的View
        this.setContentView(llContent);
        // 设置弹出窗体可点击
        this.setTouchable(true);

        this.setClippingEnabled(true);

        this.setOutsideTouchable(true);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景

        this.setBackgroundDrawable(dw);

        // Subtracts the status bar height once, or twice when StatusBarUtil.isFlayme() returns
        // true; for example, a 1920 screen with a 60 status bar gives 1860 or 1800.
        if (StatusBarUtil.isFlayme())
        {
            this.setHeight(ScreenUtil.getHeight((MainActivity) mContext) - 2 * StatusBarUtil.getstatusBarHeight((MainActivity) mContext));
        } else
        {
            this.setHeight(ScreenUtil.getHeight((MainActivity) mContext) - StatusBarUtil.getstatusBarHeight((MainActivity) mContext));
        }

        this.showAtLocation(vContainer, Gravity.BOTTOM, 0, 0);
    }
}
