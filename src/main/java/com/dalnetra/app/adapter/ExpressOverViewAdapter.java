/*
 * Supplies an AdapterView with a shipment's trace entries, showing each entry's time and
 * description. getView inflates or recycles a row, hides the divider on the last row, then
 * evalData styles it. The entry at position 0 is highlighted in blue with a larger dot, and all
 * others are gray with a smaller dot.
 */
package com.dalnetra.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ExpressResultEntity;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.TextUtil;

import java.util.List;

public class ExpressOverViewAdapter extends BaseAdapter {
    private List<ExpressResultEntity.DataBean.ConsignsBean.TraceListBean> traceListBeanList;
    private BasicActivity mActivity;
    /**
     * Shared across getView calls and reassigned on each one; evalData receives the current holder
     * as a parameter rather than reading this field.
     */
    private ViewHolder holder;

    public ExpressOverViewAdapter(BasicActivity activity, List<ExpressResultEntity.DataBean.ConsignsBean.TraceListBean> list) {
        this.mActivity = activity;
        this.traceListBeanList = list;
    }

    private void evalData(ViewHolder holder, int position) {
        if (TextUtil.notNull(traceListBeanList)) {
            // Row 0 gets a 15dp blue dot, blue text and a transparent connecting line; every later
            // row resets all five to the gray look, which recycled rows need because any view may
            // have been row 0 before.
            if (position == 0) {
                holder.dotImage.setBackgroundResource(R.drawable.blue_round);
                holder.dotImage.getLayoutParams().width = DensityUtil.dip2px(mActivity, 15.0F);
                holder.dotImage.getLayoutParams().height = DensityUtil.dip2px(mActivity, 15.0F);
                holder.timeText.setTextColor(mActivity.getResources().getColor(R.color.global_blue_color));
                holder.remarkText.setTextColor(mActivity.getResources().getColor(R.color.global_blue_color));
                holder.wuliuLine.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            } else {
                holder.dotImage.setBackgroundResource(R.drawable.shape_round);
                holder.dotImage.getLayoutParams().width = DensityUtil.dip2px(mActivity, 8.0F);
                holder.dotImage.getLayoutParams().height = DensityUtil.dip2px(mActivity, 8.0F);
                holder.timeText.setTextColor(mActivity.getResources().getColor(R.color.gray_orderview));
                holder.remarkText.setTextColor(mActivity.getResources().getColor(R.color.gray_orderview));
                holder.wuliuLine.setBackgroundColor(Color.parseColor("#dadada"));
            }

            // Text is set for every row after styling, so recycled views always show the current
            // entry's data.
            holder.timeText.setText(traceListBeanList.get(position).getCreateTimeStr());
            holder.remarkText.setText(traceListBeanList.get(position).getTraceDesc());
        }
    }

    @Override
    public int getCount() {
        // A list that TextUtil.notNull rejects counts as empty, so getView is never asked for
        // rows.
        if (TextUtil.notNull(traceListBeanList)) {
            return traceListBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (TextUtil.notNull(traceListBeanList)) {
            return traceListBeanList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with the parent but attachToRoot false keeps the layout's own layout
            // params without adding the row to the parent twice.
            view = LayoutInflater.from(mActivity).inflate(R.layout.order_overview_item, viewGroup, false);
            holder.dotImage = (ImageView) view.findViewById(R.id.shape_round);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.remarkText = (TextView) view.findViewById(R.id.remark);
            holder.diverLine = view.findViewById(R.id.diver_line);
            holder.wuliuLine = view.findViewById(R.id.line_wuliu);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The divider is toggled in both branches because a recycled view may come from the last
        // row.
        if (i == (getCount() - 1)) {
            holder.diverLine.setVisibility(View.GONE);
        } else {
            holder.diverLine.setVisibility(View.VISIBLE);
        }
        evalData(holder, i);
        return view;

    }

    private class ViewHolder {
        ImageView dotImage;
        TextView timeText;
        TextView remarkText;
        View diverLine;
        View wuliuLine;
    }
}
