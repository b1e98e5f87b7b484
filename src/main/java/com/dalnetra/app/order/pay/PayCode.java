/*
 * Shared payment constants: int and string keys, plus the HUABEI_FQ code that the adapter and
 * dialog compare against PayOnlineEntity.getCode().
 */
package com.dalnetra.app.order.pay;

public class PayCode {
    public static final int ALIPAY_H5_TO_NATIVE_TYPE = 10001;
    public static final String ALIPAY_RESULT = "alipay_result";
    public static final String PAY_H5_TO_NATIVE_TYPE = "pay_h5_to_native_type";
    public static final int PAY_H5_TO_NATIVE_REQUEST = 1000;

    //花呗分期的code=alipayApp_hb
    public static final String HUABEI_FQ = "alipayApp_hb";
}
