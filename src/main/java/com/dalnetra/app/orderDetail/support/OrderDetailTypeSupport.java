/*
 * Maps each order-detail list entry to the layout for its row. The view type is the entity's own
 * getItemType value, and getLayoutId turns that integer into a layout resource.
 */
package com.dalnetra.app.orderDetail.support;

import com.dalnetra.app.R;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.orderDetail.entity.BaseOcEntity;

@SuppressWarnings("all")
public class OrderDetailTypeSupport implements MultiItemTypeSupport<BaseOcEntity>{

	@Override
	public int getItemViewType(int position, BaseOcEntity t) {
		// The entity picks its own type code. A new row kind therefore needs both a new code on
		// its entity and a matching branch in getLayoutId.
		return t.getItemType();
	}

	@Override
	public int getLayoutId(int itemType) {
		// Each branch tests one exact value, so the order of the branches does not matter. Code 12
		// is checked between 5 and 6, and 9 comes before 8.
		if (itemType == 0) {
			return R.layout.item_order_detail_state;
		} else if (itemType == 1) {
			return R.layout.item_order_detail_order_traces;
		} else if (itemType == 2) {
			return R.layout.item_order_detail_address;
		} else if (itemType == 3) {
			return R.layout.item_order_detail_product;
		} else if (itemType == 4) {
			return R.layout.item_order_detail_shop;
		} else if (itemType == 5) {
			return R.layout.item_order_detail_gift;
		} else if (itemType == 12) {
			return R.layout.item_order_detail_gift_with_price;
		}else if (itemType == 6) {
			return R.layout.item_order_detail_taocan;
		} else if (itemType == 7) {
			return R.layout.item_order_detail_delivery_way;
		} else if (itemType == 9) {
			return R.layout.item_order_detail_remark;
		} else if (itemType == 8) {
			return R.layout.item_order_detail_invoice;
		} else if (itemType == 10) {
			return R.layout.item_order_detail_pay_info;
		} else if (itemType == 11) {
			return R.layout.item_order_detail_ordergift_header;
		} else if (itemType == 13) {
			return R.layout.item_order_detail_modify_address;
		} else if (itemType == 14) {
			return R.layout.item_order_detail_modify_invoice;
		} else if(itemType == 15){
			return R.layout.item_order_detail_return_no_worry;
		} else if(itemType == 16){
		    return R.layout.item_order_detail_rx_pics;
		}
		// Any code with no branch, such as 17 or a negative value, shows the empty view instead of
		// failing.
		return R.layout.item_empty_view;
	}

}
