/*
 * Shows and hides a single modal loading dialog for an Activity, with an animated GIF played
 * through a Fresco drawee view. The first show request builds the view, controller and dialog and
 * stores them in fields for later calls. Showing starts the GIF's animation, and dismissing stops
 * it before closing the dialog. dismissLoadingDialog does nothing until a show call has built the
 * dialog, and show requests are skipped once the activity is finishing.
 */
package com.dalnetra.app.basic;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;

/**
 *
 * Class <code>DefaultLoading</code> 显示加载视图实现类<br/>
 *
 */
public class DefaultLoading implements ILoading {
    private Activity activity;
    private Dialog loadingDialog;
    private View view;
    /**
     * Drawee view inside the inflated layout. It is assigned in the same step as loadingDialog, so
     * start and stop, which run only after the dialog exists, find it set.
     */
    private SimpleDraweeView mLoadingView;

    /**
     * Instantiates a new DefaultLoading.
     *
     * @param activity the activity
     */
    public DefaultLoading(Activity activity) {
        this.activity = activity;
    }

    private void clearAnimation() {
        if (view != null)
            view.clearAnimation();
    }

    /**
     * Starts the GIF's Animatable only if the controller has one and it is idle. The animatable
     * can be null while the image is still loading; auto-play, set on the controller, then starts
     * it once it is ready.
     */
    private void start() {
        if (mLoadingView.getController() != null) {
            Animatable animatable = mLoadingView.getController().getAnimatable();
            if (animatable != null && !animatable.isRunning())
                animatable.start();
        }
    }

    /**
     * Counterpart of start: stops a running animation so the drawable does not keep animating
     * while the dialog is hidden. A null animatable is skipped.
     */
    private void stop() {
        if (mLoadingView.getController() != null) {
            Animatable animatable = mLoadingView.getController().getAnimatable();
            if (animatable != null && animatable.isRunning())
                animatable.stop();
        }
    }

    /**
     * @see ILoading#dismissLoadingDialog()
     */
    @Override
    public void dismissLoadingDialog() {
        // The isShowing check makes a second dismiss call do nothing. Stopping first halts the GIF
        // before the window goes away.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            stop();
            loadingDialog.dismiss();
        }
    }

    /**
     * @see ILoading#showLoadingDialog(int, boolean)
     */
    @Override
    public void showLoadingDialog(int resId, boolean cancelable) {
        // Resolves the string resource, then passes the text to the String overload, which holds
        // all the logic.
        showLoadingDialog(activity.getString(resId), cancelable);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        // Skipped for a null or finishing activity, so no dialog window is added for an activity
        // that is going away.
        if (null != activity && !activity.isFinishing()) {
            // The view, controller and dialog are built once and then reused. cancelable is
            // applied on every call, so later calls can change it.
            if (loadingDialog == null) {
                view = activity.getLayoutInflater().inflate(R.layout.custom_loading_dialog, null);
                mLoadingView = (SimpleDraweeView) view.findViewById(R.id.iv_load_gif);
                // Loads loading.gif from the app assets with auto-play on, so the animation begins
                // as soon as the image is decoded.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(FrescoUriUtils.loadAssetsPic("loading.gif")).setAutoPlayAnimations(true).build();
                mLoadingView.setController(controller);
                loadingDialog = new Dialog(activity, R.style.tishi_dialog);
                loadingDialog.setCancelable(cancelable);
                // Fixes the content size at 125 by 92 dp, converted to pixels by DensityUtil for
                // this activity.
                loadingDialog.setContentView(view, new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 125), DensityUtil.dip2px(this.activity, 92)));
            } else if (loadingDialog.isShowing()) {
                loadingDialog.setCancelable(cancelable);
                // The dialog is already visible, so this call only updates the cancel flag and
                // skips show and start.
                return;
            }
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
            start();
        }
    }

}
