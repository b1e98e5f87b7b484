/*
 * Supplies rows for a ListView of orders. Each row shows an optional icon, the order number, the
 * status, package and item counts, the product name when there is exactly one, the paid amount
 * with its digits enlarged and bold, product thumbnails and a bar of action buttons. getView
 * inflates a row once and keeps its views in a ViewHolder stored as the view's tag. On every call
 * it clears and rebuilds the thumbnails and buttons, because a recycled row still holds the
 * previous order's children. Taps go through OperateOrderListener objects that carry the order and
 * the shared OrderHandleCallback.
 */
package com.dalnetra.app.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.order.callback.OrderHandleCallback;
import com.dalnetra.app.order.listener.OperateOrderListener;
import com.dalnetra.app.order.module.OrderList;
import com.dalnetra.app.order.util.InitUtils;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面适配器
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * Log tag, used to report how long each getView call takes.
     */
    public static final String TAG = OrderListAdapter.class.getSimpleName();

    /**
     * The caller's list is held by reference, not copied, so adding or removing orders in it
     * changes what getCount and getView see.
     */
    private List<OrderList.DataBean.OrderListBean> list;
    private Context mContext;
    /**
     * Passed to every OperateOrderListener and button built for a row, so all order actions report
     * back through this one callback.
     */
    private OrderHandleCallback orderHandleCallback;

    public OrderListAdapter(Context mContext, List<OrderList.DataBean.OrderListBean> list, OrderHandleCallback orderHandleCallback) {
        this.mContext = mContext;
        this.list = list;
        this.orderHandleCallback = orderHandleCallback;
    }

    /**
     * Builds one Picture per order detail, indexed 0 to n-1 in detail order, with the detail's pic
     * as its URL. Returns null when the list, the order or its details are null, and an empty list
     * when there are no details. list.get throws if orderPosition is out of range.
     */
    private List<Picture> getPictures(int orderPosition) {
        if (list != null) {
            OrderList.DataBean.OrderListBean orderListBean = list.get(orderPosition);
            if (orderListBean != null && orderListBean.getOrderDetails() != null) {
                List<Picture> pictureList = new ArrayList<>();
                for (int i = 0; i < orderListBean.getOrderDetails().size(); i++) {
                    pictureList.add(new Picture(i,
                            orderListBean.getOrderDetails().get(i).getPic()));
                }
                return pictureList;
            }
        }
        return null;
    }

    /**
     * Fills the horizontal gallery with one 64dp square thumbnail per picture. Leaves it empty when
     * there are no pictures.
     */
    private void initPictures(int position, ViewHolder viewHolder) {
        final List<Picture> pictures = getPictures(position);
        LinearLayout linearLayout = (LinearLayout) viewHolder.customGallery
                .findViewById(R.id.ll_pic_list);
        // A recycled row still holds the previous order's thumbnails, so the strip is emptied
        // before it is refilled.
        linearLayout.removeAllViews();
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                SimpleDraweeView imageView = new SimpleDraweeView(mContext);
                // Each thumbnail is a fixed 64dp square, converted to pixels for the device
                // density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 64),
                        DensityUtil.dip2px(mContext,64));
                // The 1dp margin on every side is added only when there are two or more
                // thumbnails, to space them apart. A single thumbnail gets none.
                if (pictures.size() > 1) {
                    layoutParams.setMargins(DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1),
                            DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1));
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1),
                        DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 1));
                // A placeholder shows until the image loads, which then fades in over 100 ms.
                // FIT_XY stretches the image to fill the square, ignoring its aspect ratio.
                imageView.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setFadeDuration(100)
                        .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.preload_icon))
                        .setBackground(mContext.getResources().getDrawable(R.drawable.shape_order_list_pic_bg))
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build());
                imageView.setClickable(true);
                // Tapping any thumbnail sends the same "BtnDetail" action as the row's detail
                // areas.
                imageView.setOnClickListener(new OperateOrderListener(mContext, "BtnDetail", list.get(position), orderHandleCallback));
                imageView.setImageURI(UriUtil.parseUriOrNull(pictures.get(i).getUrl()));
                LinearLayout li = (LinearLayout) viewHolder.customGallery
                        .findViewById(R.id.ll_pic_list);
                li.addView(imageView);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is never
        // reached.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public OrderList.DataBean.OrderListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Start time for the build-time log at the end of getView.
        long stTime = System.currentTimeMillis();
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation and findViewById run only for new rows; recycled rows reuse the ViewHolder
            // saved in the tag. Inflating with a null parent means the root's layout_ attributes
            // from XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_order_item, null);
            //订单图标
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sdw_icon);
            //订单编号
            TextView tvOrderId = (TextView) convertView.findViewById(R.id.tv_my_order_number);
            //订单状态
            TextView tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_my_order_state);
            //订单的商品数量
            TextView tvGoodsCount = (TextView) convertView.findViewById(R.id.tv_my_order_count);
            //订单只包含1个商品，商品的名称
            TextView tvGoodsProduction = (TextView) convertView.findViewById(R.id.tv_goods_production);
            //实付款
            TextView tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_my_order_price);
            //底部按钮
            LinearLayout llBtnLayout = (LinearLayout) convertView.findViewById(R.id.ll_all_button);
            //查看订单详情
            LinearLayout llOrderDetail = (LinearLayout) convertView.findViewById(R.id.ll_order_detail);
            //多个商品图片的滚动级
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.gallery_pictures);
            //点击订单对应行跳转详情 线性布局
            LinearLayout llGoDetail = (LinearLayout) convertView.findViewById(R.id.ll_go_detail);
            //分割线（只有在有按钮栏时才显示）
            View diverLine = convertView.findViewById(R.id.common_line);
            //view的初始分割线
            View startDiverLine = convertView.findViewById(R.id.item_diver_line);
            viewHolder = new ViewHolder(simpleDraweeView, tvOrderId, tvOrderPrice, tvOrderStatus, tvGoodsCount, tvGoodsProduction, llBtnLayout, llOrderDetail, horizontalScrollView, llGoDetail, diverLine, startDiverLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initPictures(position, viewHolder);

        final OrderList.DataBean.OrderListBean orderId = getItem(position);
        // The icon is set to GONE when its URL is empty, so it takes no space in the row.
        if(!TextUtils.isEmpty(orderId.getIcon())){
            viewHolder.simpleDraweeView.setVisibility(View.VISIBLE);
            viewHolder.simpleDraweeView.setImageURI(com.facebook.common.util.UriUtil.parseUriOrNull(orderId.getIcon())); //加载图片
        }else{
            viewHolder.simpleDraweeView.setVisibility(View.GONE);
        }
        //view的初始分割线
        View view = viewHolder.startDiverLine;
        // The top divider is hidden on the first row, so the list does not start with a line.
        if(position==0){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }

        viewHolder.tvOrderId.setText("订单号  " + list.get(position).getOrderId());
        viewHolder.tvOrderStatus.setText(orderId.getOrderStatusName());  //状态名称
        //包裹和共多少个商品显示
        if (orderId.getConsignCount() > 0) {
            viewHolder.tvGoodsCount.setText(orderId.getConsignCount() + "个包裹共" + orderId.getOrderDetailCount() + "件商品 实付 ");
        } else {
            viewHolder.tvGoodsCount.setText("共" + orderId.getOrderDetailCount() + "件商品 实付 ");
        }
        //商品单个件数商品显示商品名称
        if (orderId.getOrderDetails() != null && orderId.getOrderDetails().size() == 1) {
            viewHolder.tvGoodsProduction.setText(orderId.getOrderDetails().get(0).getWareName());//包含的商品名称
            viewHolder.tvGoodsProduction.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvGoodsProduction.setVisibility(View.GONE);
        }
        // The text starts with "¥", so indexOf returns 0 and both spans cover index 1 to the end.
        // The amount is drawn 1.5 times larger and bold, while the symbol stays normal. If the
        // formatted amount were 12.50, the text "¥12.50" has length 6 and the spans cover indices
        // 1 to 6.
        SpannableString spannableString=new SpannableString("¥"+ TextUtil.twoFormat(Double.valueOf(orderId.getNetAmt())));
        int indexOf = spannableString.toString().indexOf("¥");
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        spannableString.setSpan(sizeSpan,indexOf+1,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan=new StyleSpan(Typeface.BOLD);

        spannableString.setSpan(boldSpan,indexOf+1,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tvOrderPrice.setText(spannableString);//用spannable设置价格的大小和粗体
        //控制按钮栏的显示和隐藏
        if (orderId.getButtons() != null && orderId.getButtons().size() != 0) {
            viewHolder.llBtnLayout.setVisibility(View.VISIBLE);
            viewHolder.diverLine.setVisibility(View.VISIBLE);
            viewHolder.llBtnLayout.removeAllViews();
            // With four or more buttons, only the last three are shown, and the earlier ones go
            // into hideBtn behind a more button. With 5 buttons, size minus i runs 5, 4, 3, 2, 1,
            // so i = 2, 3, 4 are shown and i = 0, 1 are hidden. With exactly 4 buttons, only the
            // first is hidden.
            if (orderId.getButtons().size() >= 4) {
                List<OrderList.DataBean.OrderListBean.ButtonsBean> hideBtn = new ArrayList<OrderList.DataBean.OrderListBean.ButtonsBean>();
                for (int i = 0; i < orderId.getButtons().size(); i++) {
                    OrderList.DataBean.OrderListBean.ButtonsBean buttonsBean = orderId.getButtons().get(i);
                    if (orderId.getButtons().size() - i < 4) {
                        viewHolder.llBtnLayout.addView(InitUtils.initButton(mContext, orderId, orderHandleCallback, buttonsBean, false));
                    } else {
                        hideBtn.add(buttonsBean);
                    }
                }
                // The more button takes an equal share of the bar's width (width 0, weight 1). It
                // has no background, single-line centered dark text, and the tag "BtnMore". Its
                // listener receives the hidden buttons.
                Button btnMore = new Button(mContext);
                btnMore.setText("更多");
                btnMore.setTextSize(DensityUtil.sp2px(16.0f,1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                btnMore.setPadding(DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 5), 0);
                btnMore.setTag("BtnMore");
                btnMore.setLayoutParams(layoutParams);
                btnMore.setBackgroundDrawable(null);
                btnMore.setSingleLine();
                btnMore.setGravity(Gravity.CENTER);
                btnMore.setTextColor(Color.parseColor("#0f0f0f"));
                btnMore.setOnClickListener(new OperateOrderListener(mContext, "BtnMore", orderId, orderHandleCallback, hideBtn));
                // Added at index 0, so it sits left of the three visible buttons.
                viewHolder.llBtnLayout.addView(btnMore, 0);
            } else {
                // With fewer than four buttons, all of them are added in list order and there is
                // no more button.
                for (int j = 0; j < orderId.getButtons().size(); j++) {
                    OrderList.DataBean.OrderListBean.ButtonsBean buttonsBean = orderId.getButtons().get(j);
                    viewHolder.llBtnLayout.addView(InitUtils.initButton(mContext, orderId, orderHandleCallback, buttonsBean, false));
                }
            }
        } else {
            viewHolder.llBtnLayout.setVisibility(View.GONE);
            viewHolder.diverLine.setVisibility(View.GONE);
        }
        // Both the detail link and the row body send the "BtnDetail" action. Their listeners are
        // replaced on each call, so a recycled row acts on its current order.
        viewHolder.llOrderDetail.setOnClickListener(new OperateOrderListener(mContext, "BtnDetail", orderId, orderHandleCallback));
        viewHolder.llGoDetail.setOnClickListener(new OperateOrderListener(mContext, "BtnDetail", orderId, orderHandleCallback));
        long endTime = System.currentTimeMillis();
        // Logs the time spent building this row, in milliseconds.
        LogUtil.info(TAG, "生成视图耗时：" + (endTime - stTime));
        return convertView;
    }

    /**
     * Holds one row's looked-up views, so a recycled row skips findViewById. In the constructor,
     * tvOrderPrice comes before tvOrderStatus, which differs from the field order, so callers must
     * follow the parameter order.
     */
    private class ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView tvOrderId;
        private TextView tvOrderStatus;
        private TextView tvGoodsCount;
        private TextView tvGoodsProduction;
        private TextView tvOrderPrice;
        private LinearLayout llBtnLayout;
        private LinearLayout llOrderDetail;
        private HorizontalScrollView customGallery;
        private LinearLayout llGoDetail;
        private View diverLine;
        private View startDiverLine;


        public ViewHolder( SimpleDraweeView simpleDraweeView,TextView tvOrderId, TextView tvOrderPrice, TextView tvOrderStatus, TextView tvGoodsCount, TextView tvGoodsProduction, LinearLayout llBtnLayout, LinearLayout llOrderDetail, HorizontalScrollView customGallery, LinearLayout llGoDetail, View diverLine,View startDiverLine) {
            this.simpleDraweeView=simpleDraweeView;
            this.tvOrderId = tvOrderId;
            this.tvOrderPrice = tvOrderPrice;
            this.tvOrderStatus = tvOrderStatus;
            this.tvGoodsCount = tvGoodsCount;
            this.tvGoodsProduction = tvGoodsProduction;
            this.llBtnLayout = llBtnLayout;
            this.llOrderDetail = llOrderDetail;
            this.customGallery = customGallery;
            this.llGoDetail = llGoDetail;
            this.diverLine = diverLine;
            this.startDiverLine=startDiverLine;
        }
    }

}
