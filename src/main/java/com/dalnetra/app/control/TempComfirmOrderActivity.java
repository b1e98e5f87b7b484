/*
 * Reuses the order confirmation screen but submits orders to the temporary-cart URL.
 */
package com.dalnetra.app.control;

import com.dorsania.wxj.config.Const;

/**
 * 临时购物车结算
 */
public class TempComfirmOrderActivity extends ComfirmOrderActivity {

    @Override
    public String getSubmitOrder() {
        return Const.URL_TEMP_CART_SUBMIT;
    }
}
