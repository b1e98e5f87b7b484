package com.dorsania.wxj.config;

/**
 * The refund and exchange API's URLs, on the shop's API host (BuildConfig.BASE_URL; the request
 * layer's setting "dalnetra.server" points it at this machine's server).
 */
public class ApiUrls {
	public static final String REFUND_REASON = Const.BASE_URL + "refund/reason";
	public static final String REFUND_ORDER_DETAIL = Const.BASE_URL + "refund/orderdetail";
	public static final String REFUND_BACK_FILL = Const.BASE_URL + "refund/backfill";
	public static final String REFUND_APPLY = Const.BASE_URL + "refund/apply";
	public static final String EXCHANGE_ORDER_DETAIL_URL = Const.BASE_URL + "exchange/orderdetail";
}
