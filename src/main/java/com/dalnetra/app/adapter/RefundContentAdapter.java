/*
 * Lays out a refund's products as one flat list with two sections. Rx products come first under a
 * header row, then regular products under a second header. getCount adds one header row per
 * non-empty section, and getView maps a flat position back to a section and an index within it.
 * Header rows are plain TextViews built on each call; product rows reuse an inflated layout with
 * image, name and quantity. setData swaps the data without notifying the list.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.bean.RefundBean;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.UriUtil;

public class RefundContentAdapter
        extends BaseAdapter {
    private Context context;
    private RefundBean.Data data;

    public RefundContentAdapter(Context context, RefundBean.Data data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        int count = 0;
        if (data != null) {
            if (data.ReProductList != null && data.ReProductList.size() > 0) {
                // Example: 3 regular and 2 Rx products give (3+1)+(2+1)=6 rows.
                count = data.ReProductList.size() + 1;
            }

            if (data.ReRxProductList != null && data.ReRxProductList.size() > 0) {
                count = count + data.ReRxProductList.size() + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a recycled LinearLayout is reused; a recycled header TextView fails the check, so a
        // new product row is inflated.
        if (view == null || !(view instanceof LinearLayout)) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_refund_ll_content, null);
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.item_image);
            holder.product_Name = (TextView) view.findViewById(R.id.product_name);
            holder.product_num = (TextView) view.findViewById(R.id.num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TextView textView;
        // count is 1 when the Rx section has a header. getView needs data non-null; a null
        // ReRxProductList is treated as empty.
        int rxSize = data.ReRxProductList == null ? 0 : data.ReRxProductList.size();
        int count = 0;
        if (rxSize > 0) {
            count = 1;
        }
        // With 2 Rx products, positions 0 to 2 form the Rx section: 0 is its header, and 1 and 2
        // map to Rx indexes 0 and 1 through position - 1.
        if (position < rxSize + count) {
            if (position == 0) {
                textView = new TextView(context);
                textView.setText("示例药房分店");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setPadding(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8),
                        DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
                return textView;
            }
            holder.imageView.setImageURI(UriUtil.parseUriOrNull(data.ReRxProductList.get(position - 1).Pic180));
            holder.product_Name.setText(data.ReRxProductList.get(position - 1).WareName);
            // The int cast drops any fractional part of Qty from the label.
            holder.product_num.setText("x" + (int) data.ReRxProductList.get(position - 1).Qty);
        } else if (rxSize <= position && position < getCount()) {
            if (position == rxSize + count) {
                textView = new TextView(context);
                textView.setText("示例药房");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setPadding(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8),
                        DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
                return textView;
            }
            // Regular product images go through an 80 by 80 dp sized URL, while Rx images use
            // Pic180 as given.
            String url = ImageSizeManager.getExpectDpSizeUrl(context, data.ReProductList.get(position - (rxSize + count) - 1).Pic180, 80, 80);
            holder.imageView.setImageURI(UriUtil.parseUriOrNull(url));
            holder.product_Name.setText(data.ReProductList.get(position - (rxSize + count) - 1).WareName);
            holder.product_num.setText("x" + (int) data.ReProductList.get(position - (rxSize + count) - 1).Qty);
        }
        return view;
    }


    /**
     * Does not notify the list, so the caller must call notifyDataSetChanged for the new data to
     * show.
     */
    public void setData(RefundBean.Data data) {
        this.data = data;
    }

    public class ViewHolder {
        public SimpleDraweeView imageView;
        public TextView product_Name;
        public TextView product_num;
    }
}
