/*
 * Implements HostInterface so other modules can reach the host app's screens and services through
 * one object. Most methods pass the Context and their arguments straight on to ActivityUtil. The
 * rest hold real logic: registerShares and unregisterShares pair an SMS content observer with a
 * share-success broadcast receiver kept in fields, goShares builds a share dialog on the
 * Activity's UI thread, goGetMesageCount formats the unread count, goInsertProductId keeps the
 * scan history, and setWebViewJs exposes JavaScript bridges to a WebView.
 */
package com.dalnetra.app.port;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.webkit.WebView;

import com.dorsania.db.entity.ScanHistory;
import com.dorsania.db.service.ScanHistoryDbService;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.receiver.SmsOberserver;
import com.dalnetra.app.shares.callback.ShareSuccessReceiver;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HostInterface;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.view.BottomShareDialog;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 外部模块调用宿主(包含业务相关的)
 * 
 */
public class HostPort implements HostInterface {

	/**
	 * 宿主到首页
	 */
	@Override
	public void goHome(Context context) {
		ActivityUtil.goHome(context);
	}

	/**
	 * 宿主到消息中心
	 */
	@Override
	public void goMessageCenter(Context context) {
		ActivityUtil.startMessageCenter(context);
	}

	/**
	 * 宿主到登录
	 */
	@Override
	public void goLogin(Context context) {
		ActivityUtil.startLogin(context);
	}

	/**
	 * 宿主--搜索详情页
	 */
	@Override
	public void goSearchResult(Context context, String keyword) {
		ActivityUtil.goSearchReultActivity(context, keyword);
	}

	/**
	 * 宿主到搜索界面
	 */
	@Override
	public void goSearch(Context context) {
		ActivityUtil.goSearch(context);
	}

	/**
	 * 宿主到商品列表
	 */
	@Override
	public void goProductListActivity(Context context, String source, String key) {
		ActivityUtil.goProductListActivity(context, source, key);
	}

	/**
	 * 宿主到商品详情
	 */
	@Override
	public void goProductDetail(Context context, String productId,
			String merchantId) {
		ActivityUtil.goProductDetailActivity(context, productId);
	}

	/**
	 * 宿主到确认订单
	 */
	@Override
	public void goComfirmOrder(Context context, String tag) {
		ActivityUtil.goComfirmOrder(context, tag);
	}

	/**
	 * 宿主到购物车
	 */
	@Override
	public void goCart(Context context) {
		ActivityUtil.goShoppingCar(context);
	}

	/**
	 * 宿主到秒杀
	 */
	@Override
	public void goSeckillActivity(Context context) {
		ActivityUtil.goSeckillActivity(context);
	}

	/**
	 * 宿主到聊天中心
	 */
	@Override
	public void goChatCenter(Context context) {
		ActivityUtil.startChatCenter(context);
	}

	/**
	 * 宿主到网页
	 */
	@Override
	public void goWebview(Context context, String url) {
		ActivityUtil.startWebview(context, url);
	}

	/**
	 * Set by registerShares and read by unregisterShares, which can remove only the instances held
	 * here, so the two calls are meant to be paired one to one on the same context.
	 */
	private SmsOberserver smsOberserver;
	private ShareSuccessReceiver shareReceiver;

	@Override
	public void registerShares(Context context) {
		smsOberserver = new SmsOberserver(new Handler(),context);
		// With notifyForDescendants set to true, changes to URIs below SMS_INBOX also reach the
		// observer.
		context.getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true,
				smsOberserver);
		shareReceiver = new ShareSuccessReceiver();
		// The receiver is registered on the given context, so it has to be unregistered through
		// that same context.
		context.registerReceiver(shareReceiver, new IntentFilter("com.dalnetra.app.action.share.success"));
	}

	@Override
	public void unregisterShares(Context context) {
		// Each removal sits in its own try, so a failure on the receiver, such as
		// IllegalArgumentException when it was never registered with this context, still lets the
		// observer be removed. The null checks cover a call made before registerShares.
		try {
			if (shareReceiver != null) {
				context.unregisterReceiver(shareReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			if (smsOberserver != null) {
				context.getContentResolver().unregisterContentObserver(smsOberserver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 宿主到分享
	 * @param context
	 * @param pictureUrl
	 * @param productDiscription
	 * @param productName
	 * @param productLink
     */
	@Override
	public void goShares(Context context, final String pictureUrl, final String productDiscription, final String productName, final String productLink) {
		//弹出分享弹框
		((Activity)context).runOnUiThread(new GoShares((Activity)context, pictureUrl, productDiscription, productName, productLink));
	}


	/**
	 * Run through runOnUiThread by goShares, which first casts the Context to Activity, so a
	 * non-Activity context throws ClassCastException there. The Activity is held only weakly, so a
	 * pending task does not keep a finished Activity in memory.
	 */
	private final class GoShares implements Runnable{

		private WeakReference<Activity> wr;
		private String picUrl;
		private String productDiscription;
		private String productName;
		private String productLink;
		public GoShares(Activity activity, String picUrl, String productDiscription, String productName, String productLink) {
			this.wr = new WeakReference<Activity>(activity);
			this.picUrl = picUrl;
			this.productDiscription = productDiscription;
			this.productName = productName;
			this.productLink = productLink;
		}

		@Override
		public void run() {
			// If the Activity has already been collected when the task runs, no dialog is shown.
			final Activity mActivity = this.wr.get();
			if(mActivity != null){

				ShareEntity shareEntity = new ShareEntity();
				// Only the product fields come from the caller; the activity content is empty and
				// the invitor flag is false.
				shareEntity.setActvityContent("");
				shareEntity.setInvitor(false);
				shareEntity.setPicUrl(picUrl);
				shareEntity.setProductDiscription(productDiscription);
				shareEntity.setProductLink(productLink);
				shareEntity.setProductName(productName);

				// PRODUCT_SHARE is the share root handed to the dialog with the entity.
				BottomShareDialog dialog = new BottomShareDialog(mActivity, shareEntity, ShareTypes.ShareRoot.PRODUCT_SHARE);
				dialog.show();
			}
		}
	}


	@Override
	public void goOrderList(Context context, int type) {
		ActivityUtil.startOrderList(context, type);
	}

	@Override
	public void goCollectionDirectory(Context context) {
		ActivityUtil.startCollectionDirectory(context);
	}

	@Override
	public void goGoodsNotify(Context context, String productId) {
		ActivityUtil.goGoodsNotify(context, productId);
	}

	@Override
	public void goLoadingCustomPlugin(Context context, String url) {
		ActivityUtil.startLoadingCustomPlugin(context, url);
	}

	@Override
	public void goCustomPlugin(Context context, String url) {
		ActivityUtil.startCustomPlugin(context, url);
	}

	@Override
	public void goShowPics(Context context, List<String> urls, int position) {
		ActivityUtil.goShowPics(context, urls, position);
	}

	@Override
	public void gotoOrderOverViewActivity(Context context, String orderId,
			String orderNumber) {
		ActivityUtil.gotoOrderOverViewActivity(context, orderId, orderNumber);
	}

	@Override
	public void goPayResult(Context context, boolean success, String payInfo, String orderId) {
	}

	@Override
	public void goChoosePickupOrder(Context context, String orderId) {
		ActivityUtil.toChoosePickupOrder(context,orderId);
	}

	@Override
	public void goMyCoupon(Context context) {
		ActivityUtil.startMyCoupon(context);
	}

	@Override
	public void goChoosePay(Context activity, String orderId) {
		ActivityUtil.startChoosePay(activity, orderId);
	}

	@Override
	public void goPercenCenter(Context mContext) {
		ActivityUtil.goPercenCenter(mContext);
	}

	@Override
	public void goChat(Context context, String sessionId, String userId,
			String nickName, String poi) {
		ActivityUtil.goChat(context, sessionId, userId, nickName, poi);
	}

	@Override
	public void goChat(Context context, String sessionId, String userId, String nickName, String poi, String key) {
		ActivityUtil.goChat(context, sessionId, userId, nickName, poi, key);
	}

	@Override
	public void goScan(Context context) {
		ActivityUtil.startScan(context);
	}

	@Override
	public void goMyFoot(Context context) {
		ActivityUtil.goMyFoot(context);
	}

	@Override
	public void goOrderCancel(Context context, String orderId) {
		ActivityUtil.startOrderCancel(context,orderId);
	}

	@Override
	public void goTransport(Context activity, String orderId) {
		ActivityUtil.startTransport(activity, orderId);
	}

	@Override
	public void goChatShouhou(Context activity) {
		ActivityUtil.startChatShouhou(activity);
	}

	@Override
	public void goChatShouqian(Context activity) {
		ActivityUtil.startChatShouqian(activity);
	}

	@Override
	public void goUpgrade(Context activity) {
		ActivityUtil.startUpgrade(activity);
	}

	@Override
	public void goSalesPromotion(Context activity) {
		ActivityUtil.startSalesPromotion(activity);
	}

	@Override
	public String goGetMesageCount(Context context) {
		// Counts above 99 are shown as "99+": 120 gives "99+", 99 gives "99" and 0 gives "0".
		int count = PushMsgUtil.getInstance().getUnreadCount(context);
		if(count > 99){
			return "99+";
		}
		return count+"";
	}

	@Override
	public void goNotifyActivity(Context context) {
		ActivityUtil.goNotifyActivity(context);
	}

	@Override
	public void goHealthScienceActivity(Context context) {
		ActivityUtil.goHealthScienceActivity(context);
	}

	@Override
	public void goSignActivity(Context context) {
		ActivityUtil.goSignActivity(context);
	}

	@Override
	public void goTakeMedicRemindActivity(Context ctx) {
		ActivityUtil.goTakeMedicRemindActivity(ctx);
	}

	@Override
	public void goAddMedicRemindActivity(Context ctx, String id) {
		ActivityUtil.goAddMedicRemindActivity(ctx, id);
	}

	@Override
	public void goMyTinyHealthActivity(Context ctx) {
		ActivityUtil.goMyTinyHealthActivity(ctx);
	}

	@Override
	public void goChatShouqian(Context context, String mSaleCode) {
		ActivityUtil.startChatShouqian(context, mSaleCode);
	}

	@Override
	public void goChatShouhou(Context context, String mSaleCode) {
		ActivityUtil.startChatShouhou(context, mSaleCode);
	}


	@Override
	public void goInsertProductId(Context context, String pro_ID) {
		try{
			// Deleting any earlier rows for this product before inserting one with the current
			// date leaves a rescanned product as a single, newest entry instead of a duplicate.
			ScanHistoryDbService.getInstance(context.getApplicationContext()).deleteByProductIds(pro_ID);
			ScanHistory history = new ScanHistory();
			history.setDate(new Date());
			history.setProductId(pro_ID);
			ScanHistoryDbService.getInstance(context.getApplicationContext()).checkAndInsert(history,200);
			// The broadcast fires only when the table holds exactly one row after the insert, for
			// example after the first scan into an empty history or after rescanning the only
			// stored product.
			if(ScanHistoryDbService.getInstance(context.getApplicationContext()).count()==1){
				Intent i = new Intent("com.dalnetra.app.action.scan.history.change");
				context.sendBroadcast(i);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void goScoreStore(Context context) {
		ActivityUtil.goScoreStore(context);
	}

	@Override
	public void goPomotionActivity(Context context) {
		ActivityUtil.goPomotionActivity(context);
	}



	@Override
	public void goPersonalCustomActivity(Context context) {
		ActivityUtil.goPercenCenter(context);
	}


	@Override
	public void goDemand(Context context, String pay, String description,
			String thumb, String id, int brandId, int type, double demandCount) {
		ActivityUtil.goDemand(context, pay, description, thumb, id, brandId, type, demandCount);
	}

	@Override
	public void setWebViewJs(Context context, WebView webView) {
		// The same bridge is exposed under two names, "listener" and "kad", each through its own
		// proxy over a new DefaultJSInterface. Page scripts reach them as window.listener and
		// window.kad, which become available from the next page load.
		webView.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(context)), "listener");
		webView.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(context)), "kad");
	}

}
