package com.dalnetra.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.RecommendBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 健康科普推荐商品的网格: one cell a product, its picture, name and recommendation text.
 */
public class MyGridViewAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<RecommendBean> dataList;

	public MyGridViewAdapter(Context context, List<RecommendBean> dataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public RecommendBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_health_recommend_product, parent, false);
		}
		RecommendBean bean = getItem(position);
		SimpleDraweeView pic = (SimpleDraweeView) convertView.findViewById(R.id.sdv_product);
		if (bean.getImagePath() != null) {
			pic.setImageURI(Uri.parse(bean.getImagePath()));
		} else {
			pic.setImageURI((Uri) null);
		}
		((TextView) convertView.findViewById(R.id.tv_product_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.tv_product_ad)).setText(bean.getAdContent());
		return convertView;
	}
}
