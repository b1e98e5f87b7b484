/*
 * Static navigation helpers: nearly every public method builds an explicit Intent for one target
 * screen, copies its arguments into extras under fixed string keys and starts it from the given
 * Context. Some methods read shared app state first: goHome and goPercenCenter walk the activity
 * list held by ActivityManagerImpl, the web and search routes take URLs from the App's
 * GlobalConfig, goMyFoot reads a stored preference, and startMyEvaluateActivity and startOrderList
 * check LoginUtil before opening a screen. Several routes record an analytics event before
 * starting the screen. The class keeps no state of its own, so the order in which callers invoke
 * these methods does not matter.
 */
package com.dalnetra.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnevio.tiaoxingma.CaptureActivity;
import com.dorsania.db.entity.HealthArticle;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.GlobalConfig;
import com.dalnetra.app.IMain;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.collection.ui.CollectionActivity;
import com.dalnetra.app.comfirmorder.NewComfirmOrderActivity;
import com.dalnetra.app.control.AboutUsActivity;
import com.dalnetra.app.control.ActivityManagerImpl;
import com.dalnetra.app.control.AddMedicRemindActivity;
import com.dalnetra.app.control.AddressListActivity;
import com.dalnetra.app.control.AliPayBindActivity;
import com.dalnetra.app.control.AliPayCallBackActivity;
import com.dalnetra.app.control.ArticleDetailActivity;
import com.dalnetra.app.control.BMIActivity;
import com.dalnetra.app.control.BindKadAccountActivity;
import com.dalnetra.app.control.BindKadPhoneActivity;
import com.dalnetra.app.control.BindPhoneNumberActivity;
import com.dalnetra.app.control.BindPhoneRegConfirmActivity;
import com.dalnetra.app.control.BloodPressureActivity;
import com.dalnetra.app.control.CancelOrderActivity;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.CategoryActivity;
import com.dalnetra.app.control.ChangeCouponActivity;
import com.dalnetra.app.control.ChatActivity;
import com.dalnetra.app.control.ChatCenterActivity;
import com.dalnetra.app.control.ChoosePayActivity;
import com.dalnetra.app.control.ChoosePickupOrder;
import com.dalnetra.app.control.ComfirmOrderActivity;
import com.dalnetra.app.control.CommonModuleActivity;
import com.dalnetra.app.control.CommonPayActivity;
import com.dalnetra.app.control.CustomPluginActivity;
import com.dalnetra.app.control.DemandActivity;
import com.dalnetra.app.control.EKaTongPayActivity;
import com.dalnetra.app.control.FootprintActivity;
import com.dalnetra.app.control.GoodsNotifyActivity;
import com.dalnetra.app.control.GoodsPicturesActivity;
import com.dalnetra.app.control.HealthScienceAcitivity;
import com.dalnetra.app.control.HealthScienceDetailActivity;
import com.dalnetra.app.control.HealthScienceRecomemdActivity;
import com.dalnetra.app.control.LoadingCustomPluginActivity;
import com.dalnetra.app.control.LoginActivity;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.control.ModifyPasswordActivity;
import com.dalnetra.app.control.MyCouponActivity;
import com.dalnetra.app.control.MyIntegralActivity;
import com.dalnetra.app.control.MyTinyHealthActivity;
import com.dalnetra.app.control.NewAddressActivity;
import com.dalnetra.app.control.NewBindPhoneActivity;
import com.dalnetra.app.control.NewDemandActivity;
import com.dalnetra.app.control.OrderListActivity;
import com.dalnetra.app.control.OrderOverViewActivity;
import com.dalnetra.app.control.PayResultActivity;
import com.dalnetra.app.control.PersonalCustomActivity;
import com.dalnetra.app.control.PraiseShitsActivity;
import com.dalnetra.app.control.ProductListActivity;
import com.dalnetra.app.control.QuickSearchMedicineActivity;
import com.dalnetra.app.control.RegOrBindKadCountActivity;
import com.dalnetra.app.control.RegisterNewActivity;
import com.dalnetra.app.control.RoutePlanMap;
import com.dalnetra.app.control.SalesPromotionActivity;
import com.dalnetra.app.control.ScanLoginActivity;
import com.dalnetra.app.control.ScannerHistoryActivity;
import com.dalnetra.app.control.SearchBanWordTipActivity;
import com.dalnetra.app.control.SearchOrderListActivity;
import com.dalnetra.app.control.SecuritySettingActivity;
import com.dalnetra.app.control.SettingActivity;
import com.dalnetra.app.control.SharkActivity;
import com.dalnetra.app.control.SignActivity;
import com.dalnetra.app.control.SplashActivity;
import com.dalnetra.app.control.TakeMedicRemindActivity;
import com.dalnetra.app.control.UpdateGuideActivity;
import com.dalnetra.app.control.WebviewActivity;
import com.dalnetra.app.control.YaoShiKaPayActivity;
import com.dalnetra.app.entity.PickupAddressEntity;
import com.dalnetra.app.entity.ProductDetail;
import com.dalnetra.app.entity.RecommendBean;
import com.dalnetra.app.entity.ScienceDetailBean;
import com.dalnetra.app.evaluate.ui.MyEvaluateActivity;
import com.dalnetra.app.evaluate.ui.PublishEvaluteActivity;
import com.dalnetra.app.evaluate.ui.ThankEvaluateActivity;
import com.dalnetra.app.messageCenter.ui.MessageCenterActivity;
import com.dalnetra.app.messageCenter.ui.MessageContentActivity;
import com.dalnetra.app.messageCenter.ui.MessageSettingActivity;
import com.dalnetra.app.orderDetail.ui.ModifyOrderDetailActivity;
import com.dalnetra.app.orderDetail.ui.NewOrderDetailActivity;
import com.dalnetra.app.personalCenter.ui.AccountAndSecurityActivity;
import com.dalnetra.app.personalCenter.ui.ModifyNickNameActivity;
import com.dalnetra.app.personalCenter.ui.PersonalDataActivity;
import com.dalnetra.app.refund.bean.ExchangeSubmitBean;
import com.dalnetra.app.refund.ui.ExchangeOrderDetailActivity;
import com.dalnetra.app.refund.ui.ExchangeStatusActivity;
import com.dalnetra.app.refund.ui.ExchangeSubmitActivity;
import com.dalnetra.app.control.RefundActivity;
import com.dalnetra.app.refund.ui.RefundMoneyActivity;
import com.dalnetra.app.refund.ui.RefundStatusDetailActivity;
import com.dalnetra.app.refund.ui.RefundSubmitActivity;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The extra keys written here form a contract with each target screen. Renaming a key, changing
 * its case or changing a value's type breaks the receiving screen without any compile error. No
 * method adds FLAG_ACTIVITY_NEW_TASK, and several methods cast the Context, so callers should pass
 * an Activity.
 */
public class ActivityUtil {
	/**
	 * Sends an implicit broadcast with no extras. Every receiver registered for this action string
	 * gets it, so the action must match the string those web screens register for. goHome and
	 * goPercenCenter call this after finishing the tracked activities.
	 */
	private static void closeAllWeb(Context context) {
		// 通知关闭所有的H5
		Intent intent = new Intent("com.dalnetra.appaction.close.web");
		context.sendBroadcast(intent);
	}

	public static void goAboutUsActivity(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		context.startActivity(intent);
	}

	public static void goAddMedicRemindActivity(Context context, String name) {
		Intent intent = new Intent(context, AddMedicRemindActivity.class);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * This overload sets no "isCallback" extra, so the target gets whatever default it uses for
	 * that key. The four-argument overload below adds it explicitly.
	 */
	public static void goAddressListActivity(Context context, String addressId, boolean isChoose) {
		Intent intent = new Intent(context, AddressListActivity.class);
		intent.putExtra("addressId", addressId);
		intent.putExtra("isChoose", isChoose);
		context.startActivity(intent);
	}

	public static void goAddressListActivity(Context context, boolean isCallback, String addressId, boolean isChoose) {
		Intent intent = new Intent(context, AddressListActivity.class);
		intent.putExtra("addressId", addressId);
		intent.putExtra("isCallback", isCallback);
		intent.putExtra("isChoose", isChoose);
		context.startActivity(intent);
	}

	/**
	 * The whole bean travels as a Serializable under "product", so ExchangeSubmitBean must stay
	 * Serializable, and every field it holds must be Serializable too.
	 */
	public static void goApplyReturnproduct(Context context, ExchangeSubmitBean exchangeSubmitBean) {
		Intent intent = new Intent(context, ExchangeSubmitActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("product", exchangeSubmitBean);
		intent.putExtras(mBundle);
		context.startActivity(intent);
	}

	/**
	 * The article goes in a Bundle as a Serializable under "data", so HealthArticle must stay
	 * Serializable.
	 */
	public static void goArticleDetailActivity(Context context, HealthArticle data) {
		Intent i = new Intent(context, ArticleDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", data);
		i.putExtras(mBundle);
		context.startActivity(i);
	}

	public static void goBarCode(Context context) {
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivity(intent);
	}

	/**
	 * goBindKadAccount, goBindPhoneActivity, goBindPhoneNumber and goRegAndBindKadCount write the
	 * same "key" and int "loginType" extras. They differ only in the screen they open.
	 */
	public static void goBindKadAccount(Context context, String key, int loginType) {
		Intent intent = new Intent(context, BindKadAccountActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("loginType", loginType);
		context.startActivity(intent);
	}

	public static void goBindPhoneActivity(Context context, final String key, int loginType) {
		Intent intent = new Intent(context, BindKadPhoneActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("loginType", loginType);
		context.startActivity(intent);
	}

	public static void goBindPhoneNumber(Context context, final String key, int loginType) {
		Intent intent = new Intent(context, BindPhoneNumberActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("loginType", loginType);
		context.startActivity(intent);
	}

	/**
	 * Same extras as goBindPhoneNumber plus "phoneNumber". startNewBindPhoneActivity adds "canReg"
	 * on top of these.
	 */
	public static void goBindPhoneRegConfirmActivity(Context context, final String key, String phoneNumber, int loginType) {
		Intent intent = new Intent(context, BindPhoneRegConfirmActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("loginType", loginType);
		intent.putExtra("phoneNumber", phoneNumber);
		context.startActivity(intent);
	}

	public static void goCategoryActivity(Context context) {
		Intent intent = new Intent(context, CategoryActivity.class);
		context.startActivity(intent);
	}

	public static void goChangeCouponActivity(Context context) {
		Intent intent = new Intent(context, ChangeCouponActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Builds the chat URL as Const.URL_TQ, then the query string from ParamUtil, then the
	 * statistics parameters appended directly after it. In this overload the "sourceUrl" pair
	 * carries the productId value, not encoded. The cast to Activity throws ClassCastException for
	 * an application or service Context.
	 */
	public static void goChat(Context context, String arr1, String productId, String clientId, String rukou) {
		List params = new ArrayList<>();
		params.add(new BasicNameValuePair("arr1", arr1));
		params.add(new BasicNameValuePair("productId", productId));
		params.add(new BasicNameValuePair("sourceUrl", productId));
		params.add(new BasicNameValuePair("clientId", clientId));
		params.add(new BasicNameValuePair("rukou", rukou));
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("url", Const.URL_TQ + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(((Activity) context).getApplication()).toPostParamString());
		context.startActivity(intent);
	}
	
	
	/**
	 * Unlike the five-argument overload, this one takes a real sourceUrl and URL-encodes it as
	 * UTF-8 before adding it. It also adds "rukou" before "clientId". Only
	 * UnsupportedEncodingException is caught, so a null sourceUrl makes URLEncoder.encode throw a
	 * NullPointerException that escapes.
	 */
	public static void goChat(Context context, String arr1, String productId, String clientId, String sourceUrl,String rukou) {
    List params = new ArrayList<>();
    params.add(new BasicNameValuePair("arr1", arr1));
    params.add(new BasicNameValuePair("productId", productId));
    try {
      // UTF-8 is a charset every Java platform must support. If the encoding did fail, the
      // sourceUrl pair would be skipped and the chat would still open without it.
      params.add(new BasicNameValuePair("sourceUrl", URLEncoder.encode(sourceUrl, "utf-8")));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    params.add(new BasicNameValuePair("rukou", rukou));
    params.add(new BasicNameValuePair("clientId", clientId));
    Intent intent = new Intent(context, ChatActivity.class);
    intent.putExtra("url", Const.URL_TQ + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(((Activity) context).getApplication()).toPostParamString());
    context.startActivity(intent);
  }

	/**
	 * goComfirmOrder and goNewComfirmOrder pass the same cart string under "data" but open
	 * different confirm-order screens. Pick the one whose screen parses that string.
	 */
	public static void goComfirmOrder(Context context, String cartlist) {
		Intent intent = new Intent(context, ComfirmOrderActivity.class);
		intent.putExtra("data", cartlist);
		context.startActivity(intent);
	}

	/**
	 * The argument order differs from the order of the putExtra calls. "price" is stored as a
	 * double and "quntity" as an int, so the target must read them with getDoubleExtra and
	 * getIntExtra.
	 */
	public static void goDemand(Context context, String productId, String submitButtonText, String productName,
			String imagUrl, int type, int quntity, double price) {
		Intent intent = new Intent(context, DemandActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("submitButtonText", submitButtonText);
		intent.putExtra("productName", productName);
		intent.putExtra("type", type);
		intent.putExtra("quntity", quntity);
		intent.putExtra("price", price);
		intent.putExtra("imagUrl", imagUrl);
		context.startActivity(intent);

	}

	/**
	 * The key here is lowercase "ordercode", while other routes use "orderCode". Extra keys are
	 * case sensitive, so this must match exactly what ExchangeOrderDetailActivity reads.
	 */
	public static void goExchangeOrderDetailActivity(Context mContext, String orderCode) {
		Intent intent = new Intent(mContext, ExchangeOrderDetailActivity.class);
		intent.putExtra("ordercode", orderCode);
		mContext.startActivity(intent);
	}

	/**
	 * The appserviceCode parameter is stored under the camel-case key "appServiceCode". billType
	 * is stored as an int.
	 */
	public static void goExchangeStatusActivity(Context context, String orderCode, int billType, String appserviceCode) {
		Intent intent = new Intent(context, ExchangeStatusActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("appServiceCode", appserviceCode);
		intent.putExtra("billType", billType);
		context.startActivity(intent);
	}

	public static void goGoodsNotify(Context context, String produtId) {
		Intent intent = new Intent(context, GoodsNotifyActivity.class);
		intent.putExtra("productId", produtId);
		context.startActivity(intent);
	}

	public static void goHealthScienceActivity(Context context) {
		Intent intent = new Intent(context, HealthScienceAcitivity.class);
		context.startActivity(intent);
	}

	/**
	 * Both lists travel as Serializable ArrayLists, so the bean types must be Serializable. The
	 * serial argument is stored under the key "title", not "serial".
	 */
	public static void goHealthScienceDetailActivity(Context context, ArrayList<ScienceDetailBean> details,
			ArrayList<RecommendBean> datas, String serial) {
		Intent intent = new Intent(context, HealthScienceDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("details", details);
		bundle.putSerializable("datas", datas);
		bundle.putString("title", serial);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Same "datas" key as in goHealthScienceDetailActivity, so both targets read the list the same
	 * way.
	 */
	public static void goHealthScienceRecommendActivity(Context context, ArrayList<RecommendBean> datas) {
		Intent intent = new Intent(context, HealthScienceRecomemdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("datas", datas);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Returns to the home tab. If a MainActivity is still open, it is reused instead of being
	 * stacked again. The elapsed time from s is logged at the end.
	 */
	public static void goHome(Context context) {
		long s = System.currentTimeMillis();
		List<Activity> activities = ActivityManagerImpl.getInstance().getActivities();
		Activity mains = null;
		if (activities != null) {
			// Every tracked activity except MainActivity is finished. If several MainActivity
			// instances are tracked, mains ends up holding the last one in list order.
			for (Activity activity : activities) {
				if (!(activity instanceof MainActivity)) {
					activity.finish();
				} else {
					mains = activity;
				}
			}
		}
		// The open web screens are told to close by broadcast, after the tracked activities have
		// been finished.
		closeAllWeb(context);

		// With no surviving MainActivity, a new one is started at "currentPosition" 0. Otherwise
		// the existing one switches itself through IMain.startHome, so MainActivity must implement
		// IMain or the cast fails.
		if (mains == null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("currentPosition", 0);
			context.startActivity(intent);
		} else {
			if (mains instanceof MainActivity) {
				((IMain) mains).startHome();
			}
		}
		// Logs the milliseconds spent since s was taken, covering the finish loop, the broadcast
		// and the restart or tab switch.
		LogUtil.info("耗时：" + (System.currentTimeMillis() - s));
	}

	/**
	 * Records the analytics event first, then opens the share-gift link from GlobalConfig in the
	 * generic web screen. The link is read without a null check on the config.
	 */
	public static void goInviteCodeActivity(Context context) {
		KadMobClickAgentUtil.recordUserSharingBenefits(context.getApplicationContext());
		Intent intent1 = new Intent(context, WebviewActivity.class);
		intent1.putExtra("url", App.getInstance().getGlobalConfig().getShareGiftLink());
		context.startActivity(intent1);
	}

	/**
	 * The title argument is stored under "name", not "title".
	 */
	public static void goMessageContentActivity(Context context, String title, String id, int templateType) {
		Intent intent = new Intent(context, MessageContentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", title);
		intent.putExtra("templateType", templateType);
		context.startActivity(intent);
	}

	public static void goMessageSettingActivtiy(Context context) {
		Intent intent = new Intent(context, MessageSettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Chooses the footprint screen from a stored boolean. If the preference read or the Boolean
	 * cast throws, han stays false, so any failure falls back to FootprintActivity.
	 */
	public static void goMyFoot(Context context) {
		KadMobClickAgentUtil.recordUserMyFootmark(context.getApplicationContext());
		boolean han = false;
		try {
			han = (Boolean) SPUtils.get(context, "footprint", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent1 = null;
		// han false opens FootprintActivity with Const.URL_FOOTPRINT. han true opens
		// ScannerHistoryActivity with no extras.
		if (!han) {
			intent1 = new Intent(context, FootprintActivity.class);
			intent1.putExtra("url", Const.URL_FOOTPRINT);
		} else {
			intent1 = new Intent(context, ScannerHistoryActivity.class);
		}
		context.startActivity(intent1);
	}

	/**
	 * 我的积分
	 * 
	 * @param context
	 */
	public static void goMyIntegralActivity(Context context) {
		Intent intent = new Intent(context, MyIntegralActivity.class);
		context.startActivity(intent);

	}

	/**
	 * 我的微健康
	 * 
	 * @param context
	 */
	public static void goMyTinyHealthActivity(Context context) {
		// Records "WeiJianKang" before starting the screen, so the event counts every attempt to
		// open it.
		KadStatisticsUtil.record(context, "WeiJianKang");
		context.startActivity(new Intent(context, MyTinyHealthActivity.class));
	}

	/**
	 * 新建地址
	 * 
	 * @param context
	 */
	public static void goNewAddress(Context context) {
		Intent intent = new Intent(context, NewAddressActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Same "data" key as goComfirmOrder but opens the newer confirm-order screen.
	 */
	public static void goNewComfirmOrder(Context context, String cartlist) {
		Intent intent = new Intent(context, NewComfirmOrderActivity.class);
		intent.putExtra("data", cartlist);
		context.startActivity(intent);
	}

	/**
	 * A reduced form of goDemand: only productId, type and quntity are passed.
	 */
	public static void goNewDemand(Context context, String productId, int type, int quntity) {
		Intent intent = new Intent(context, NewDemandActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("type", type);
		intent.putExtra("quntity", quntity);
		context.startActivity(intent);
	}

	/**
	 * Delegates to startMessageCenter, so this route also records the "MyNews" event.
	 */
	public static void goNotifyActivity(Context context) {
		ActivityUtil.startMessageCenter(context);
	}

	/**
	 * Same target and "orderId" key as startOrderDetail, plus the boolean "isShowPay".
	 */
	public static void goOrderDetail(Context context, String orderId, boolean isShowPay) {
		Intent intent = new Intent(context, NewOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("isShowPay", isShowPay);
		context.startActivity(intent);
	}

	/**
	 * Mirrors goHome's cleanup, but lands on "currentPosition" 4 and calls
	 * IMain.startPersonalCenter. It does not time itself. A change to one method's finishing or
	 * broadcast logic should be copied to the other.
	 */
	public static void goPercenCenter(Context context) {
		List<Activity> activities = ActivityManagerImpl.getInstance().getActivities();
		Activity mains = null;
		if (activities != null) {
			for (Activity activity : activities) {
				if (!(activity instanceof MainActivity)) {
					activity.finish();
				} else {
					mains = activity;
				}
			}
		}
		closeAllWeb(context);

		if (mains == null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("currentPosition", 4);
			context.startActivity(intent);
		} else {
			if (mains instanceof MainActivity) {
				((IMain) mains).startPersonalCenter();
			}
		}
	}

	/**
	 * goPomotionActivity records "CuXiaoHui" before opening SalesPromotionActivity.
	 * startSalesPromotion opens the same screen without recording anything.
	 */
	public static void goPomotionActivity(Context context) {
		KadStatisticsUtil.record(context, "CuXiaoHui");
		context.startActivity(new Intent(context, SalesPromotionActivity.class));
	}

	/**
	 * goProductDetailActivity and goProductDetailFromSearchResult all use the "productId" key. The
	 * shorter forms leave out "kzone" and "pageText", so the target sees those extras as absent.
	 */
	public static void goProductDetailActivity(Context context, String productId) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	public static void goProductDetailActivity(Context context, String productId, String kzone) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("kzone", kzone);
		context.startActivity(intent);

	}

	public static void goProductDetailFromSearchResult(Context context, String productId, String kzone,
			String pageText) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("kzone", kzone);
		intent.putExtra("pageText", pageText);
		context.startActivity(intent);
	}

	/**
	 * categoryName is stored under "title", the same key goHealthScienceDetailActivity uses for
	 * its serial.
	 */
	public static void goProductListActivity(Context context, String nodeId, String categoryName) {
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("nodeId", nodeId);
		intent.putExtra("title", categoryName);
		context.startActivity(intent);
	}
	
	public static void goProductPackageActivity(Context context, String productId, long endTime, ProductDetail product) {
	}

	public static void goQuickSearchMedicineActivity(Context context) {
		KadStatisticsUtil.record(context, "FindDrugs");
		context.startActivity(new Intent(context, QuickSearchMedicineActivity.class));
	}

	public static void goRefundActivity(Context context) {
		context.startActivity(new Intent(context, RefundActivity.class));
	}

	/**
	 * The only refund-status route that opens RefundMoneyActivity. The others below all open
	 * RefundStatusDetailActivity.
	 */
	public static void goRefundCheckMoney(Context context, String orderCode, String appServiceCode) {
		Intent intent = new Intent(context, RefundMoneyActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("appServiceCode", appServiceCode);
		context.startActivity(intent);
	}

	/**
	 * goRefundFailActivity, goRefundMoneyDetailActivity, goRefundStatusActivity,
	 * goRefundSuccesDetailActivity and goRefundWaitActivity build identical intents. Each has the
	 * same target and the same "orderCode" and "appServiceCode" keys, so the intent carries
	 * nothing that tells these cases apart.
	 */
	public static void goRefundFailActivity(Context context, String orderCode, String appServiceCode) {
		Intent intent = new Intent(context, RefundStatusDetailActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("appServiceCode", appServiceCode);
		context.startActivity(intent);
	}

	public static void goRefundMoneyDetailActivity(Context context, String code, String appServiceCode) {
		Intent intent = new Intent(context, RefundStatusDetailActivity.class);
		intent.putExtra("orderCode", code);
		intent.putExtra("appServiceCode", appServiceCode);
		context.startActivity(intent);

	}

	public static void goRefundStatusActivity(Context context, String orderCode, String appServiceCode) {

		Intent intent = new Intent(context, RefundStatusDetailActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("appServiceCode", appServiceCode);
		context.startActivity(intent);

	}

	public static void goRefundSubmitActivity(Context context, String orderCode) {
		Intent intent = new Intent(context, RefundSubmitActivity.class);
		intent.putExtra("orderCode", orderCode);
		context.startActivity(intent);
	}

	public static void goRefundSuccesDetailActivity(Context context, String orderCode, String appServiceCode) {
		Intent intent = new Intent(context, RefundStatusDetailActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("appServiceCode", appServiceCode);
		context.startActivity(intent);
	}

	public static void goRefundWaitActivity(Context context, String orderCode, String appServiceCode) {
		Intent intent = new Intent(context, RefundStatusDetailActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("appServiceCode", appServiceCode);
		context.startActivity(intent);
	}

	/**
	 * Same "key" and "loginType" extras as the other bind routes, sent to
	 * RegOrBindKadCountActivity.
	 */
	public static void goRegAndBindKadCount(Context context, String key, int loginType) {
		Intent intent = new Intent(context, RegOrBindKadCountActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("loginType", loginType);
		context.startActivity(intent);
	}

	/**
	 * The String parameter loginType is stored under "loginName", unlike the int "loginType" extra
	 * in the bind routes. "type" is an int.
	 */
	public static void goScanLoginActivity(Context context, int type, String key, String loginType) {
		Intent intent = new Intent(context, ScanLoginActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("key", key);
		intent.putExtra("loginName", loginType);
		context.startActivity(intent);
	}

	public static void goScannerHistoryActivity(Context context) {
		context.startActivity(new Intent(context, ScannerHistoryActivity.class));
	}

	/**
	 * Opens the score-store link from GlobalConfig in the generic web screen. Unlike goSearch, it
	 * does not check the config for null first.
	 */
	public static void goScoreStore(Context context) {
		Intent intent1 = new Intent(context, WebviewActivity.class);
		intent1.putExtra("url", App.getInstance().getGlobalConfig().getScoreStoreLink());
		context.startActivity(intent1);
	}

	/**
	 * Casts the application Context to App. A null config makes the call do nothing, with no
	 * message shown. An empty configured URL shows a toast instead of opening a page.
	 */
	public static void goSearch(Context context) {
		App app = (App) context.getApplicationContext();
		GlobalConfig config = app.getGlobalConfig();
		if (config != null) {
			String url = config.getSearchHomePage();
			if (!TextUtils.isEmpty(url)) {
				ActivityUtil.startWebview(context, url);
			} else {
				Toast.makeText(context, "未配置搜索页链接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same config handling as goSearch. A null config returns silently.
	 */
	public static void goSearchReultActivity(Context context, String pageText) {
		App app = (App) context.getApplicationContext();
		GlobalConfig config = app.getGlobalConfig();
		if (config != null) {
			String url = config.getSearchResultPage();
			if (!TextUtils.isEmpty(url)) {
				// pageText is URL-encoded as UTF-8 and appended after a literal "?". The result
				// is only well formed when the configured URL has no query string. For a
				// configured URL u and pageText "abc", the result is u + "?pageText=abc".
				String encodedText = pageText;
				try {
					// A null pageText skips encoding, and StringBuffer.append(null) writes the
					// text "null". So with a configured URL u, the result is u + "?pageText=null".
					if (pageText != null) {
						encodedText = URLEncoder.encode(pageText, "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				StringBuffer sbUrl = new StringBuffer(url).append("?pageText=").append(encodedText);
				ActivityUtil.startWebview(context, sbUrl.toString());
			} else {
				Toast.makeText(context, "未配置搜索结果页链接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens the configured seckill URL in the generic web screen. The config is read without a
	 * null check.
	 */
	public static void goSeckillActivity(Context context) {
		Intent intent1 = new Intent(context, WebviewActivity.class);
		intent1.putExtra("url", App.getInstance().getGlobalConfig().getSeckillUrl());
		context.startActivity(intent1);
	}

	public static void goSharkActivity(Context context) {
		Intent intent = new Intent(context, SharkActivity.class);
		context.startActivity(intent);
	}

	public static void goShoppingCar(Context context) {
		Intent intent = new Intent(context, CartActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Copies the list into a String array in iteration order, because the intent stores a String[]
	 * under "pictures". For example, three URLs with position 1 give a three-element array with
	 * "position" 1. position is not range-checked here, and a null list throws a
	 * NullPointerException at size().
	 */
	public static void goShowPics(Context context, List<String> imgUrls, int position) {
		int i = 0;
		String[] strings = new String[imgUrls.size()];
		for (String url : imgUrls) {
			strings[i++] = url;
		}
		Intent i2 = new Intent(context, GoodsPicturesActivity.class);
		i2.putExtra("position", position);
		i2.putExtra("pictures", strings);
		context.startActivity(i2);

	}

	public static void goSignActivity(Context context) {
		Intent intent1 = new Intent(context, SignActivity.class);
		context.startActivity(intent1);
	}

	public static void goTakeMedicRemindActivity(Context context) {
		// Records "MedicationRemind" before starting the reminder list screen.
		KadStatisticsUtil.record(context, "MedicationRemind");
		context.startActivity(new Intent(context, TakeMedicRemindActivity.class));
	}

	public static void goToPraiseShitsActivity(Context context) {
		// Records the evaluation-usage event through the application Context, then opens
		// PraiseShitsActivity.
		KadMobClickAgentUtil.recordUserUseEvaluation(context.getApplicationContext());
		context.startActivity(new Intent(context, PraiseShitsActivity.class));
	}

	public static void gohomeShakeActivity(Context context) {
	}

	public static void gotoBMIActivity(Context context) {
		Intent bmiIntent = new Intent(context, BMIActivity.class);
		context.startActivity(bmiIntent);
	}

	public static void gotoBloodPressureActivity(Context context) {
		Intent intent = new Intent(context, BloodPressureActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the order overview with both "consignCode" and "orderId". startTransport opens the
	 * same screen with "orderId" and "userId" instead.
	 */
	public static void gotoOrderOverViewActivity(Context context, String consignCode, String orderId) {
		Intent orveriewIntent = new Intent(context, OrderOverViewActivity.class);
		orveriewIntent.putExtra("consignCode", consignCode);
		orveriewIntent.putExtra("orderId", orderId);
		context.startActivity(orveriewIntent);
	}

	public static void startAccountAndSecurityActivity(Context context) {
		Intent toAccountAndSecurity = new Intent(context, AccountAndSecurityActivity.class);
		context.startActivity(toAccountAndSecurity);
	}

	/**
	 * startAliPayBindActivity and startAliPayCallBackActivity store userId under "authCode" and
	 * type under "resultStatus". Only the target screen differs.
	 */
	public static void startAliPayBindActivity(Context context, String userId, String type) {
		Intent intent = new Intent(context, AliPayBindActivity.class);
		intent.putExtra("authCode", userId);
		intent.putExtra("resultStatus", type);
		context.startActivity(intent);
	}

	public static void startAliPayCallBackActivity(Context context, String userId, String type) {
		Intent intent = new Intent(context, AliPayCallBackActivity.class);
		intent.putExtra("authCode", userId);
		intent.putExtra("resultStatus", type);
		context.startActivity(intent);

	}

	/**
	 * The banword argument is stored under "rukou", not under a banword key.
	 */
	public static void startBanWordActivity(Context context, String banword, String productId, String groupId) {
		Intent intent = new Intent(context, SearchBanWordTipActivity.class);
		intent.putExtra("rukou", banword);
		intent.putExtra("productId", productId);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}

	/**
	 * Same target as goShoppingCar.
	 */
	public static void startCart(Context context) {
		Intent intent = new Intent(context, CartActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Records the customer-service event before opening the chat center.
	 */
	public static void startChatCenter(Context context) {
		KadMobClickAgentUtil.recordCustomerService(context.getApplicationContext());
		context.startActivity(new Intent(context, ChatCenterActivity.class));
	}

	/**
	 * After-sales chat: arr1 "61", productId "0", clientId from DeviceUtil.getUniqueId, rukou "1".
	 * It goes through the five-argument goChat, so "sourceUrl" is also "0".
	 */
	public static void startChatShouhou(Context context) {
		goChat(context, "61", "0", DeviceUtil.getUniqueId(context.getApplicationContext()), "1");
	}
	
	/**
	 * Same values as the overload above, but the caller's sourceUrl is URL-encoded by the
	 * six-argument goChat.
	 */
	public static void startChatShouhou(Context context, String sourceUrl) {
	  goChat(context, "61", "0", DeviceUtil.getUniqueId(context.getApplicationContext()), sourceUrl, "1");
	}

	/**
	 * Pre-sales chat differs from the after-sales chat only in arr1 "87" and rukou "0".
	 */
	public static void startChatShouqian(Context context) {
		goChat(context, "87", "0", DeviceUtil.getUniqueId(context.getApplicationContext()), "0");
	}
	
	public static void startChatShouqian(Context context, String sourceUrl) {
	  goChat(context, "87", "0", DeviceUtil.getUniqueId(context.getApplicationContext()), sourceUrl, "0");
	}

	public static void startChoosePay(Context context, String orderId) {
		Intent chooseIntent = new Intent(context, ChoosePayActivity.class);
		chooseIntent.putExtra("orderId", orderId);
		context.startActivity(chooseIntent);
	}

	/**
	 * Same target and "orderId" as startChoosePay, plus the boolean "isFromComfirmOrder".
	 */
	public static void startChoosePayByH5(Context context, String orderId, boolean isFromComfirmOrder) {
		Intent chooseIntent = new Intent(context, ChoosePayActivity.class);
		chooseIntent.putExtra("orderId", orderId);
		chooseIntent.putExtra("isFromComfirmOrder", isFromComfirmOrder);
		context.startActivity(chooseIntent);
	}

	public static void startCollectionDirectory(Context context) {
		Intent intent = new Intent(context, CollectionActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Requires an Activity because it uses startActivityForResult with request code 1000. The
	 * caller's onActivityResult must check for 1000 to receive the payment result.
	 */
	public static void startCommonPay(Activity context, String orderId, String paytypeCode) {
		Intent chooseIntent = new Intent(context, CommonPayActivity.class);
		chooseIntent.putExtra("orderId", orderId);
		chooseIntent.putExtra("payTypeCode", paytypeCode);
		context.startActivityForResult(chooseIntent, 1000);
	}

	/**
	 * The zip path string is passed as is under "zipPath".
	 */
	public static void startCustomPlugin(Context context, String zipPath) {
		Intent intent = new Intent(context, CustomPluginActivity.class);
		intent.putExtra("zipPath", zipPath);
		context.startActivity(intent);
	}

	public static void startEKaTongPay(Context context, String orderId) {
		Intent chooseIntent = new Intent(context, EKaTongPayActivity.class);
		chooseIntent.putExtra("orderId", orderId);
		context.startActivity(chooseIntent);
	}

	public static void startGuide(Context context) {
		Intent intent = new Intent(context, UpdateGuideActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Unlike goHome, this always starts a new MainActivity at "currentPosition" 0 and finishes
	 * nothing, so existing screens stay on the back stack.
	 */
	public static void startHome(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("currentPosition", 0);
		context.startActivity(intent);
	}

	/**
	 * Passes the URL unchanged under "url", without the PDF rewriting done in startWebview.
	 */
	public static void startLoadingCustomPlugin(Context context, String url) {
		Intent intent = new Intent(context, LoadingCustomPluginActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Calls LoginUtil.setLogin with false before opening the login screen. startMyEvaluateActivity
	 * and startOrderList go through this call whenever the user is not logged in.
	 */
	public static void startLogin(Context context) {
		LoginUtil.getInstance().setLogin(context, false);
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static void startMessageCenter(Context context) {
		// Records "MyNews" on every call. goNotifyActivity also arrives here.
		KadStatisticsUtil.record(context, "MyNews");
		context.startActivity(new Intent(context, MessageCenterActivity.class));
	}

	/**
	 * Casts the Context to BasicActivity, so any other Context throws ClassCastException. The
	 * value passed as resultCode is used as the request code of startActivityForResult.
	 */
	public static void startModifyNickNameActivity(Context mContext, String NickName, String CusPic, String Sex,
			String BirthDay, int resultCode) {
		Intent intent = new Intent(mContext, ModifyNickNameActivity.class);
		intent.putExtra("NickName", NickName);
		intent.putExtra("CusPic", CusPic);
		intent.putExtra("Sex", Sex);
		intent.putExtra("BirthDay", BirthDay);
		((BasicActivity) mContext).startActivityForResult(intent, resultCode);
	}

	public static void startModifyOrderDetail(Context context, String orderId) {
		Intent intent = new Intent(context, ModifyOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	public static void startModifyPassword(Context context) {
		Intent intent = new Intent(context, ModifyPasswordActivity.class);
		context.startActivity(intent);
	}

	public static void startMyCoupon(Context context) {
		Intent intent = new Intent(context, MyCouponActivity.class);
		context.startActivity(intent);
	}

	public static void startMyEvaluateActivity(Context context) {
		// When not logged in, this routes to startLogin instead, and the evaluation event is not
		// recorded.
		if (LoginUtil.getInstance().isLogin(context.getApplicationContext())) {
			KadMobClickAgentUtil.recordUserMyEvaluation(context.getApplicationContext());
			context.startActivity(new Intent(context, MyEvaluateActivity.class));
		} else {
			ActivityUtil.startLogin(context);
		}
	}

	public static void startNewBindPhoneActivity(Context context, final String key, String phoneNumber, boolean canReg,
			int loginType) {
		Intent intent = new Intent(context, NewBindPhoneActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("loginType", loginType);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("canReg", canReg);
		context.startActivity(intent);
	}

	public static void startOrderCancel(Context context, String orderId) {
		Intent intent = new Intent(context, CancelOrderActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * 跳转至订单详情
	 * 
	 * @param context
	 * @param orderId
	 */
	public static void startOrderDetail(Context context, String orderId) {
		Intent intent = new Intent(context, NewOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	public static void startOrderList(Context context, int type) {
		if (LoginUtil.getInstance().isLogin(context.getApplicationContext())) {
			// When logged in, type 8 additionally records the unevaluated event. Every type opens
			// OrderListActivity with "type" as an int. When not logged in, it routes to
			// startLogin.
			if (type == 8) {
				KadMobClickAgentUtil.recordUserUnevaluated(context.getApplicationContext());// 记录用户未评价媒体统计
			}
			Intent intent = new Intent(context, OrderListActivity.class);
			intent.putExtra("type", type);
			context.startActivity(intent);
		} else {
			ActivityUtil.startLogin(context);
		}
	}

	public static void startPayResult(Context context, boolean success, String orderId, String reason,
			double realMoney) {
		// "success" is a boolean and "realMoney" a double, so PayResultActivity must read them
		// with matching getters.
		Intent payResultIntent = new Intent(context, PayResultActivity.class);
		payResultIntent.putExtra("success", success);
		payResultIntent.putExtra("orderId", orderId);
		payResultIntent.putExtra("reason", reason);
		payResultIntent.putExtra("realMoney", realMoney);
		context.startActivity(payResultIntent);
	}

	public static void startPersonalCustomActivity(Context context) {
		// Records the personal-tailor event before opening the screen.
		KadMobClickAgentUtil.recordUmUserCenterPersonTailor(context.getApplicationContext());
		context.startActivity(new Intent(context, PersonalCustomActivity.class));
	}

	public static void startPersonalDataActivity(Context context) {
		Intent intent = new Intent(context, PersonalDataActivity.class);
		context.startActivity(intent);
	}

	public static void startPublishEvaluateActivity(Context context, String orderId) {
		Intent intent = new Intent(context, PublishEvaluteActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * 跳转至登录注册
	 * 
	 * @param context
	 */
	public static void startRegister(Context context) {
		Intent intent = new Intent(context, RegisterNewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens CommonModuleActivity with the URL unchanged under "url".
	 */
	public static void startRemoteActivity(Context context, String url) {
		Intent intent = new Intent(context, CommonModuleActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void startSalesPromotion(Context context) {
		Intent intent = new Intent(context, SalesPromotionActivity.class);
		context.startActivity(intent);
	}

	public static void startScan(Context context) {
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivity(intent);
	}

	public static void startSearchOrderList(Context context) {
		Intent intent = new Intent(context, SearchOrderListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The phone number is stored under the key "phone".
	 */
	public static void startSecuritySetting(Context mContext, String phonenum) {
		Intent intent = new Intent(mContext, SecuritySettingActivity.class);
		intent.putExtra("phone", phonenum);
		mContext.startActivity(intent);
	}

	public static void startSetting(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	public static void startSplash(Context activity) {
		Intent intent = new Intent(activity, SplashActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * orderNum is stored under "orderId", the key the other evaluation routes use.
	 */
	public static void startThankEvaluateActivity(Context context, String orderNum) {
		Intent intent = new Intent(context, ThankEvaluateActivity.class);
		intent.putExtra("orderId", orderNum);
		context.startActivity(intent);

	}

	/**
	 * 跳转至物流信息
	 * 
	 * @param context
	 * @param orderId
	 */
	public static void startTransport(Context context, String orderId) {
		Intent orveriewIntent = new Intent(context, OrderOverViewActivity.class);
		orveriewIntent.putExtra("orderId", orderId);
		// The user id is read from the web cookies at call time, so it reflects the current cookie
		// state.
		orveriewIntent.putExtra("userId", WebViewCookieManager.getUserIdFromCookies());
		context.startActivity(orveriewIntent);
	}

	/**
	 * Delegates to startGuide, so the upgrade and guide routes open the same screen.
	 */
	public static void startUpgrade(Context context) {
		startGuide(context);
	}

	/**
	 * Records the sign-in event only when url equals the configured sign URL. Any exception in
	 * that check, such as a null config or a null sign URL, is caught and only skips the event.
	 */
	public static void startWebview(Context context, String url) {
		try {
			if (((App) context.getApplicationContext()).getGlobalConfig().getAppSignUrl().equals(url)) {
				KadMobClickAgentUtil.recordUserIntegralSign(context.getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(context, WebviewActivity.class);
		// A URL that isPdfUrl accepts and that is on the Kad domain is replaced by getPdf64Url's
		// result. Every other URL is passed unchanged.
		intent.putExtra("url",
				WebviewActivity.isPdfUrl(url) && URLUtil.isKadDomain(url) ? WebviewActivity.getPdf64Url(url) : url);
		context.startActivity(intent);
	}

	/**
	 * Passes only "orderId", like startEKaTongPay and startChoosePay.
	 */
	public static void startYaoShiKaPay(Context context, String orderId) {
		Intent chooseIntent = new Intent(context, YaoShiKaPayActivity.class);
		chooseIntent.putExtra("orderId", orderId);
		context.startActivity(chooseIntent);
	}

	/**
	 * The pickup address travels as a Serializable under "PickupAddressEntity", so that class must
	 * stay Serializable.
	 */
	public static void toCheckMap(Context context, PickupAddressEntity address) {
		Intent intent = new Intent(context, RoutePlanMap.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("PickupAddressEntity", address);
		intent.putExtras(mBundle);
		context.startActivity(intent);
	}

	/**
	 * The scanned code string is passed under "qrCode" to the pickup-order chooser.
	 */
	public static void toChoosePickupOrder(Context context, String qrCode) {
		Intent intent = new Intent(context, ChoosePickupOrder.class);
		intent.putExtra("qrCode", qrCode);
		context.startActivity(intent);
	}
}
