/*
 * Fills each section of a personal-center list shown in a staggered-grid RecyclerView. convert
 * picks a setup method by the holder's layout id, casts the entity to the matching type and fills
 * that section's views. Every section except product cards spans the full width. Product cards and
 * their heading collapse to zero height when the global config turns the feed off or the user has
 * closed it. Click listeners are attached only during binding, so they must be set before rows
 * bind; the header's anim view and user-info root are kept for callers once the header has bound.
 */
package com.dalnetra.app.personalCenter.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.DensityUtil;
import com.dorsania.index.util.ScreenUtil;
import com.dorsania.wxj.config.App;
import com.dalnetra.app.R;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.personalCenter.entity.BasePcEntity;
import com.dalnetra.app.personalCenter.entity.FunctionBlockEntity;
import com.dalnetra.app.personalCenter.entity.OrdersNumEntity;
import com.dalnetra.app.personalCenter.entity.ProductEntity;
import com.dalnetra.app.personalCenter.entity.ScoreCouponCollectNumEntity;
import com.dalnetra.app.personalCenter.entity.SimpleAdEntity;
import com.dalnetra.app.personalCenter.entity.UserInfoEntity;
import com.dalnetra.app.personalCenter.view.PersonalCenterAnimView;
import com.dalnetra.app.personalCenter.viewholder.PersonalCenterHolder;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class PersonalCenterAdapter extends AbstractPcAdapter<BasePcEntity> {
    /**
     * Nested adapter for the function-block grid, created on the first function-block bind and
     * then reused with new data.
     */
    private PersonalTypeFunctionBlockAdapter mTypeFunctionBlockAdapter;
    private PersonalTypeFunctionBlockAdapter.OnItemClickListener mTypeFunctionBlockAdapterListener;
    /**
     * Shared handler for order, score and header clicks; it only reaches views bound after it is
     * set.
     */
    private View.OnClickListener mViewClickListener;
    private List<BasePcEntity> dataLists;
    private final int screenWidth;
    private final int mSimpleAdRootHeight;
    private final int headerHeight;
    /**
     * Header user-info root, stored each time the header binds; null until then.
     */
    private View mUserMsgView;
    private PersonalCenterAnimView mAnimView;
    /**
     * Gray divider height in pixels, converted from 12 dp and added to the ad row height.
     */
    private final int mBottomGrayLineHeight;

    public PersonalCenterAdapter(Context context, List<BasePcEntity> data, MultiItemTypeSupport<BasePcEntity> support) {
        super(context, -1, data, support);
        this.context = context;
        this.dataLists = data;
        mBottomGrayLineHeight = DensityUtil.dip2px(context, 12f);
        screenWidth = ScreenUtil.getW(this.context);
        // Ad row keeps a 3.75:1 image ratio plus the divider: on a 1080 px wide screen, 1080 /
        // 3.75 = 288 px, then the divider is added.
        mSimpleAdRootHeight = (int) (screenWidth / 3.75) + mBottomGrayLineHeight;
        // Header height at a 1.705:1 ratio, truncated to int: 1080 / 1.705 ≈ 633.4, so 633 px.
        headerHeight = (int) (screenWidth / 1.705);
    }

    /**
     * 设置根布局隐藏
     */
    private ViewGroup.LayoutParams getRootHideLayoutParams(View root) {
        // Edits the view's current params object in place and returns it; the view must already
        // have layout params, or this throws.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = screenWidth;
        return layoutParams;
    }

    /**
     * 设置根布局显示
     */
    private ViewGroup.LayoutParams getRootVisibleLayoutParams(View root, int rootHeight) {
        // Same in-place edit as the hide helper, with the given height and the width forced to
        // screen width.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = rootHeight;
        layoutParams.width = screenWidth;
        return layoutParams;
    }

    /**
     * 设置功能块
     */
    private void setupFunctionBlock(PersonalCenterHolder holder, FunctionBlockEntity data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_pc_function_block);
        // A fresh four-column grid manager is set on every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // One adapter instance is shared across binds; later binds only swap its list, which
        // redraws all cells.
        if (mTypeFunctionBlockAdapter == null) {
            mTypeFunctionBlockAdapter = new PersonalTypeFunctionBlockAdapter(data.getData());
        } else {
            mTypeFunctionBlockAdapter.setNewData(data.getData());
        }
        // Reapplied on each bind, so a listener set after the first bind reaches the nested
        // adapter on the next one.
        mTypeFunctionBlockAdapter.setOnItemClickListener(getTypeFunctionBlockAdapterListener());
        // Attached only once; a recycler that already holds an adapter keeps it and gets the new
        // data through setNewData.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(mTypeFunctionBlockAdapter);
        }
    }

    /**
     * 设置数据
     */
    private void setupGirdData(PersonalCenterHolder holder, ProductEntity data) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.pc_sdv_image);
        TextView tvMarketPrice = (TextView) holder.getView(R.id.pc_tv_market_price);
        TextView tvTitle = (TextView) holder.getView(R.id.pc_tv_title);
        TextView tvSalePrice = (TextView) holder.getView(R.id.pc_tv_sale_price);
        tvTitle.setText(data.getName());
        tvSalePrice.setText(NumberUtil.priceFormat(data.getSalePrice()));
        tvMarketPrice.setText(NumberUtil.priceFormat(data.getMarketPrice()));
        // setFlags replaces every paint flag with strike-through alone, which clears
        // anti-aliasing, so the next line turns it back on.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvMarketPrice.getPaint().setAntiAlias(true);
        draweeView.setImageURI(UriUtil.parseUriOrNull(data.getImageUrl()));
    }

    private void setupMyOrders(PersonalCenterHolder holder, OrdersNumEntity data) {
        TextView prePayView = (TextView) holder.getView(R.id.tv_pc_prepay_order_num);
        TextView preEvaluateView = (TextView) holder.getView(R.id.tv_pc_pre_evaluate_num);
        TextView preRceivreView = (TextView) holder.getView(R.id.tv_pc_prereceive_order_num);
        TextView preDeliverView = (TextView) holder.getView(R.id.tv_pc_predeliver_order_num);

        // Logged out: all four badges become INVISIBLE rather than GONE, so they keep their space
        // and the row does not shift.
        if (!LoginUtil.getInstance().isLogin(context)) {
            preRceivreView.setVisibility(View.INVISIBLE);
            prePayView.setVisibility(View.INVISIBLE);
            preEvaluateView.setVisibility(View.INVISIBLE);
            preDeliverView.setVisibility(View.INVISIBLE);
        } else {
            // Logged in: each badge shows only for a count above zero, so 3 pending reviews shows
            // "3" while 0 or a negative count hides the badge.
            if (data.getPreEvaluateNum() > 0) {
                preEvaluateView.setVisibility(View.VISIBLE);
                preEvaluateView.setText(String.valueOf(data.getPreEvaluateNum()));
            } else {
                preEvaluateView.setVisibility(View.INVISIBLE);
            }
            if (data.getPrePayNum() > 0) {
                prePayView.setVisibility(View.VISIBLE);
                prePayView.setText(String.valueOf(data.getPrePayNum()));
            } else {
                prePayView.setVisibility(View.INVISIBLE);
            }
            if (data.getPreReceiveNum() > 0) {
                preRceivreView.setVisibility(View.VISIBLE);
                preRceivreView.setText(String.valueOf(data.getPreReceiveNum()));
            } else {
                preRceivreView.setVisibility(View.INVISIBLE);
            }
            if (data.getPreDeliverNum() > 0) {
                preDeliverView.setVisibility(View.VISIBLE);
                preDeliverView.setText(String.valueOf(data.getPreDeliverNum()));
            } else {
                preDeliverView.setVisibility(View.INVISIBLE);
            }
        }
        //点击事件绑定
        if (mViewClickListener != null) {
            // All six order entries share one listener, so its handler has to tell them apart by
            // the clicked view.
            holder.getView(R.id.ll_pc_all_orders).setOnClickListener(mViewClickListener); //全部订单
            holder.getView(R.id.ll_pc_prepay_orders).setOnClickListener(mViewClickListener);
            holder.getView(R.id.ll_pc_pre_evaluate).setOnClickListener(mViewClickListener);
            holder.getView(R.id.ll_pc_prereceive_orders).setOnClickListener(mViewClickListener);
            holder.getView(R.id.ll_pc_refund_order).setOnClickListener(mViewClickListener);
            holder.getView(R.id.ll_pc_predeliver_orders).setOnClickListener(mViewClickListener);
        }
    }

    private void setupMyScores(PersonalCenterHolder holder, ScoreCouponCollectNumEntity data) {

        TextView scoreView = (TextView) holder.getView(R.id.tv_pc_my_score_num);
        TextView couponView = (TextView) holder.getView(R.id.tv_pc_my_coupon_num);
        TextView collectView = (TextView) holder.getView(R.id.tv_pc_my_collect_num);

        // Logged out shows "0" for all three counts, whatever the entity holds.
        if (!LoginUtil.getInstance().isLogin(context)) {
            couponView.setText("0");
            collectView.setText("0");
            scoreView.setText("0");
        } else {
            // Counts of zero or below display as "0"; a count of 12 shows "12".
            if (data.getScoreNum() > 0) {
                scoreView.setText(String.valueOf(data.getScoreNum()));
            } else {
                scoreView.setText("0");
            }

            if (data.getCollectNum() > 0) {
                collectView.setText(String.valueOf(data.getCollectNum()));
            } else {
                collectView.setText("0");
            }

            if (data.getCouponNum() > 0) {
                couponView.setText(String.valueOf(data.getCouponNum()));
            } else {
                couponView.setText("0");
            }
        }


        //点击事件绑定
        if (mViewClickListener != null) {
            // Bound only if a listener was set before this bind.
            holder.getView(R.id.ll_pc_my_score).setOnClickListener(mViewClickListener);
            holder.getView(R.id.ll_pc_my_collect).setOnClickListener(mViewClickListener);
            holder.getView(R.id.ll_pc_my_coupon).setOnClickListener(mViewClickListener);
        }
    }


    /**
     * 设置用户信息
     */
    private void setupPcUserMsg(PersonalCenterHolder holder, UserInfoEntity data) {
        SimpleDraweeView bgView = (SimpleDraweeView) holder.getView(R.id.sdv_pc_user_bg);
        final SimpleDraweeView userLogo = (SimpleDraweeView) holder.getView(R.id.sdv_user_logo);
        final SimpleDraweeView userLevel = (SimpleDraweeView) holder.getView(R.id.sdv_user_level);
        LinearLayout user_msg_root_view = (LinearLayout) holder.getView(R.id.ll_root_user_msg);
        TextView nickName = (TextView) holder.getView(R.id.tv_pc_user_nick_name);
        LinearLayout goLoginOrRegister = (LinearLayout) holder.getView(R.id.ll_pc_go_login_or_register);
        LinearLayout userMsg = (LinearLayout) holder.getView(R.id.ll_pc_user_info);
        final PersonalCenterAnimView personalCenterAnimView = (PersonalCenterAnimView) holder.getView(R.id.personal_center_anim_view);
        final TextView superMember = (TextView) holder.getView(R.id.tv_super_handle);
        final TextView superMsg = (TextView) holder.getView(R.id.tv_super_msg);  //超级会员描述信息

        // Header height comes from the screen-width ratio and is applied on every bind.
        personalCenterAnimView.setLayoutParams(getRootVisibleLayoutParams(personalCenterAnimView, headerHeight));
        // The anim view and user-info root are stored so callers can reach them through the
        // getters once this header has bound.
        setmAnimView(personalCenterAnimView);
        mUserMsgView = user_msg_root_view;
        // Background and default avatar are set first, so a logged-out header still shows both.
        bgView.setImageURI(FrescoUriUtils.getResUri(R.drawable.personal_center_bg));
        userLogo.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_icon));
        // The header is treated as logged out unless the login check passes and the entity carries
        // a non-empty user id.
        if (!LoginUtil.getInstance().isLogin(context) || TextUtils.isEmpty(data.getUserId())) {
            userMsg.setVisibility(View.GONE);
            goLoginOrRegister.setVisibility(View.VISIBLE);
        } else {
            userMsg.setVisibility(View.VISIBLE);
            goLoginOrRegister.setVisibility(View.GONE);
            // An empty nickname falls back to the user name.
            nickName.setText(!TextUtils.isEmpty(data.getNickName()) ? data.getNickName() : data.getUserName());
            // An empty avatar URL falls back to the bundled default icon.
            Uri uri = !TextUtils.isEmpty(data.getCusPic()) ? Uri.parse(data.getCusPic()) : FrescoUriUtils.getResUri(R.drawable.user_icon);
            userLogo.setImageURI(uri);
            if (!TextUtils.isEmpty(data.getUserLevelName())) {
                userLevel.setVisibility(View.VISIBLE);
                // Five known level names map to level icons 1 through 5; any other non-empty name
                // leaves the icon visible with whatever image it already had.
                if (data.getUserLevelName().equals("普通会员")) {
                    userLevel.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_level_1_icon));
                } else if (data.getUserLevelName().equals("高级会员")) {
                    userLevel.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_level_2_icon));
                } else if (data.getUserLevelName().equals("黄金会员")) {
                    userLevel.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_level_3_icon));
                } else if (data.getUserLevelName().equals("铂金会员")) {
                    userLevel.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_level_4_icon));
                } else if (data.getUserLevelName().equals("钻石会员")) {
                    userLevel.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_level_5_icon));
                }
            } else {
                userLevel.setVisibility(View.GONE);
            }

            //是否为超级会员
            if (data.isSuperMember()) {
                //会员
                superMember.setText("点击进入");
                superMsg.setText("您已经拥有超级会员专属权益");

            } else {
                //非会员
                superMember.setText("立即开通");
                superMsg.setText("开通超级会员尊享8大优惠");
            }

            // The member URL is read from the global config when tapped, not when bound, so a
            // config updated later is the one used.
            superMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String superMemberUrl = ((App) context.getApplicationContext()).getGlobalConfig().getSuperMemberUrl();
                    ActivityUtil.startWebview(context, superMemberUrl);
                }
            });
        }
        //监听事件绑定
        if (mViewClickListener != null) {
            // The login button, avatar and nickname share the handler.
            holder.getView(R.id.btn_pc_go_login_or_register).setOnClickListener(mViewClickListener);
            userLogo.setOnClickListener(mViewClickListener);
            nickName.setOnClickListener(mViewClickListener);
        }
    }


    /**
     * 简单广告
     */
    private void setupSimpleAd(PersonalCenterHolder holder, SimpleAdEntity data) {
        SimpleDraweeView simpleAdView = (SimpleDraweeView) holder.getView(R.id.sdv_pc_simple_ad);
        LinearLayout simpleAdRootView = (LinearLayout) holder.getView(R.id.ll_pc_simple_ad_root);

        // With no image URL the ad row collapses to zero height; otherwise it gets the ratio-based
        // height and loads the image.
        if (TextUtils.isEmpty(data.getImageUrl())) {
            getRootHideLayoutParams(simpleAdRootView);
        } else {
            simpleAdRootView.setLayoutParams(getRootVisibleLayoutParams(simpleAdRootView, mSimpleAdRootHeight));
            simpleAdView.setImageURI(UriUtil.parseUriOrNull(data.getImageUrl()));
        }
    }


    @Override
    public void convert(PersonalCenterHolder holder, BasePcEntity data) {
        // This cast assumes the list uses a StaggeredGridLayoutManager; any other manager makes it
        // throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Each layout id selects one setup method and its entity cast, so an entity of the wrong
        // type for its layout throws ClassCastException.
        if (holder.getLayoutId() == R.layout.item_pc_user_msg) {
            params.setFullSpan(true);
            setupPcUserMsg(holder, (UserInfoEntity) data);
        } else if (holder.getLayoutId() == R.layout.item_pc_my_score_coupon_collect) {
            params.setFullSpan(true);
            setupMyScores(holder, (ScoreCouponCollectNumEntity) data);
        } else if (holder.getLayoutId() == R.layout.item_pc_my_order) {
            params.setFullSpan(true);
            setupMyOrders(holder, (OrdersNumEntity) data);
        } else if (holder.getLayoutId() == R.layout.item_pc_function_block) {
            params.setFullSpan(true);
            setupFunctionBlock(holder, (FunctionBlockEntity) data);
        } else if (holder.getLayoutId() == R.layout.item_pc_simple_ad) {
            params.setFullSpan(true);
            setupSimpleAd(holder, (SimpleAdEntity) data);
        } else if (holder.getLayoutId() == R.layout.item_pc_grid_head_tip) {
            // The heading is hidden by zero height, not removed, when the config disables the feed
            // or the user closed it; the early return skips the span and wrap settings.
            boolean isShowPersonal = ((App) context.getApplicationContext()).getGlobalConfig().isShowPersonal();
            boolean isPersonalClose = PushMsgUtil.getInstance().isPersonalClose(context);
            if (!isShowPersonal || isPersonalClose) {
                params.height = 0;
                return;
            }
            params.setFullSpan(true);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (holder.getLayoutId() == R.layout.item_pc_grid) {
            // Product cards use the same show or hide check as the heading; shown cards take one
            // column each instead of the full span.
            boolean isShowPersonal = ((App) context.getApplicationContext()).getGlobalConfig().isShowPersonal();
            boolean isPersonalClose = PushMsgUtil.getInstance().isPersonalClose(context);
            if (!isShowPersonal || isPersonalClose) {
                params.height = 0;
                return;
            }
            params.setFullSpan(false);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setupGirdData(holder, (ProductEntity) data);
        } else {
            // Layout ids not listed above are left untouched.
            return;
        }
    }

    /**
     * Listener handed to the nested adapter on every function-block bind.
     */
    public PersonalTypeFunctionBlockAdapter.OnItemClickListener getTypeFunctionBlockAdapterListener() {
        return mTypeFunctionBlockAdapterListener;
    }

    public void setTypeFunctionBlockAdapterListener(PersonalTypeFunctionBlockAdapter.OnItemClickListener typeFunctionBlockAdapterListener) {
        mTypeFunctionBlockAdapterListener = typeFunctionBlockAdapterListener;
    }


    public void setOnViewClickListener(View.OnClickListener listener) {
        mViewClickListener = listener;
    }

    /**
     * Null until the header row has bound.
     */
    public View getUserMsgView() {
        return mUserMsgView;
    }

    public PersonalCenterAnimView getmAnimView() {
        return mAnimView;
    }

    public void setmAnimView(PersonalCenterAnimView mAnimView) {
        this.mAnimView = mAnimView;
    }
}
