/*
 * Renders coupons as ticket-style rows. Coupons already received are greyed out and made
 * non-interactive, while the others use the active background and colours. Because rows are
 * recycled, the holder records the freshly inflated view's own clickable, enabled and focusable
 * states. A row disabled for a received coupon can then be put back exactly when it is reused for
 * one not yet received.
 */
package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsania.productdetail.entity.ActivityList;
import com.dalnetra.app.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater myInflater = null;
	
	List<ActivityList.CouponList> couponList;
	
	public CouponAdapter(Context context,List<ActivityList.CouponList> mList){
		mContext = context;
		couponList = mList;
		myInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor must not be null; getItem and getItemId return null
		// and 0, so positions index this list directly.
		return couponList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,final ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){

			// With a null parent the root's layout attributes from the XML are not applied, so the
			// row takes whatever params the ListView assigns.
			convertView = myInflater.inflate(R.layout.module_coupon_item, null);
			holder = new ViewHolder();
			

			holder.background  = (RelativeLayout) convertView.findViewById(R.id.module_ticketrl_bg);
			holder.num = (TextView) convertView.findViewById(R.id.module_ticket_num);
			holder.desc = (TextView) convertView.findViewById(R.id.module_ticket_desc);
			holder.rule = (TextView) convertView.findViewById(R.id.module_ticket_rule);
            holder.validDay = convertView.findViewById(R.id.module_validay);
			// Captured once, at inflation, before any bind can change them; these are the values
			// the unreceived branch restores.
			holder.defaultClickable = convertView.isClickable();
			holder.defaultEnabled = convertView.isEnabled();
			holder.defaultFocusable = convertView.isFocusable();

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ActivityList.CouponList mCoupon = couponList.get(position);
		holder.num.setText(mCoupon.getTitle());
		holder.desc.setText(mCoupon.getDesc());
		holder.rule.setText(mCoupon.getRule());
		holder.validDay.setText(mCoupon.getTermValidity());
		// A received coupon gets the inactive ticket background and grey text in all four fields.
		if(mCoupon.isReceive()){
			holder.background.setBackgroundResource(R.drawable.module_ticket_unefct);
			holder.num.setTextColor(mContext.getResources().getColor(R.color.module_text_microgray));
			holder.desc.setTextColor(mContext.getResources().getColor(R.color.module_text_microgray));
			holder.rule.setTextColor(mContext.getResources().getColor(R.color.module_text_microgray));
            holder.validDay.setTextColor(mContext.getResources().getColor(R.color.module_text_microgray));
			
			// Disabling the row itself stops taps on a coupon already received.
			convertView.setClickable(false);
			convertView.setEnabled(false);
			convertView.setFocusable(false);
			
		}else{
			holder.background.setBackgroundResource(R.drawable.module_ticket_efct);
			holder.num.setTextColor(mContext.getResources().getColor(R.color.module_text_red));
			holder.desc.setTextColor(mContext.getResources().getColor(R.color.module_text_black));
			holder.rule.setTextColor(mContext.getResources().getColor(R.color.module_text_gray));
			holder.validDay.setTextColor(mContext.getResources().getColor(R.color.module_text_gray));

			// Restoring the recorded defaults is needed because a recycled row last bound to a
			// received coupon would otherwise stay disabled.
			convertView.setClickable(holder.defaultClickable);
			convertView.setEnabled(holder.defaultEnabled);
			convertView.setFocusable(holder.defaultFocusable);
		}
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout background;
		TextView num;
		TextView desc;
		TextView rule;
        TextView validDay;
		boolean defaultClickable;
		boolean defaultEnabled;
		boolean defaultFocusable;
	}
}
