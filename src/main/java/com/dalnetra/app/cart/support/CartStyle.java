/*
 * Integer codes for the kinds of cart rows, used as list view types.
 */
package com.dalnetra.app.cart.support;

/**
 * Cart不同类型的条目不同显示
 */

public class CartStyle
{
    public static final int TYPE_NORMAL_PRODUCT = 1;

    public static final int TYPE_GO_GIFT_TIPS = 2;

    public static final int TYPE_GIFT_PRODUCT = 3;

    public static final int TYPE_ORDER_COUPON_TIPS = 4;

    public static final int TYPE_TAOCAN_PRODUCT = 5;

    public static final int TYPE_SYS_GIFT_TIPS = 6;

    public static final int TYPE_SELECTED_GIFT_TIPS = 7;

    /**
     * The shop header row uses 0, so the codes run from 0 to 8.
     */
    public static final int TYPE_SHOP = 0;
    public static final int TYPE_LAST_GRAY_BOTTOM = 8;
}
