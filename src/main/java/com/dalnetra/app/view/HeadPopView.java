/*
 * Builds a "more" menu by inflating a layout of navigation rows, and each row opens another screen
 * through ActivityUtil or a direct Intent. initView chooses which rows and divider lines are
 * visible from the isShowShare flag and from the concrete type of mContext, so both must be set
 * before it runs, and the constructors do this. Clicks from every row come back to onClick, which
 * dispatches them by view id. The share row works differently: its listener is attached only while
 * measuring, once a ShowSharesInterface has been supplied, and its tap is forwarded to that
 * callback.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dalnetra.app.R;
import com.dalnetra.app.control.CouponRuleActivity;
import com.dalnetra.app.control.MyCouponActivity;
import com.dalnetra.app.control.PraiseShitsActivity;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.LoginUtil;

public class HeadPopView extends LinearLayout implements View.OnClickListener {
    private LinearLayout ll;
    private PopupWindow window;


    private Context mContext;
    /**
     * Defaults to true, so only the (Context, boolean) constructor can hide the share row and its
     * divider.
     */
    private boolean isShowShare = true;
    private boolean isShowRule = false;
    /**
     * Receives share-row taps; it stays null until SetShareInterface is called.
     */
    private ShowSharesInterface shareInterface;

    private Activity act;
    private ShareEntity shareEntity;


    public HeadPopView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public HeadPopView(Context context, Activity act) {
        super(context);
        this.act = act;
        initView();
    }

    public HeadPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public HeadPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets isShowShare and mContext before initView because the visibility checks there read both.
     */
    public HeadPopView(Context mContext, boolean isShowShare) {
        super(mContext);
        this.isShowShare = isShowShare;
        this.mContext=mContext;
        initView();
        
    }

    public void SetShareInterface(ShowSharesInterface shareInterface) {
        this.shareInterface = shareInterface;
    }
    
    

    public void initView() {

        // Inflated without a parent; it becomes this view's only child through addView at the end
        // of initView.
        ll = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.popwindow_mores, null);  //获取整个布局

        ll.findViewById(R.id.ll_home).setOnClickListener(this);
        ll.findViewById(R.id.ll_notify).setOnClickListener(this);
        ll.findViewById(R.id.ll_search).setOnClickListener(this);
        ll.findViewById(R.id.ll_praise_tucao).setOnClickListener(this);
        ll.findViewById(R.id.ll_personcenter).setOnClickListener(this);
        ll.findViewById(R.id.ll_rule).setOnClickListener(this);
        // ll_share gets no click listener here; onMeasure attaches it once a share callback
        // exists.
        LinearLayout llshare = (LinearLayout) ll.findViewById(R.id.ll_share);

        if (isShowShare) {
            llshare.setVisibility(View.VISIBLE);
            ll.findViewById(R.id.v_more_line).setVisibility(View.VISIBLE);
        } else {
            llshare.setVisibility(View.GONE);
            ll.findViewById(R.id.v_more_line).setVisibility(View.GONE);
        }
        //如果在吐槽评价界面 设置吐槽评价界面不可见
        if (mContext instanceof PraiseShitsActivity) {
            ll.findViewById(R.id.ll_praise_tucao).setVisibility(View.GONE);
            ll.findViewById(R.id.v_praise_tucao_line).setVisibility(View.GONE);
        } else {
            ll.findViewById(R.id.ll_praise_tucao).setVisibility(View.VISIBLE);
            ll.findViewById(R.id.v_praise_tucao_line).setVisibility(View.VISIBLE);
        }
        // The personal-center row is shown only on the product detail screen. Constructors that
        // leave mContext unset make every instanceof test here false, so the praise row shows and
        // the personal-center and rule rows stay hidden.
        if (mContext instanceof ProductDetailActivity) {
            ll.findViewById(R.id.ll_personcenter).setVisibility(View.VISIBLE);
            ll.findViewById(R.id.v_personcenter_line).setVisibility(View.VISIBLE);
        } else {
            ll.findViewById(R.id.ll_personcenter).setVisibility(View.GONE);
            ll.findViewById(R.id.v_personcenter_line).setVisibility(View.GONE);
        }
        
        
        // The rule row is offered only on the coupon list screen, and tapping it opens
        // CouponRuleActivity.
        if(mContext instanceof MyCouponActivity)
        {
            ll.findViewById(R.id.ll_rule).setVisibility(View.VISIBLE);
            ll.findViewById(R.id.v_rule_line).setVisibility(View.VISIBLE);
        }else{
            ll.findViewById(R.id.ll_rule).setVisibility(View.GONE);
            ll.findViewById(R.id.v_rule_line).setVisibility(View.GONE);
        }
        addView(ll);
    }

    @Override
    public void onClick(View v) {

        // Ids match the rows whose listeners were set in initView; ll_share reaches this switch
        // only after onMeasure has attached its listener.
        switch (v.getId()) {

            case R.id.ll_home:  //主页
                ActivityUtil.goHome(getContext()); 

                break;

            case R.id.ll_notify:   //消息
                // The message screen needs a logged-in user; otherwise the login screen opens
                // instead.
                if (LoginUtil.getInstance().isLogin(mContext))
                    ActivityUtil.goNotifyActivity(getContext());
                else
                    ActivityUtil.startLogin(mContext);
                break;
            
            case R.id.ll_search:  //搜索   
              ActivityUtil.goSearch(getContext());

                break;

            case R.id.ll_personcenter:   //个人中心 
                ActivityUtil.goPercenCenter(getContext());
                break;
            case R.id.ll_praise_tucao:   //吐槽评论                        
                ActivityUtil.goToPraiseShitsActivity(getContext());
                break;
            case R.id.ll_rule :   //满减规则
                // Unlike the other rows, this launches the activity directly from mContext rather
                // than through ActivityUtil.
                Intent intentRule = new Intent(mContext, CouponRuleActivity.class);
                mContext.startActivity(intentRule);

                break;
            case R.id.ll_share:  //分享   
                shareInterface.showShare();
                break;
        }

    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass, so share taps work only after a callback is set and the view
        // is measured again; each later pass replaces the listener with the same one.
        if (shareInterface!=null) {
            ll.findViewById(R.id.ll_share).setOnClickListener(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //分享内容传参
    public void setShareParams(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
    

    /**
     * Implemented by the hosting screen to show its own share UI when the share row is tapped.
     */
    public interface ShowSharesInterface {
        void showShare();
    }
}
