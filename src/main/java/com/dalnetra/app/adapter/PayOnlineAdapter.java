/*
 * Lists payment methods, each with a logo, a name, an optional recommend badge, an optional
 * sub-logo and optional promotion text. In dialog mode the right-hand icon shows a checked or
 * unchecked state read from each entity's selected flag; otherwise it shows an arrow. Recommended
 * entries get a bold, larger name, and recycled rows restore the name's original typeface and
 * size, which were captured when the row was first inflated.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.PayOnlineEntity;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;

public class PayOnlineAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<PayOnlineEntity> datas = new ArrayList<>();
    private boolean isShowDialog = false;
    /**
     * -1 means no selection has been set, and in that case getView marks the first entity
     * selected.
     */
    private int currentSelectedPosition = -1;

    private Context mContext;

    private PayOnlineAdapter() {
    }

    public PayOnlineAdapter(Context context, ArrayList<PayOnlineEntity> data, boolean
        showDialog) {
        mContext = context;
        datas = data;
        isShowDialog = showDialog;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public PayOnlineEntity getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params from the XML.
            convertView = mInflater.inflate(R.layout.item_payonline, null);
            viewHolder = new ViewHolder();
            viewHolder.logoView = (SimpleDraweeView) convertView.findViewById
                (R.id.iv_pay_logo);
            viewHolder.recommendView = (SimpleDraweeView) convertView.findViewById
                (R.id.iv_pay_recommend);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id
                .tv_pay_name);
            // The layout's typeface and pixel size are saved once per inflated row so that a
            // recycled row which showed a recommended entry can be reset.
            viewHolder.defaultNameTypeface = viewHolder.nameView.getTypeface();
            viewHolder.defaultNameTextSizePx = viewHolder.nameView.getTextSize();
            viewHolder.selectView = (ImageView) convertView.findViewById(R.id
                .iv_select_pay);
            viewHolder.descView = (TextView) convertView.findViewById(R.id
                .tv_pay_dec);
            viewHolder.subLogoView = (SimpleDraweeView) convertView.findViewById
                (R.id.iv_pay_sub_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem(i) is called repeatedly, but it only indexes datas, so each call returns the
        // same entity.
        viewHolder.logoView.setImageURI(UriUtil.parseUriOrNull(getItem(i).getLogo()));

        viewHolder.nameView.setText(getItem(i).getName());

        if (getItem(i).isRecom()) {
            viewHolder.recommendView.setImageURI(UriUtil.parseUriOrNull(getItem(i).getRecommendIcon()));
            viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            // setTextSize with a single float reads the value in sp units, while the restore
            // branch below passes raw pixels with COMPLEX_UNIT_PX.
            viewHolder.nameView.setTextSize(DensityUtil.sp2px(18.0f,1.0f));
            viewHolder.recommendView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendView.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setTypeface(viewHolder.defaultNameTypeface);
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultNameTextSizePx);
        }

        // The flag is set on the entity itself, so it persists after the row scrolls away; with
        // currentSelectedPosition at 3, for example, row 0 is left as the entity already says.
        if (i == 0 && currentSelectedPosition == -1) {
            getItem(i).setSelected(true);
        }

        if (isShowDialog) {
            //如果是Dialog 展示模式则展示选中效果

            if (getItem(i).isSelected()) {
                viewHolder.selectView.setImageResource(R.drawable.checked);
            } else {
                viewHolder.selectView.setImageResource(R.drawable.unchecked);
            }
        } else {
            //如果不是Dialog 展示模式则展示箭头
            viewHolder.selectView.setImageResource(R.drawable.right_arrow);
        }

        // Visibility is set in both branches because a recycled row may have shown another
        // method's sub-logo or description.
        if (!TextUtils.isEmpty(getItem(i).getSubLogo())) {
            viewHolder.subLogoView.setVisibility(View.VISIBLE);
            viewHolder.subLogoView.setImageURI(UriUtil.parseUriOrNull(getItem(i)
                .getSubLogo()));
        } else {
            viewHolder.subLogoView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(getItem(i).getPrmDesc())){
            viewHolder.descView.setText(getItem(i).getPrmDesc());
            viewHolder.descView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.descView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the value; the list picks it up on the next notifyDataSetChanged or rebind.
     */
    public void setCurrentSelectedPosition(int position) {
        currentSelectedPosition = position;
    }

    private class ViewHolder {
        ImageView selectView;
        SimpleDraweeView logoView;
        SimpleDraweeView recommendView;
        TextView nameView, descView;
        SimpleDraweeView subLogoView;
        Typeface defaultNameTypeface;
        float defaultNameTextSizePx;
    }
}
