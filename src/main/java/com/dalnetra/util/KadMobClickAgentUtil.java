/*
 * Records user actions as analytics events through the Umeng MobclickAgent library. Each public
 * static method passes the caller's Context and one fixed event ID string, held in a private
 * constant, to MobclickAgent.onEvent. Only the product-detail tab method also sends a label. The
 * class keeps no state of its own, so the methods can be called in any order and any number of
 * times, each call reporting one occurrence.
 */
package com.dalnetra.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Holds only constants and static methods, so callers use it without creating an instance; because
 * the event ID constants are private, other classes can send them only through these methods.
 */
public class KadMobClickAgentUtil {

	/**
	 * Event ID sent by recordShareProduct, which is declared further down among the user-center
	 * methods rather than next to this constant.
	 */
	private static final String EVENT_SHARE_PRODUCT = "share_product";
	/**
	 * 登录页面点击
	 */
	private static final String EVENT_LOGIN_PAGE = "login_page";

	/**
	 * 注册页面
	 */
	private static final String EVENT_REGISTER_PAGE = "register_page";
	/**
	 * 注册弹窗
	 */
	private static final String EVENT_REGISTER_POPUP = "register_popup";

	/**
	 * 商品详情页在线问诊事件
	 */
	private static final String EVENT_PRODUCT_INQUISITIONONLINE = "product_inquisitionOnline";
	/**
	 * 商品详情页咨询事件
	 */
	private static final String EVENT_PRODUCT_CONSULTATION = "product_consultation";
	/**
	 * 订单支付页面
	 */
	private static final String EVENT_ORDER_PAY_PAGE = "order_pay_page";
	/**
	 * 商品详情页大电话点击
	 */
	private static final String EVENT_PRODUCT_DETAIL_BIGTEL = "product_detail_bigTel";
	/**
	 * 商品详情页收藏按钮点击
	 */
	private static final String EVENT_PRODUCT_DETAIL_COLLECT = "product_detail_collect";

	/**
	 * 登录失败统计
	 */
	private static final String EVENT_LOGIN_FAIL_COUNT = "login_fail_count";

	/**
	 * 登录成功统计
	 */
	private static final String EVENT_LOGIN_SUCESS_COUNT = "login_sucess_count";

	/**
	 * 注册失败统计
	 */
	private static final String EVENT_REGISTER_FAIL_COUNT = "register_fail_count";

	/**
	 * 注册成功统计
	 */
	private static final String EVENT_REGISTER_SUCESS_COUNT = "register_sucess_count";
	/**
	 * 上传处方
	 */
	private static final String EVENT_UPLOAD_PRESCRIPTION = "upload_prescription";
	/**
	 * 提交用药清单
	 */
	private static final String EVENT_SUBMIT_DRUG_LIST = "submit_drug_list";
	/**
	 * 添加用药清单
	 */
	private static final String EVENT_ADD_DRUG_LIST = "add_drug_list";
	/**
	 * 领取优惠券
	 */
	private static final String EVENT_GET_COUPON = "get_coupon";
	/**
	 * 签到
	 */
	private static final String EVENT_INTEGRAL_CHECKIN = "integral_checkIn";
	/**
	 * 患者信息
	 */
	private static final String EVENT_DRUG_USER_INFOR = "drug_user_infor";
	/**
	 * 确认填写患者信息
	 */
	private static final String EVENT_DRUG_USER_INFORSUBMIT = "drug_user_inforSubmit";
	/**
	 * 取消确认填写患者信息
	 */
	private static final String EVENT_DRUG_USER_INFORCANCEL = "drug_user_inforCancel";
	/**
	 * 我的积分
	 */
	private static final String EVENT_USER_MY_INTEGRAL = "User_My_Integral";
	/**
	 * 优惠券
	 */
	private static final String EVENT_USER_MY_COUPON = "User_My_Coupon";
	/**
	 * 我的收藏
	 */
	private static final String EVENT_USER_MY_ENSHRINE = "User_My_Enshrine";
	/**
	 * 我的足迹
	 */
	private static final String EVENT_USER_MY_FOOTMARK = "User_My_footmark";
	/**
	 * 订单
	 */
	private static final String EVENT_USER_ORDER = "User_Order";
	/**
	 * 售后服务
	 */
	private static final String EVENT_USER_AFTERSALE = "User_AfterSale";
	/**
	 * 待付款
	 */
	private static final String EVENT_USER_PAYMENT = "User_payment";
	/**
	 * 免费托药
	 */
	private static final String EVENT_USER_CONSIGNMENT = "User_consignment";
	/**
	 * 我的收货地址
	 */
	private static final String EVENT_USER_CONSIGNEE = "User_consignee";
	/**
	 * 我的待评价
	 */
	private static final String EVENT_USER_UNEVALUATED = "User_Unevaluated";
	/**
	 * 已评价
	 */
	private static final String EVENT_USER_USEEVALUATION = "User_UseEvaluation";
	/**
	 * 我的评价
	 */
	private static final String EVENT_USER_MY_EVALUATION = "User_My_Evaluation";
	/**
	 * 线上咨询
	 */
	private static final String EVENT_CUSTOMER_SERVICE = "Customer_Service";
	/**
	 * 设置
	 */
	private static final String EVENT_USER_SETTING = "User_Setting";
	/**
	 * 我的晒单福利
	 */
	private static final String EVENT_USER_SHARINGBENEFITS = "User_SharingBenefits";
	/**
	 * 积分商城
	 */
	private static final String EVENT_USER_INTEGRALMALL = "User_IntegralMall";
	/**
	 * 积分签到
	 */
	private static final String EVENT_USER_INTEGRALSIGN = "User_IntegralSign";
	/**
	 * 个人中心--点击“个人订制”按钮
	 */
	private static final String EVENT_UM_USERCENTERPERSONTAILOR = "um_UserCenterPersonTailor";
	/**
	 * 登录或注册
	 */
	private static final String EVENT_USER_LOGINORREGISTER = "User_LoginOrRegister";
	/**
	 * 添加常用药点击事件
	 */
	private static final String EVENT_PRODUCTDETAIL_ADDDRUGLIST = "ProductDetail_AddDrugList";
	/**
	 * 常用药功能指引页
	 */
	private static final String EVENT_PRODUCTDETAIL_ADDDRUGWARNING = "ProductDetail_AddDrugWarning";
	/**
	 * 常用药功能导航
	 */
	private static final String EVENT_PRODUCTDETAIL_DRUGLIST = "ProductDetail_DrugList";
	/**
	 * 图文详情，商品详情页tab
	 */
	private static final String EVENT_PRODUCTDETAIL_PICTURENAV = "ProductDetail_PictureNav";
	/**
	 * 问药帮手导航
	 */
	private static final String EVENT_PRODUCTDETAIL_ASKBYOLINE = "ProductDetail_AskByOline";
	/**
	 * 在线咨询
	 */
	private static final String EVENT_PRODUCTDETAIL_CONSULTATIONBYOLINE = "ProductDetail_ConsultationByOline";
	/**
	 * 商品详情-收藏
	 */
	private static final String EVENT_PRODUCTDETAIL_COLLECT = "ProductDetail_Collect";
	/**
	 * 支付失败
	 */
	private static final String EVENT_PAY_PAYFAIL = "pay_payFail";
	/**
	 * 支付成功
	 */
	private static final String EVENT_PAY_PAYSUCCESS = "pay_paySuccess";
	/**
	 * 订单确认页--返回购物车
	 */
	private static final String EVENT_ORDER_RETURNSHOPPINGCART = "Order_ReturnShoppingcart";
	/**
	 * 订单确认页--确认订单
	 */
	private static final String EVENT_ORDER_CONFIRM_BTNSUBMIT = "Order_Confirm_btnSubmit";
	/**
	 * 订单确认页--配送方式
	 */
	private static final String EVENT_ORDER_PAYANDDELIVERY = "Order_PayAndDelivery";
	/**
	 * 订单确认页--切换地址
	 */
	private static final String EVENT_ORDER_CHANGEADRESS = "Order_ChangeAdress";
	/**
	 * 购物车--点击“编辑”
	 */
	private static final String EVENT_CART_TOEDIT = "Cart_ToEdit";
	/**
	 * 购物车--再次购买
	 */
	private static final String EVENT_CART_TOREPURCHASE = "Cart_ToRepurchase";
	/**
	 * 购物车--去结算
	 */
	private static final String EVENT_CART_TOSETTLEMENT = "Cart_ToSettlement";
	/**
	 * 购物车--查看购物车内商品详情
	 */
	private static final String EVENT_CART_CLICKGOODS = "Cart_ClickGoods";
	/**
	 * 购物车--点击商品列表
	 */
	private static final String EVENT_CART_CLICKDRUGLIST = "Cart_ClickDrugList";

	/**
	 * Each call reports one "login_page" occurrence with no label; the Context is handed to
	 * MobclickAgent unchanged.
	 */
	public static void recordLoginPage(Context context) {
		MobclickAgent.onEvent(context, EVENT_LOGIN_PAGE);
	}

	/**
	 * The register page and the register popup are reported under separate IDs, "register_page"
	 * here and "register_popup" in the next method, so the two can be counted apart.
	 */
	public static void recordRegisterPage(Context context) {
		MobclickAgent.onEvent(context, EVENT_REGISTER_PAGE);
	}

	public static void recordRegisterPopup(Context context) {
		MobclickAgent.onEvent(context, EVENT_REGISTER_POPUP);
	}

	public static void recordOrderPayPage(Context context) {
		MobclickAgent.onEvent(context, EVENT_ORDER_PAY_PAGE);
	}

	/**
	 * The method name starts with a lowercase "product", unlike its neighbours, so callers must
	 * use that exact spelling; it sends "product_detail_bigTel".
	 */
	public static void recordproductDetailBigTel(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCT_DETAIL_BIGTEL);
	}

	/**
	 * Sends "ProductDetail_Collect" from EVENT_PRODUCTDETAIL_COLLECT, not the
	 * "product_detail_collect" string held in EVENT_PRODUCT_DETAIL_COLLECT; the two constant names
	 * differ only by one underscore.
	 */
	public static void recordProductDetail_Collect(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_COLLECT);
	}

	/**
	 * Nothing here links a failure to a success; each call simply adds one to "login_fail_count",
	 * independent of recordLoginSucessCount.
	 */
	public static void recordLoginFailCount(Context context) {
		MobclickAgent.onEvent(context, EVENT_LOGIN_FAIL_COUNT);
	}

	/**
	 * The "sucess" spelling is part of both the method name and the ID "login_sucess_count", and
	 * the ID is sent exactly as spelled.
	 */
	public static void recordLoginSucessCount(Context context) {
		MobclickAgent.onEvent(context, EVENT_LOGIN_SUCESS_COUNT);
	}

	public static void recordRegisterFailCount(Context context) {
		MobclickAgent.onEvent(context, EVENT_REGISTER_FAIL_COUNT);
	}

	/**
	 * Sends "register_sucess_count", keeping the same spelling as the login success ID.
	 */
	public static void recordRegisterSucessCount(Context context) {
		MobclickAgent.onEvent(context, EVENT_REGISTER_SUCESS_COUNT);
	}

	/**
	 * First of the user-center methods, each sending a "User_" ID with its capitalisation kept as
	 * written, here "User_My_Integral".
	 */
	public static void recordUserMyIntegral(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_MY_INTEGRAL);
	}

	public static void recordUserMyCoupon(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_MY_COUPON);
	}

	public static void recordUserMyEnshrine(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_MY_ENSHRINE);
	}

	public static void recordUserMyFootmark(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_MY_FOOTMARK);
	}

	public static void recordUserOrder(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_ORDER);
	}

	public static void recordUserAfterSale(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_AFTERSALE);
	}

	/**
	 * Sends "User_payment", with a lowercase "payment" unlike most "User_" IDs.
	 */
	public static void recordUserPayment(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_PAYMENT);
	}

	public static void recordUserConsignment(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_CONSIGNMENT);
	}

	/**
	 * Sends "share_product", the constant declared first in the class.
	 */
	public static void recordShareProduct(Context context) {
		MobclickAgent.onEvent(context, EVENT_SHARE_PRODUCT);
	}

	public static void recordUserConsignee(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_CONSIGNEE);
	}

	public static void recordUserUnevaluated(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_UNEVALUATED);
	}

	public static void recordUserUseEvaluation(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_USEEVALUATION);
	}

	public static void recordUserMyEvaluation(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_MY_EVALUATION);
	}

	/**
	 * Sends "Customer_Service", which has no "User_" prefix although it sits among the user-center
	 * methods.
	 */
	public static void recordCustomerService(Context context) {
		MobclickAgent.onEvent(context, EVENT_CUSTOMER_SERVICE);
	}

	public static void recordUserSetting(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_SETTING);
	}

	public static void recordUserSharingBenefits(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_SHARINGBENEFITS);
	}

	public static void recordUserIntegralMall(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_INTEGRALMALL);
	}

	/**
	 * Sends "User_IntegralSign"; the separate "integral_checkIn" constant is not sent by this
	 * method.
	 */
	public static void recordUserIntegralSign(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_INTEGRALSIGN);
	}

	/**
	 * Sends "um_UserCenterPersonTailor", the only ID here starting with "um_".
	 */
	public static void recordUmUserCenterPersonTailor(Context context) {
		MobclickAgent.onEvent(context, EVENT_UM_USERCENTERPERSONTAILOR);
	}

	public static void recordUserLoginOrRegister(Context context) {
		MobclickAgent.onEvent(context, EVENT_USER_LOGINORREGISTER);
	}

	public static void recordProductDetailAddDrugList(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_ADDDRUGLIST);
	}

	public static void recordProductDetailAddDrugWarning(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_ADDDRUGWARNING);
	}

	public static void recordProductDetailDrugList(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_DRUGLIST);
	}

	/**
	 * This is the only method that attaches a label. The three-argument onEvent records "#"
	 * followed by the given label under "ProductDetail_PictureNav", so a label of "spec" is sent
	 * as "#spec". String concatenation turns a null label into "#null" rather than failing.
	 */
	public static void recordProductDetailPictureNav(Context context, String label) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_PICTURENAV, "#" + label);
	}

	/**
	 * Sends "ProductDetail_AskByOline", with the "Oline" spelling kept as it appears in the ID.
	 */
	public static void recordProductDetailAskByOline(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_ASKBYOLINE);
	}

	public static void recordProductDetailConsultationByOline(Context context) {
		MobclickAgent.onEvent(context, EVENT_PRODUCTDETAIL_CONSULTATIONBYOLINE);
	}

	/**
	 * Payment failure and success go to "pay_payFail" and "pay_paySuccess". Neither takes an order
	 * or an amount, so they count occurrences only.
	 */
	public static void recordPayPayfail(Context context) {
		MobclickAgent.onEvent(context, EVENT_PAY_PAYFAIL);
	}

	public static void recordPayPaySuccess(Context context) {
		MobclickAgent.onEvent(context, EVENT_PAY_PAYSUCCESS);
	}

	/**
	 * First of the order confirmation page methods, each sending its own "Order_" ID; this one
	 * reports going back to the shopping cart.
	 */
	public static void recordOrderReturnShoppingcart(Context context) {
		MobclickAgent.onEvent(context, EVENT_ORDER_RETURNSHOPPINGCART);
	}

	public static void recordOrderConfirmBtnSubmit(Context context) {
		MobclickAgent.onEvent(context, EVENT_ORDER_CONFIRM_BTNSUBMIT);
	}

	public static void recordOrderPayAndDelivery(Context context) {
		MobclickAgent.onEvent(context, EVENT_ORDER_PAYANDDELIVERY);
	}

	/**
	 * Sends "Order_ChangeAdress", spelled exactly as the ID.
	 */
	public static void recordOrderChangeAdress(Context context) {
		MobclickAgent.onEvent(context, EVENT_ORDER_CHANGEADRESS);
	}

	/**
	 * Cart actions share the "Cart_" prefix. Like the others they send no label, so which item was
	 * edited, repurchased or settled is not recorded.
	 */
	public static void recordCartToEdit(Context context) {
		MobclickAgent.onEvent(context, EVENT_CART_TOEDIT);
	}

	public static void recordCartToRepurchase(Context context) {
		MobclickAgent.onEvent(context, EVENT_CART_TOREPURCHASE);
	}

	public static void recordCartToSettlement(Context context) {
		MobclickAgent.onEvent(context, EVENT_CART_TOSETTLEMENT);
	}

	public static void recordCartClickGoods(Context context) {
		MobclickAgent.onEvent(context, EVENT_CART_CLICKGOODS);
	}

	/**
	 * Sends "Cart_ClickDrugList". Like every method except recordProductDetailPictureNav, it takes
	 * only a Context.
	 */
	public static void recordCartClickDrugList(Context context) {
		MobclickAgent.onEvent(context, EVENT_CART_CLICKDRUGLIST);
	}

}
