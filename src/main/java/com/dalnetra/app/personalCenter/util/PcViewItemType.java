/*
 * Integer view-type keys for personal center list rows; DataInitialize assigns 0 to 4, while 5 and
 * 6 are not used by it.
 */
package com.dalnetra.app.personalCenter.util;

public class PcViewItemType {
    public final static int TYPE_USER_MSG = 0;
    public final static int TYPE_MY_SCORE_COUPON_COLLECTION = 1;
    public final static int TYPE_MY_ORDER = 2;
    public final static int TYPE_FUNCTION_BLOCK = 3;
    public final static int TYPE_SIMPLER_AD = 4;
    public final static int TYPE_GIRD_HEADER = 5;
    public final static int TYPE_GIRD_ITEM = 6;
}
