/*
 * Maps each cart entity to a view type taken straight from its item type, and each view type to
 * the row layout the multi-type list inflates for it.
 */
package com.dalnetra.app.cart.support;

import com.dalnetra.app.R;
import com.dalnetra.app.cart.bean.BaseCartEntity;
import com.dalnetra.app.inter.MultiItemTypeSupport;

/**
 * 根据购物车条目类型显示不同的布局
 */

public class CartItemTypeSupport implements MultiItemTypeSupport<BaseCartEntity>
{
    @Override
    public int getItemViewType(int position, BaseCartEntity entity) {
        // The view type is the entity's own item type, so it must be one of the CartStyle
        // constants for getLayoutId to pick a matching layout.
        return entity.getItemType();
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == CartStyle.TYPE_NORMAL_PRODUCT) {
            return R.layout.item_cart_normal_product;
        }else if(viewType == CartStyle.TYPE_SYS_GIFT_TIPS)
            return R.layout.item_cart_selected_gift_tips;
        else if (viewType == CartStyle.TYPE_GO_GIFT_TIPS) {
            return R.layout.item_cart_go_gift_tips;
        } else if (viewType == CartStyle.TYPE_GIFT_PRODUCT) {               //赠品
            return R.layout.item_cart_gift_product;
        } else if (viewType == CartStyle.TYPE_ORDER_COUPON_TIPS) {
            return R.layout.item_cart_order_coupon_tips;
        } else if (viewType == CartStyle.TYPE_TAOCAN_PRODUCT) {
            return R.layout.item_cart_taocan_product;
        } else if (viewType == CartStyle.TYPE_SELECTED_GIFT_TIPS) {
            return R.layout.item_cart_selected_gift_tips;
        }else if (viewType == CartStyle.TYPE_SHOP) {
            return R.layout.item_cart_shop;
        }
        // Any unmatched type, such as TYPE_LAST_GRAY_BOTTOM, falls back to the normal product
        // layout.
        return R.layout.item_cart_normal_product;
    }
}
