/*
 * Binds a list of ExchangeData records to list rows for returns and exchanges. Each row shows a
 * code line chosen by BillType, the status description, an action button, and one product view per
 * entry in ReRxProductList and then ReProductList. getView first hands the product views of a
 * reused row to a pooled view manager, then refills the row, and addItemContent takes pooled views
 * back out before inflating new ones. Clicks open the progress screen, except the button of an
 * exchange bill with status 5, which opens the generated order's detail. setData swaps the list
 * without calling notifyDataSetChanged itself.
 */
package com.dalnetra.app.refund.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.control.impl.RecyclableViewManager;
import com.dalnetra.app.control.interfaces.IRecyclableViewManager;
import com.dalnetra.app.entity.bean.ExchangeBean.ExchangeData;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Created lazily by getRecyclableViewManager; it holds product views taken off reused rows so
	 * addItemContent can reuse them instead of inflating.
	 */
	private IRecyclableViewManager recyclableViewManager;
	
	List<ExchangeData> exchangeDataList;

	public class ViewHolder{
		public TextView order_id;
		public TextView order_status;
		public LinearLayout ll_content;
		public Button btn_refundMoney;
		public LinearLayout exchange_conent_ll;
		public View exchange_line;
	}
	
	public ExchangeAdapter(Context context,
			List<ExchangeData> exchangeDataList) {
		this.context = context;
		this.exchangeDataList = exchangeDataList;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked to read
		// from a null list.
		if (null == exchangeDataList || exchangeDataList.size() == 0) {
			return 0;
		}else{			
			return exchangeDataList.size();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Runs before the holder is read, so the product children of a reused row go to the pool;
		// it already empties ll_content, so the removeAllViews below finds nothing left to remove.
		recycleView(convertView);
		
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_exchange, null);
			holder = new ViewHolder();
			holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.btn_refundMoney = (Button) convertView.findViewById(R.id.btn_refundMoney);
			holder.exchange_conent_ll = (LinearLayout) convertView.findViewById(R.id.exchange_conent_ll);
			holder.exchange_line = convertView.findViewById(R.id.exchange_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.ll_content.removeAllViews();
		}
		
		// BillType 1 shows the return code from AppServicCode and 2 shows the exchange code from
		// AppServicCode; any other value falls to the order number, so BillType 3 gives "订单编号 "
		// plus OrderCode.
		final int billType = exchangeDataList.get(position).BillType;
		if (billType == 1) {
			holder.order_id.setText(new StringBuilder()
			.append("退货单号 ").append(exchangeDataList.get(position).AppServicCode).toString());
		}else if (exchangeDataList.get(position).BillType != 2) {
			holder.order_id.setText(new StringBuilder()
			.append("订单编号 ").append(exchangeDataList.get(position).OrderCode).toString());
		}else{
			holder.order_id.setText(new StringBuilder()
			.append("换货单号 ").append(exchangeDataList.get(position).AppServicCode).toString());
		}
		
		
		holder.order_status.setText(exchangeDataList.get(position).StatusCodeDesc);
		
		// StatusCode is parsed with Integer.valueOf here and again below, so a non-numeric status
		// throws NumberFormatException while the row is bound.
		doWithButtonTitle(position, holder.btn_refundMoney);
		
		// 换货单且状态为 5 时跳转到换货订单详情，其他情况跳转到退换货进度页面
		final int statusCode = Integer.valueOf(exchangeDataList.get(position).StatusCode);
		
		// Listeners are set again on every bind, so a reused row never keeps a closure over the
		// position it showed before.
		holder.btn_refundMoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The early return stops this case from also opening the progress screen;
				// ChgOrderCode is used only on this path.
				if ((billType == 2) && (statusCode == 5)) { // 换货单且状态为 5，跳转到换货生成的订单详情页面
					
					ActivityUtil.startOrderDetail(context, exchangeDataList.get(position).ChgOrderCode);
					
					return;
				}
				
				// 跳转到退换货进度页面
				String orderCode = exchangeDataList.get(position).OrderCode;
				String appServiceCode = exchangeDataList.get(position).AppServicCode;
				int type = exchangeDataList.get(position).BillType;
				
				ActivityUtil.goExchangeStatusActivity(context, orderCode, type, appServiceCode);
				
			}
		});
		
		// Unlike the button, the content area always opens the progress screen, whatever the bill
		// type or status.
		holder.exchange_conent_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String orderCode = exchangeDataList.get(position).OrderCode;
				String appServiceCode = exchangeDataList.get(position).AppServicCode;
				int type = exchangeDataList.get(position).BillType;
				
				ActivityUtil.goExchangeStatusActivity(context, orderCode, type, appServiceCode);
				
			}
		});
		
		addItemContent(position,holder);
		
		// The divider is hidden on every row, including the last.
		holder.exchange_line.setVisibility(View.GONE);
		
		return convertView;
	}
	
	/**
	 * Products are appended in order, ReRxProductList first, then ReProductList; size() is called
	 * on each list directly, so a null list throws here.
	 */
	private void addItemContent(int position, ViewHolder holder) {
		
		// 添加 ReRxProductList 中的商品信息
		if (exchangeDataList.get(position).ReRxProductList.size() != 0) {
			for (int j = 0; j < exchangeDataList.get(position).ReRxProductList.size(); j++) {
				// A null result means the pool is empty, and a new view is inflated from
				// item_refund_ll_content.
				View data = getRecyclableViewManager().get();
				if (null == data) {
					data = View.inflate(context, R.layout.item_refund_ll_content, null);
				}
				SimpleDraweeView image = (SimpleDraweeView) data.findViewById(R.id.item_image);
				TextView name = (TextView) data.findViewById(R.id.product_name);
				TextView price = (TextView) data.findViewById(R.id.num);
				
				String productName = exchangeDataList.get(position).ReRxProductList.get(j).WareName;
				String productPrice = exchangeDataList.get(position).ReRxProductList.get(j).DetailType;
				// DetailType is parsed as an int: 2 shows the gift badge, 3 shows the exchange
				// badge, and any other value hides the badge. The explicit hide matters because a
				// pooled view may still carry an earlier badge.
				SimpleDraweeView product_type_img = (SimpleDraweeView) data.findViewById(R.id.product_type_img);
				
				name.setText(productName);
				
				//商品类型标识
				if(Integer.valueOf(productPrice) == 2) {
					product_type_img.setVisibility(View.VISIBLE);
					product_type_img.setImageURI(Uri.parse(new StringBuilder()
					.append("res://").append(context.getPackageName()).append("/").append(R.drawable.refund_gift).toString()));
				} else if (Integer.valueOf(productPrice) == 3) {
					product_type_img.setVisibility(View.VISIBLE);
					product_type_img.setImageURI(Uri.parse(new StringBuilder()
					.append("res://").append(context.getPackageName()).append("/").append(R.drawable.refund_exchange).toString()));
				} else {
					product_type_img.setVisibility(View.GONE);
				}
				
				// Qty is cast to int, dropping any fraction, so a quantity of 2.0 shows as "x2".
				price.setText("x"+(int)exchangeDataList.get(position).ReRxProductList.get(j).Qty);
				
				image.setImageURI(UriUtil.parseUriOrNull(exchangeDataList.get(position).ReRxProductList.get(j).Pic180));
				
				holder.ll_content.addView(data);
				
			}
		}
		
		// 添加 ReProductList 中的商品信息
		if (exchangeDataList.get(position).ReProductList.size() != 0) {
			// Mirrors the loop above for ReProductList, with the same pooling and badge rules.
			for (int k = 0; k < exchangeDataList.get(position).ReProductList.size(); k++) {
				View data = getRecyclableViewManager().get();
				if (null == data) {
					data = View.inflate(context, R.layout.item_refund_ll_content, null);
				}
				SimpleDraweeView image = (SimpleDraweeView) data.findViewById(R.id.item_image);
				TextView name = (TextView) data.findViewById(R.id.product_name);
				TextView price = (TextView) data.findViewById(R.id.num);
				
				String productName = exchangeDataList.get(position).ReProductList.get(k).WareName;
				String productPrice = exchangeDataList.get(position).ReProductList.get(k).DetailType;
				SimpleDraweeView product_type_img = (SimpleDraweeView) data.findViewById(R.id.product_type_img);
				
				name.setText(productName);
				
				//商品类型标识
				if(Integer.valueOf(productPrice) == 2) {
					product_type_img.setVisibility(View.VISIBLE);
					product_type_img.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.refund_gift));
				} else if (Integer.valueOf(productPrice) == 3) {
					product_type_img.setVisibility(View.VISIBLE);
					product_type_img.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.refund_exchange));
				} else {
					product_type_img.setVisibility(View.GONE);
				}
				
				price.setText("x"+(int)exchangeDataList.get(position).ReProductList.get(k).Qty);
				
				image.setImageURI(UriUtil.parseUriOrNull(exchangeDataList.get(position).ReProductList.get(k).Pic180));
				
				holder.ll_content.addView(data);
				
			}
		}
		
	}
	
	/**
	 * Type 1 gets "退货详情", and type 2 gets "查看换货订单" at status 5 or else "换货详情". Other types set no
	 * text here, so the button keeps whatever text it already has.
	 */
	private void doWithButtonTitle(int position, Button button){
		int StatusCode = Integer.valueOf(exchangeDataList.get(position).StatusCode);
		int type = exchangeDataList.get(position).BillType;
		if (type == 1) {
			button.setText("退货详情");
		}
		if (type == 2) {
			button.setText((StatusCode==5)?"查看换货订单":"换货详情");
		}
	}
	
	/**
	 * A null view is a row about to be inflated, so there is nothing to pool.
	 */
	private void recycleView(View view){
		if (null == view) {
			return;
		}
		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		// The count is read once and the children are removed only after the loop, so getChildAt
		// indices stay valid while iterating.
		final int childCount = ll_content.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			View child = ll_content.getChildAt(i);
			// Only children whose id is ll_data go to the pool; any other child is dropped by
			// removeAllViews below.
			if (R.id.ll_data == child.getId()) {
				getRecyclableViewManager().put(child);
			}
		}
		
		ll_content.removeAllViews();
	}

	/**
	 * Replaces the list reference only; rows change after the caller notifies the list view.
	 */
	public void setData(List<ExchangeData> data){
		this.exchangeDataList = data;
	}
	
	public List<ExchangeData> getData(){
		return this.exchangeDataList;
	}
	
	/**
	 * Lazily creates one pool per adapter, shared by recycleView and addItemContent across all
	 * rows.
	 */
	public IRecyclableViewManager getRecyclableViewManager() {
		if (null == this.recyclableViewManager) {
			this.recyclableViewManager = new RecyclableViewManager();
		}
		return this.recyclableViewManager;
	}

	
}
