/*
 * Shows a refund history list with one row per RefundBean.Data: refund number, status text, refund
 * amount, optional returned points and a nested list of returned products. Each bind first hands
 * the old row's product sub-views to a shared pool through recycleView. addItemContent then
 * refills ll_content from that pool or by inflating, Rx products before the others. The status
 * code picks the button label and where clicks go. The button sends status 3 to the refund-check
 * screen and every other status to the refund-status screen. The row goes to the check screen only
 * when RefundConCode is also 6, and an empty status shows a toast on click.
 */
package com.dalnetra.app.refund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.control.impl.RecyclableViewManager;
import com.dalnetra.app.control.interfaces.IRecyclableViewManager;
import com.dalnetra.app.entity.bean.RefundBean;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RefundAdapter extends BaseAdapter {


    /**
     * Pool of product sub-views, created on first use by getRecyclableViewManager and shared by
     * every row.
     */
    private IRecyclableViewManager recyclableViewManager;
    private Context context;
    /**
     * Rows and click listeners read this list by position, the listeners at click time, so
     * replacing it through setData changes what existing listeners open.
     */
    List<RefundBean.Data> data;

    public RefundAdapter(Context context, List<RefundBean.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Runs before the holder lookup so the old row's product views go back to the pool and
        // ll_content is empty before new ones are added; a null convertView returns at once.
        recycleView(convertView);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_refund, null);
            viewHolder = new ViewHolder();
            viewHolder.order_id = (TextView) convertView.findViewById(R.id.order_id);
            viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            viewHolder.refund_money = (TextView) convertView.findViewById(R.id.refund_money);
            viewHolder.refund_point = (TextView) convertView.findViewById(R.id.refund_point);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.btn_refundMoney = (Button) convertView.findViewById(R.id.btn_refundMoney);
            viewHolder.ll_content_root = (LinearLayout) convertView.findViewById(R.id.ll_content_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.ll_content.removeAllViews();
        }
        // Two decimals, so 12.5 gives "退款金额 ¥12.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        viewHolder.order_id.setText("退款单号 " + data.get(position).AppServicCode);
        viewHolder.order_status.setText(data.get(position).StatusCodeDesc);
        viewHolder.refund_money.setText("退款金额 ¥" + decimalFormat.format(data.get(position).MoneyAmt));
        // The line is shown only when the int value is positive; otherwise it is set GONE so a
        // reused row does not keep another row's points.
        int point = (int) data.get(position).PointAmt;
        if (point > 0) {
            viewHolder.refund_point.setVisibility(View.VISIBLE);
            viewHolder.refund_point.setText("返还积分 " + point);
            changeTextColor(false, viewHolder.refund_point);//字体变色
        } else {
            viewHolder.refund_point.setVisibility(View.GONE);
        }
        // With the size flag on "退款金额 ¥12.50", the ¥ at index 5 gets 13 dp and "¥12.50" turns red,
        // while the points line above only turns its number red.
        changeTextColor(true, viewHolder.refund_money);//字体变色
        // StatusCode must parse as an integer while binding. Null or empty text skips the parse
        // and gets the details button; other non-numeric text throws NumberFormatException here.
        if (!TextUtils.isEmpty(data.get(position).StatusCode) && Integer.valueOf(data.get(position).StatusCode) == 3) {
            // The Integer from valueOf is unboxed for the == 3 test, so the comparison is by
            // value.
            viewHolder.btn_refundMoney.setText("查看退款");
            // Records an analytics event before opening the refund-check screen with this row's
            // order and service codes.
            viewHolder.btn_refundMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgentUtil.recordLookRefundMoney(context, "退款历史查看退款");
                    ActivityUtil.goRefundCheckMoney(context, data.get(position).OrderCode, data.get(position).AppServicCode);
                }
            });
        } else {
            viewHolder.btn_refundMoney.setText("退款详情");
            viewHolder.btn_refundMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty status can reach this listener, because binding parses only
                    // nonempty status and sends the empty case here.
                    if (TextUtils.isEmpty(data.get(position).StatusCode)) {
                        ToastUtil.showCenter("未知错误，请联系客服", context);
                        return;
                    }
                    // 状态码须为数字
                    Integer.valueOf(data.get(position).StatusCode);

                    ActivityUtil.goRefundStatusActivity(context, data.get(position).OrderCode, data.get(position).AppServicCode);

                }
            });
        }
        // The whole row is clickable as well, using the same empty-status toast.
        viewHolder.ll_content_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.get(position).StatusCode)) {
                    ToastUtil.showCenter("未知错误，请联系客服", context);
                    return;
                }
                int stateType = Integer.valueOf(data.get(position).StatusCode);
                String RefundConCode = data.get(position).RefundConCode;
                // Because of &&, RefundConCode is parsed only when the status is 3, and it must
                // then be numeric or Integer.valueOf throws. Status "3" with code "6" opens the
                // check screen, while status "3" with "5" opens the status screen.
                if (stateType == 3 && Integer.valueOf(RefundConCode) == 6) {
                    ActivityUtil.goRefundCheckMoney(context, data.get(position).OrderCode, data.get(position).AppServicCode);
                } else {
                    ActivityUtil.goRefundStatusActivity(context, data.get(position).OrderCode, data.get(position).AppServicCode);
                }
            }
        });
        //一个Item内可能含有多个商品，增加条目内容控件并加载数据
        addItemContent(position, viewHolder);
        return convertView;
    }

    /**
     * Appends one sub-view per product, taken from the pool when it holds one and inflated
     * otherwise. Relies on ll_content already being empty, which recycleView ensures.
     */
    private void addItemContent(int position, ViewHolder viewHolder) {
        if (data.get(position).ReRxProductList.size() != 0) {
            for (int i = 0; i < data.get(position).ReRxProductList.size(); i++) {
                View content = getRecyclableViewManager().get();
                if (content == null) {
                    content = View.inflate(context, R.layout.item_refund_ll_content, null);
                }
                SimpleDraweeView item_image = (SimpleDraweeView) content.findViewById(R.id.item_image);
                TextView product_name = (TextView) content.findViewById(R.id.product_name);
                TextView num = (TextView) content.findViewById(R.id.num);
                product_name.setText(data.get(position).ReRxProductList.get(i).WareName);
                // The int cast prints a whole count, such as "x2".
                num.setText("x" + (int) data.get(position).ReRxProductList.get(i).Qty);
                // Pic180 goes through getExpectDpSizeUrl with an 80 by 80 size before being parsed
                // into the image URI.
                item_image.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager.getExpectDpSizeUrl(context, data.get(position).ReRxProductList.get(i).Pic180, 80.0F, 80.0F)));
                viewHolder.ll_content.addView(content);
            }
        }
        if (data.get(position).ReProductList.size() != 0) {
            for (int i = 0; i < data.get(position).ReProductList.size(); i++) {
                View content = getRecyclableViewManager().get();
                if (content == null) {
                    content = View.inflate(context, R.layout.item_refund_ll_content, null);
                }
                SimpleDraweeView item_image = (SimpleDraweeView) content.findViewById(R.id.item_image);
                TextView product_name = (TextView) content.findViewById(R.id.product_name);
                TextView num = (TextView) content.findViewById(R.id.num);
                product_name.setText(data.get(position).ReProductList.get(i).WareName);
                num.setText("x" + (int) data.get(position).ReProductList.get(i).Qty);
                item_image.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager.getExpectDpSizeUrl(context, data.get(position).ReProductList.get(i).Pic180, 80.0F, 80.0F)));
                viewHolder.ll_content.addView(content);
            }
        }
    }

    /**
     * 设置字体变色，从第6个字符起标红
     *
     * @param type 是否设置第6个字符的字号
     * @param view
     */
    private void changeTextColor(boolean type, TextView view) {
        // Spans start at index 5, after a four-character label and a space, so the trimmed text
        // needs at least 5 characters, or 6 when type is true. For "返还积分 120" only "120" turns
        // red.
        SpannableStringBuilder style = new SpannableStringBuilder(view.getText().toString().trim());
        if (type)
            style.setSpan(new AbsoluteSizeSpan(13, true), 5, 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), 5, view.getText().toString().trim().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(style);
    }

    /**
     * Swaps the list reference only; the list redraws after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setData(List<RefundBean.Data> data) {
        this.data = data;
    }

    public List<RefundBean.Data> getData() {
        return data;
    }

    /**
     * Creates the pool on first call and returns the same instance afterwards.
     */
    public IRecyclableViewManager getRecyclableViewManager() {
        if (recyclableViewManager == null) {
            recyclableViewManager = new RecyclableViewManager();
        }
        return recyclableViewManager;
    }

    private void recycleView(View convertView) {

        if (convertView == null) {
            return;
        }
        LinearLayout root = (LinearLayout) convertView.findViewById(R.id.ll_content);
        // childCount is read once and removal waits until after the loop, so indexes stay valid
        // during the scan; only children with id ll_data go to the pool.
        for (int i = 0, childCount = root.getChildCount(); i < childCount; i++) {
            View view = root.getChildAt(i);
            if (R.id.ll_data == view.getId()) {
                getRecyclableViewManager().put(view);
            }
        }
        // Detaching is needed because a view that still has a parent cannot be added to another
        // row's ll_content.
        root.removeAllViews();
    }

    /**
     * Stored as the row's tag: ll_content holds the product sub-views, and ll_content_root
     * receives the row click.
     */
    public class ViewHolder {
        public TextView order_id;
        public TextView order_status;
        public TextView refund_money;
        public TextView refund_point;
        public LinearLayout ll_content;
        public Button btn_refundMoney;
        public LinearLayout ll_content_root;
    }


}
