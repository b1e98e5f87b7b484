/*
 * Shows a guide overlay as a transparent popup at the bottom of the activity window, sizing its
 * images from the screen width so they keep the proportions of a 719-pixel-wide design. It shows
 * itself from the constructor, so creating an instance is enough to display it, and a tap anywhere
 * on its content dismisses it. The Context passed in must be an Activity, because it is cast to
 * read screen size and status bar height and to reach the decor view.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatusBarUtil;

/**
 * 健康幸福详情分享
 */

public class HealthyDetailGuidePopWindow extends PopupWindow
{

    private Context mContext;


    public HealthyDetailGuidePopWindow(Context context)
    {
        super(context);
        mContext = context;
        initView();
    }

    private void initView()
    {

        int width = ScreenUtil.getWidth((Activity) mContext);

        LinearLayout ll = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_health_guide, null);

        ImageView ivShare = (ImageView) ll.findViewById(R.id.iv_health_share);

        ViewGroup.LayoutParams lp = ivShare.getLayoutParams();

        lp.width = width;

        // Worked numbers for a 1080-pixel-wide screen: scale is about 1.502, the share image
        // becomes 1080 by 315, the settings image 1080 by 377, and the known button below becomes
        // 360 by 360.
        float scale = width / 719.0f;

        lp.height = (int) (scale * 210);

        ivShare.setLayoutParams(lp);

        ImageView ivSet = (ImageView) ll.findViewById(R.id.iv_health_set);

        ViewGroup.LayoutParams lp2 = ivSet.getLayoutParams();

        lp2.width = width;

        lp2.height = (int) (scale * 251);

        ivSet.setLayoutParams(lp2);


        ImageView ivKnow = (ImageView) ll.findViewById(R.id.iv_kanagkang_known);

        ViewGroup.LayoutParams lp3 = ivKnow.getLayoutParams();

        lp3.width = lp3.height = width / 3;

        ivKnow.setLayoutParams(lp3);


        // 设置弹出窗体的View
        this.setContentView(ll);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        // The height leaves out the status bar height, and leaves it out twice when
        // StatusBarUtil.isFlayme() returns true.
        if (StatusBarUtil.isFlayme())
        {
            this.setHeight(ScreenUtil.getHeight((Activity) mContext) - 2 * StatusBarUtil.getstatusBarHeight((Activity) mContext));
        } else
        {
            this.setHeight(ScreenUtil.getHeight((Activity) mContext) - StatusBarUtil.getstatusBarHeight((Activity) mContext));
        }
        
        // 设置弹出窗体可点击
        this.setTouchable(true);

        this.setOutsideTouchable(true);

        this.setFocusable(true);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Shown at once from the constructor; the dismiss listener below is attached after showing
        // and handles any later tap on the content.
        this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }

}
