/*
 * Declares the navigation and integration calls that the host app implements: opening pages, chat,
 * sharing, orders, payment, search and similar screens. HostPort loads an implementation by
 * reflection and forwards its own methods to these. Every method takes a Context first.
 * goGetMesageCount is the only one that returns a value, a String.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.webkit.WebView;

import java.util.List;

public interface HostInterface {
	/**
	 * Receives a url to open; how it is shown is up to the implementation.
	 */
	void goWebview(Context context, String url);
	void setWebViewJs(Context context, WebView webView);
	/**
	 * index picks an entry of picArray; HostPort passes its own which argument here unchanged.
	 */
	void goShowPics(Context context, List<String> picArray, int index);
	void goChatShouqian(Context context);
	/**
	 * Overload with an extra data string; HostPort exposes both forms.
	 */
	void goChatShouqian(Context context, String data);
	void goCart(Context context);
	void goChatShouhou(Context context);
	void goChatShouhou(Context context, String data);
	void goHome(Context context);
	void goLogin(Context context);

	void goChatCenter(Context context);
	/**
	 * Four- and five-string overloads; HostPort forwards each argument in the same order.
	 */
	void goChat(Context context, String first, String second, String third, String fourth);
	void goChat(Context context, String first, String second, String third, String fourth, String fifth);
	void goShares(Context context, String subject, String body, String imageUrl, String link);
	/**
	 * Paired with unregisterShares; HostPort forwards both with no state of its own.
	 */
	void registerShares(Context context);
	void unregisterShares(Context context);
	void goNotifyActivity(Context context);
	void goPersonalCustomActivity(Context context);

	void goMyTinyHealthActivity(Context context);

	void goOrderList(Context context, int index);

	void goOrderCancel(Context context, String orderId);

	void goMessageCenter(Context context);

	void goUpgrade(Context context);

	/**
	 * HostPort exposes this as goOrderOverViewActivity.
	 */
	void gotoOrderOverViewActivity(Context context, String orderId, String bisId);

	/**扫描*/
	void goScan(Context context);

	void goHealthScienceActivity(Context context);

	void goTakeMedicRemindActivity(Context context);

	void goAddMedicRemindActivity(Context context, String id);

	void goComfirmOrder(Context context, String cartTpye);

	void goCollectionDirectory(Context context);
	/**秒杀*/
	void goSeckillActivity(Context context);

	void goMyFoot(Context context);

	void goSalesPromotion(Context context);

	/**
	 * Arguments arrive by position, so HostPort's contentId and productId land in productId and
	 * buyType.
	 */
	void goProductDetail(Context context, String productId, String buyType);

	void goMyCoupon(Context context);

	/**
	 * HostPort passes clickName and title here in that order.
	 */
	void goProductListActivity(Context context, String productType, String keyword);

	void goPayResult(Context context,boolean success,String code, String orderId);

	void goChoosePay(Context context, String data);

	void goTransport(Context context, String name);

	void goGoodsNotify(Context context, String goodId);

	/**
	 * Returns the unread count as a String; HostPort substitutes "0" when no implementation is
	 * loaded.
	 */
	String goGetMesageCount(Context context);

	void goLoadingCustomPlugin(Context context, String url);

	void goSearch(Context context);

	void goSearchResult(Context context, String keyword );

	void goPomotionActivity(Context context);

	void goInsertProductId(Context context, String id);

	void goCustomPlugin(Context context, String url);

	void goChoosePickupOrder(Context context, String orderId);

	/**
	 * Four strings, two ints and a double, passed through HostPort in this order.
	 */
	void goDemand(Context context, String first, String second, String third, String fourth, int firstNumber, int secondNumber, double value);

	void goSignActivity(Context context);

	void goScoreStore(Context context);

	void goPercenCenter(Context context);
}
