/*
 * Shows a full-width popup with a coupon image after a share, with a button to view the coupon and
 * a close button. Both constructors call initView, which inflates the layout into rl and
 * configures focus, touch and size. Its size comes from the hosting Activity's decor view, so the
 * context must be an Activity. Each show method calls super and then plays a scale animation on
 * the image group. The view-coupon listener can be given at construction or replaced later with
 * setOnclickListener. setConpon places a bitmap in the coupon image.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatusBarUtil;

/**
 * 分享成功，点击领取优惠券的弹出框
 */
public class ShareSuccessPop extends PopupWindow {

    /**
     * Root of the inflated layout; every later child lookup goes through it.
     */
    private Context context;
    private RelativeLayout rl;
    private View.OnClickListener listener;
    public ShareSuccessPop(Context context){
        this.context = context;
        initView();
    }

    /**
     * The listener is stored before initView so that initView attaches it. The one-argument
     * constructor leaves it null until setOnclickListener is called.
     */
    public ShareSuccessPop(Context context,View.OnClickListener onClickListener){
        this.context = context;
        this.listener = onClickListener;
        initView();
    }

    /**
     * 提示框缩放动画
     */
    private void animation(){
        // The listener clears the animation from rl_images when it ends, so the view does not keep
        // a finished animation attached.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_retate_show);
        rl.findViewById(R.id.rl_images).setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.findViewById(R.id.rl_images).clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView(){
        LogUtil.println("初始化popuwindow");
        rl = (RelativeLayout) RelativeLayout.inflate(context, R.layout.layout_share_success, null);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A non-null background lets the PopupWindow handle outside touches and the back key to
        // dismiss itself.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        this.setContentView(rl);

        // 宽度铺满，高度为窗口高度减去状态栏高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Measured once at construction from the decor view's current height. For example, a 1920
        // px decor with a 72 px status bar gives 1848.
        this.setHeight(((android.app.Activity) context).getWindow().getDecorView().getHeight()-StatusBarUtil.getstatusBarHeight(((Activity) context)));
        this.update();

        /**
         * 前往查看优惠券
         */
        rl.findViewById(R.id.btn_check_coupon).setOnClickListener(listener);
        /**
         * 点击屏幕其他区域 关闭弹框
         */
        rl.findViewById(R.id.rl_content).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // Passing null still marks the view clickable, so taps on the background image are
        // consumed by it.
        rl.findViewById(R.id.imageview_bg).setOnClickListener(null);
        /**
         * 点击关闭
         */
        rl.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置图片
     */
    public void setConpon(Bitmap bitmap){
        ImageView coupon = (ImageView) rl.findViewById(R.id.coupon);
        // Does nothing if either the bitmap or the coupon view is null.
        if(bitmap!=null&&coupon!=null){
            coupon.setImageBitmap(bitmap);
        }
    }

    public void setOnclickListener(View.OnClickListener onClickListener){
        this.listener = onClickListener;
        rl.findViewById(R.id.btn_check_coupon).setOnClickListener(onClickListener);
    }

    /**
     * Each show variant animates only after super has shown the popup, so the animated view is
     * already on screen.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        animation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        animation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        animation();
    }
}
