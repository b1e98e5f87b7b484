/*
 * Lists pickup packages, one row per PickUpPkgItem, showing order number, package label, pay
 * status, item count, amount, a horizontal picture strip and a checkbox. The picture strip for
 * each row is fed by its own PictureAdapter. Selection lives in a static map from row position to
 * Boolean; each constructor replaces it and initDate fills it with false for every position.
 * Checkbox changes and taps on the detail area write into the map, and getView reads it back to
 * restore the checkbox. The list must be supplied through the two-argument constructor or
 * setOrderList before rows are bound, because the checkbox restore unboxes the stored value for
 * the row's position.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.PickUpPkgItem;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.view.CustomGallery;

import java.util.HashMap;
import java.util.List;

public class PickupOrderListAdapter extends BaseAdapter {

	private Context context;

	List<PickUpPkgItem> pickUpItems;

	/**
	 * Static, so every instance of this adapter shares it and constructing a new adapter discards
	 * earlier selections. Keys are row positions, not item identities.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public PickupOrderListAdapter(Context context) {
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
	}

	public PickupOrderListAdapter(Context context,List<PickUpPkgItem> pickUpItems) {

		this.context = context;
		this.pickUpItems = pickUpItems;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		PickupOrderListAdapter.isSelected = isSelected;
	}
	/**
	 * Puts false for positions 0 to size-1 of the current list and needs pickUpItems non-null.
	 * Keys at or above the new size keep whatever value they had.
	 */
	private void initDate(){
		for(int i=0; i<pickUpItems.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return (pickUpItems != null && pickUpItems.size() != 0) ? pickUpItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pickUpItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Stays -1 when the consign code cannot be parsed as a long, for example "A12"; the parse
		// exception is swallowed.
		long id = -1;
		try {
			id = Long.parseLong(pickUpItems.get(position).getConsignCode());
		} catch (Exception e) {
		}
		return id;
	}
	
    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder{
		public TextView tvOrderId;//订单ID'
		public TextView tvOrderStatus;//订单状态
		public TextView tvProductCount;//商品数量
		public TextView tvOrderPrice;//总计
		public CheckBox cb;//复选框
		public CustomGallery customGallery;//胶卷
    	public RelativeLayout rl_order_detail;//订单有关的
    	public LinearLayout ll_go_detail;//点击查看更多
		public TextView pkg_des;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.pickup_orderitem, null);
			holder=new ViewHolder();
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_my_order_number);
			holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_my_order_state);
			holder.tvProductCount = (TextView) convertView.findViewById(R.id.tv_my_order_count);
			holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_my_order_price);
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkbox_icon);
			holder.customGallery = (CustomGallery) convertView.findViewById(R.id.gallery_pictures);
	    	holder.rl_order_detail = (RelativeLayout) convertView.findViewById(R.id.rl_order_detail);
	    	holder.ll_go_detail = (LinearLayout) convertView.findViewById(R.id.ll_go_detail);
			holder.pkg_des=(TextView) convertView.findViewById(R.id.pkg_dec);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		// A new PictureAdapter is made on each bind and given the shared list plus this row's
		// index, so it reads the pictures from the list itself.
		final PictureAdapter adapter = new PictureAdapter(context,pickUpItems,position);
		holder.customGallery.setAdapter(adapter);
		holder.customGallery.setGravity(Gravity.LEFT);//设置胶卷阴影的重心L
		final PickUpPkgItem item=(PickUpPkgItem)getItem(position);
		// Centres the strip: with 5 pictures the selection goes to index 2.
		int count = item.getPictures() != null ? item.getPictures().size() : 0;
		if (count != 0) {
			holder.customGallery.setSelection(count/2);
		}
		final PickUpPkgItem item1 = (PickUpPkgItem) getItem(position);
		holder.tvOrderId.setText("订单号："+item1.getOrderCode());
		// The package label only shows when the order is split into more than one package.
		if(item1.getPackageCount() > 1){
			holder.pkg_des.setVisibility(View.VISIBLE);
			holder.pkg_des.setText("(包裹"+item1.getConsignCode()+",共"+item1.getPackageCount()+"个包裹)");
		}
		else{
			holder.pkg_des.setVisibility(View.GONE);
		}
		holder.tvOrderStatus.setText(item1.getPayStatusName());
		holder.tvProductCount.setText("一个包裹（共"+ item1.getConsignSubCount() +"件）");
		holder.tvOrderPrice.setText("¥" + item1.getSumAmt());
		// The listener is replaced before setChecked below, so on a recycled row a state change
		// writes into this row's position, not the one the view showed before.
		holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb,boolean ischeck) {
				getIsSelected().put(position, ischeck);
			}
		});
		holder.rl_order_detail.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Flips the stored value, then redraws the list so the checkbox picks up the new
				// state when setChecked runs in the next bind.
				if(getIsSelected().get(position))
					getIsSelected().put(position, false);
				else 
					getIsSelected().put(position, true);	
				PickupOrderListAdapter.this.notifyDataSetChanged();
			}
		});
		holder.cb.setChecked(getIsSelected().get(position));
		holder.ll_go_detail.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		ActivityUtil.startOrderDetail(context,
	    		item1.getOrderCode());
	    	}
		});
		return convertView;
	}
    
	/**
	 * Replaces the rows, then marks each new position unselected.
	 */
	public void setOrderList(List<PickUpPkgItem> pickUpItems) {
		this.pickUpItems = pickUpItems;
		notifyDataSetChanged();
		initDate();
	}
}
