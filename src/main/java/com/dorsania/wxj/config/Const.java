package com.dorsania.wxj.config;

import android.os.Environment;

import com.dalnetra.app.BuildConfig;

/**
 * The app's constants: the shop's API and page URLs (on the code's own hosts, BuildConfig.BASE_URL
 * and the others; the request layer's setting "dalnetra.server" points them at this machine's
 * server) and the other values the screens share.
 */
public class Const {
	/** The shop's API host, e.g. https://app.shop.example/ */
	public static final String BASE_URL = BuildConfig.BASE_URL;
	/** The shop's mobile pages */
	public static final String M_URL = "https://m.shop.example/";

	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/dalnetra/download";
	public static final String URL_TQ = M_URL + "chat/tq";
	public static final String URL_FOOTPRINT = M_URL + "user/footprint";
	public static final String URL_UNION_PAY_NUMBER = BASE_URL + "pay/unionpaynumber";
	public static final String URL_USER_UPLOADIMGS = BASE_URL + "user/uploadimgs";
	/** The global config (key=...) */
	public static final String URL_CONFIG_INTERFACE = BASE_URL + "config/getconfig";
	public static final String URL_KAD_LOGO = M_URL + "images/logo.png";
	/** The API host and the mobile pages' host; refresh() takes them from the global config when it names them. */
	public static String URL_API_HOST = BASE_URL;
	public static String URL_WAP = M_URL;
	/** The picture shown for a product without one; refresh() takes it from the global config. */
	public static String IMG_DEFAULT_URL = M_URL + "images/default.png";

	/**
	 * Takes the values that follow the global config from App's config (the server's domains and
	 * default picture); values it leaves empty keep what they were.
	 */
	public static void refresh() {
		App app = App.getInstance();
		GlobalConfig config = app == null ? null : app.getGlobalConfig();
		if (config == null) {
			return;
		}
		URL_API_HOST = orElse(config.getDomainApi(), URL_API_HOST);
		URL_WAP = orElse(config.getDomainWap(), URL_WAP);
		IMG_DEFAULT_URL = orElse(config.getDefaultImg(), IMG_DEFAULT_URL);
	}

	private static String orElse(String value, String otherwise) {
		return value == null || value.isEmpty() ? otherwise : value;
	}

	/** ads by place: id=one or more place ids, comma-separated */
	public static final String URL_ADS_INTERFACE = BASE_URL + "ads/getads";
	public static final String URL_HEART_BEAT = BASE_URL + "heartbeat";
	/** the recommended goods of the home page (siteid, pageIndex, pageSize, historyIds) */
	public static final String URL_INDEX_RECOMMEND = BASE_URL + "index/recommend";
	/** the home page's seckill: game (9 the morning's, 21 the afternoon's; none: the running one) */
	public static final String URL_INDEX_SECKILL = BASE_URL + "index/seckill";
	/** the home page's recommendation tabs */
	public static final String URL_INDEX_INTELLIGENT = BASE_URL + "index/intelligent";
	public static final String URL_LOCATION = BASE_URL + "location/report";
	public static final String URL_MEESAGE_PULL_BY_UUID = BASE_URL + "message/pullbyuuid";
	public static final String URL_MESSAGE_PULL_BY_USERID = BASE_URL + "message/pullbyuserid";
	/** the statistics parameters follow ("&...") */
	public static final String URL_PROMOTION = BASE_URL + "promotion/list?";
	public static final String URL_SYCLOGIN = BASE_URL + "user/syclogin";
	public static final String URL_PERSON_CUSTOM = BASE_URL + "personal/custom";
	public static final String MY_CUSTOM_URL = BASE_URL + "personal/mycustom";
	/** the chosen codes, comma-separated, follow */
	public static final String PERSONAL_CUSTOM_BASE_URL = BASE_URL + "personal/savecustom?codes=";

	/** the first-level categories (the category tab) */
	public static final String CATAGORY_FIRSTLIST_URL = BASE_URL + "category/first";
	/** the second- and third-level categories of one first-level category: parentid */
	public static final String CATAGORY_SENCONDLIST_URL = BASE_URL + "category/second";
	/** the products of a category: nodeId, page, pageSize */
	public static final String PRODUCT_LIST_BASE_URL = BASE_URL + "product/list";
	/** search: hot words, words suggested while typing (KeyWord), results (pageText, Sort, filter, filter2, PageIndex, PageSize) */
	public static final String URL_SEARCH_HOT_TAG = BASE_URL + "search/hottags";
	public static final String SEARCH_TIP_URL = BASE_URL + "search/tips";
	public static final String URL_SEARCH_RESULT = BASE_URL + "search/result";
	/** the promotions of the listed products: products=id,id,... */
	public static final String URL_SEARCH_PRODUCTACTIVITY = BASE_URL + "search/productactivity";
	/** goods recommended when a search finds nothing: keyword */
	public static final String URL_SEARCH_RECOMMEND = BASE_URL + "search/recommend";
	/** the words related to a search: historykeywords */
	public static final String URL_SEARCH_RELATE_TAG = BASE_URL + "search/relatetags";
	/** the topics of a search: keyWord */
	public static final String URL_SEARCH_TOPIC = BASE_URL + "search/topics";
	/** product detail (productId), its extensions (banner, similar goods, packages) and its picture-and-text page */
	public static final String URL_MODULE_PRODUCT = BASE_URL + "product/detail";
	public static final String URL_MODULE_EXTENDS = BASE_URL + "product/extends";
	public static final String URL_MODULE_DETAIL = BASE_URL + "product/detailpage";
	/** a product's evaluations and questions */
	public static final String URL_GET_COMMENTLIST_BY_WARECODE = BASE_URL + "product/comments";
	public static final String URL_CONSULT_REQUEST = BASE_URL + "product/consults";
	/** ask a question about a product */
	public static final String URL_SEND_CHAT = BASE_URL + "product/ask";
	/** arrival notice of goods out of stock */
	public static final String URL_GOODS_NOTIFY = BASE_URL + "product/arrivalnotice";
	/** take a coupon of the product page */
	public static final String URL_OBTAIN_COUPON = BASE_URL + "coupon/obtain";
	/** buy at once from the product page */
	public static final String URL_FASTBUY = BASE_URL + "product/fastbuy";
	/** the collect directory: add, cancel, list */
	public static final String URL_ADD_FAVORITE = BASE_URL + "favorite/add";
	public static final String URL_CANCEL_FAVORITE = BASE_URL + "favorite/cancel";
	public static final String URL_FAVORITE_LIST = BASE_URL + "favorite/list";
	/** praise and complaints */
	public static final String PRAISE_SHIT_BASE_URL = BASE_URL + "feedback/praise";

	// 购物车
	public static final String URL_CART_NEW_GETCARTVIEW = BASE_URL + "cart/getcartview";
	public static final String URL_CART_NEW_GET_SELECT_VIEW = BASE_URL + "cart/getselectview";
	public static final String URL_CART_NEW_CHANGE_QTY = BASE_URL + "cart/changeqty";
	public static final String URL_CART_NEW_DELETE_CART = BASE_URL + "cart/deletecart";
	public static final String URL_CART_NEW_UPDATE_SELECT_STATE = BASE_URL + "cart/updateselectstate";
	public static final String URL_CART_NEW_CHOOSE_GIFT_BY_ID = BASE_URL + "cart/choosegift";
	public static final String URL_CART_NEW_ORDER_SHOW = BASE_URL + "cart/ordershow";
	public static final String URL_CART_LIST = BASE_URL + "cart/list";
	public static final String URL_CAR_NUM = BASE_URL + "cart/getcartnum";
	public static final String URL_ADD_GOODS_RX = BASE_URL + "cart/addgoods";
	public static final String URL_ADD_PACKAGE_RX = BASE_URL + "cart/addpackage";
	public static final String URL_MODIFY_QUANTITY = BASE_URL + "cart/modifyquantity";
	public static final String URL_DELETE_CART = BASE_URL + "cart/delete";
	// 临时购物车
	public static final String URL_TEMP_CART_LIST = BASE_URL + "tempcart/list";
	public static final String URL_TEMP_CART_COMFIRM = BASE_URL + "tempcart/comfirm";
	public static final String URL_TEMP_CART_SUBMIT = BASE_URL + "tempcart/submit";
	// 确认订单
	public static final String URL_NEW_COMFIRM_ORDER = BASE_URL + "order/newcomfirmorder";
	public static final String URL_COMFIRM_ORDER = BASE_URL + "order/comfirmorder";
	public static final String URL_SUBMIT_ORDER = BASE_URL + "order/submitorder";
	public static final String URL_MODIFY_FREIGHT = BASE_URL + "order/modifyfreight";
	public static final String URL_USE_POINT = BASE_URL + "order/usepoint";
	public static final String URL_CHECK_COUPON = BASE_URL + "order/checkcoupon";
	public static final String URL_CANCEL_COUPON = BASE_URL + "order/cancelcoupon";
	public static final String URL_COUPON_LIST = BASE_URL + "order/couponlist";
	public static final String URL_INVITE_CHANGE_COUPON = BASE_URL + "coupon/invitechange";
	// 配送方式、门店自提
	public static final String URL_GET_STORE = BASE_URL + "store/getstore";
	public static final String URL_GET_LASTSTORE = BASE_URL + "store/getlaststore";
	public static final String URL_GET_STOREADDRESS = BASE_URL + "store/getstoreaddress";
	public static final String GET_STORE_REGION_URL = BASE_URL + "store/getstoreregion";
	public static final String GET_STORER_BY_AREA_URL = BASE_URL + "store/getstorebyarea";
	public static final String URL_GETSHOPCOUNTER = BASE_URL + "store/getshopcounter";
	public static final String URL_GET_PICKUPORDER = BASE_URL + "store/getpickuporder";
	public static final String URL_SURE_PICKUP = BASE_URL + "store/surepickup";
	// 支付
	public static final String URL_GETPAYTPES_V2 = BASE_URL + "pay/getpaytypesv2";
	public static final String URL_GET_SIMPLE_ORDER = BASE_URL + "pay/getsimpleorder";
	public static final String URL_ORDER_LOCK = BASE_URL + "pay/orderlock";
	public static final String URL_ALIPAY_ORDERINFO = BASE_URL + "pay/alipayorderinfo";
	public static final String URL_WX_PAY = BASE_URL + "pay/wxpay";
	public static final String URL_PAY_SUCCESS_AD = BASE_URL + "pay/paysuccessad";
	public static final String URL_COMMOM_GO_TO_PAY = M_URL + "pay/commongotopay";
	public static final String URL_EKATONG_PAY = M_URL + "pay/ekatongpay";
	public static final String URL_YAOLIANKA = M_URL + "pay/yaolianka";

	// 登录、注册、绑定、找回密码
	public static final String URL_SYCLOGIN_V2 = BASE_URL + "user/sycloginv2";
	public static final String URL_OBTAIN_CODE = BASE_URL + "user/obtaincode";
	public static final String VALIDATE_CODE_PIC = BASE_URL + "user/validatecodepic";
	public static final String URL_THIRD_LOGIN_TYPE = BASE_URL + "user/thirdlogintype";
	public static final String THIRD_LOGIN_RETURN = BASE_URL + "user/thirdloginreturn";
	public static final String URL_AUTH = BASE_URL + "user/loginauth";
	public static final String URL_EKATONG_LOGIN_V2 = M_URL + "user/ekatonglogin";
	public static final String URL_TAOBAO_LOGIN = M_URL + "user/taobaologin";
	public static final String WEIBO_REDIRECT_URL = M_URL + "weibo/callback";
	public static final String URL_LOGIN_OUT = BASE_URL + "user/logout";
	public static final String SEND_REG_SMS = BASE_URL + "user/sendregsms";
	public static final String URL_NEW_REGISTER_CODE = BASE_URL + "user/registercode";
	public static final String APP_CHECK_SMS_CAPTCHA = BASE_URL + "user/checksmscaptcha";
	public static final String URL_SECOND_REGISTER = BASE_URL + "user/register";
	public static final String URL_AGAIN_REGISTER = BASE_URL + "user/againregister";
	public static final String BIND_KAD = BASE_URL + "user/bindkad";
	public static final String REG_BIND = BASE_URL + "user/regbind";
	public static final String SEND_REG_BIND_SMS = BASE_URL + "user/sendregbindsms";
	public static final String SEND_BIND_MOBILE_SMS = BASE_URL + "user/sendbindmobilesms";
	public static final String CHECK_CUS_Bind_STATUS = BASE_URL + "user/checkcusbindstatus";
	public static final String URL_CHECK_MOBILE_BIND_STATUS = BASE_URL + "user/checkmobilebindstatus";
	public static final String URL_SEND_BIND_CUS_SMS_CODE = BASE_URL + "user/sendbindcussmscode";
	public static final String URL_BIND_CUS_PHONE = BASE_URL + "user/bindcusphone";
	public static final String URL_BIND_PHONE = BASE_URL + "user/bindphone";
	public static final String URL_BIND_MSMCODE = BASE_URL + "user/bindsmscode";
	public static final String URL_CHANGE_BIND_MSMCODE = BASE_URL + "user/changebindsmscode";
	public static final String URL_NEW_BIND = BASE_URL + "user/newbind";
	public static final String URL_NEW_FIND_PWD = BASE_URL + "user/findpwd";
	public static final String APP_GET_USERLIST = BASE_URL + "user/getuserlist";
	public static final String APP_SET_USER_PASSWORD = BASE_URL + "user/setuserpassword";
	public static final String URL_MODIFY_PASSWORD = BASE_URL + "user/modifypassword";
	// 个人中心、个人资料、账户与安全、扫码登录
	public static final String URL_PERSONAL_CENTER = BASE_URL + "user/info";
	public static final String URL_PERSONAL_CENTER_NUM = BASE_URL + "user/centernum";
	public static final String URL_SUPER_MEMBER_INFO = BASE_URL + "user/supermember";
	public static final String URL_IS_OLDUSER = BASE_URL + "user/isolduser";
	public static final String URL_USER_EDIT = BASE_URL + "user/edit";
	public static final String URL_USER_ACCOUNT_MANAGE = BASE_URL + "user/accountmanage";
	public static final String URL_USER_UNBIND = BASE_URL + "user/unbind";
	public static final String URL_SCAN_LOGIN_CONFRIM_PC = BASE_URL + "scanlogin/confirmpc";
	public static final String URL_SCAN_LOGIN_CONFRIM_APP = BASE_URL + "scanlogin/confirmapp";
	public static final String URL_SCAN_LOGIN_CANCEL_PC = BASE_URL + "scanlogin/cancelpc";
	public static final String URL_SCAN_LOGIN_CANCEL_APP = BASE_URL + "scanlogin/cancelapp";
	public static final String BLESSING_SEND = BASE_URL + "feedback/send";
	// 收货地址
	public static final String URL_ADDRESS_LIST = BASE_URL + "address/list";
	public static final String URL_ADD_ADDRESS = BASE_URL + "address/add";
	public static final String URL_MODIFY_ADDRESS = BASE_URL + "address/modify";
	public static final String URL_DELETE_ADDRESS = BASE_URL + "address/delete";
	public static final String URL_SET_DEFAULT_ADDRESS = BASE_URL + "address/setdefault";
	public static final String URL_GET_ADDRESS = BASE_URL + "address/region";
	public static final String URL_ADDRESS_MODEL = BASE_URL + "address/model";
	// 优惠券、积分、签到、邀请
	public static final String URL_ACTIVE_COUPON = BASE_URL + "coupon/active";
	public static final String URL_EXCHANGE = BASE_URL + "coupon/exchange";
	public static final String URL_EXCHANGE_VALUE = BASE_URL + "coupon/exchangevalue";
	public static final String INTEGRAL_LIST_URL = BASE_URL + "integral/list";
	public static final String GET_CONVERT_VALUE_URL = BASE_URL + "integral/convertvalue";
	public static final String URL_REQUEST_DAYSIGN = BASE_URL + "sign/daysign";
	public static final String URL_SIGN_GETINEGERAL = BASE_URL + "sign/getintegral";
	public static final String URL_SAHRE_CODE_REQUEST = BASE_URL + "invite/sharecode";
	public static final String URL_SHARE_MATCH_COUPON = BASE_URL + "invite/matchcoupon";
	// 收藏
	public static final String URL_GET_FAVORITE_LIST = BASE_URL + "favorite/mylist";
	public static final String URL_FAVORITE_DELETE_BY_IDS = BASE_URL + "favorite/deletebyids";
	// 消息中心
	public static final String URL_UNREAD_MESSAGE_COUNT = BASE_URL + "message/unreadcount";
	public static final String URL_MESSAGE_CONTENT = BASE_URL + "message/categories";
	public static final String URL_MESSAGE_CATEGORY = BASE_URL + "message/list";
	public static final String URL_MESSAGE_CATEGORY_READED = BASE_URL + "message/categoryreaded";
	public static final String URL_CATEGORYID_DELETE = BASE_URL + "message/deletecategory";
	public static final String URL_MESSAGE_CLICK = BASE_URL + "message/click";
	public static final String URL_MESSAGE_DELETE = BASE_URL + "message/delete";

	public static final String URL_ORDER_IS_LOCK = BASE_URL + "order/islock";
	public static final String URL_ORDER_AGAIN = BASE_URL + "order/orderagain";
	public static final String URL_COMFIRM_RECEIVER = BASE_URL + "order/confirmreceive";
	public static final String URL_ORDER_DEL = BASE_URL + "order/delete";
	public static final String URL_CANCEL_ORDER = BASE_URL + "order/cancel";
	public static final String URL_CANCEL_ORDER_REASON = BASE_URL + "order/cancelreason";
	public static final String URL_ORDER_CANCEL_REASON = BASE_URL + "refund/reason";
	public static final String URL_NEW_ORDER_DETAIL = BASE_URL + "order/newdetail";
	public static final String URL_ORDER_DETAIL = BASE_URL + "order/detail";
	public static final String URL_ORDER_DETAIL_INFO = BASE_URL + "order/detailinfo";
	public static final String URL_ORDER_EDIT = BASE_URL + "order/edit";
	public static final String URL_REFUND_ORDER = BASE_URL + "refund/refundorders";
	public static final String URL_EXCHANGE_ORDER = BASE_URL + "refund/exchangeorders";
	public static final String URL_APPLY_REFUND = BASE_URL + "refund/apply";
	public static final String URL_REFUND_MONEY_DETAIL = BASE_URL + "refund/moneydetail";
	public static final String URL_RETURN_REASON = BASE_URL + "refund/returnreason";
	public static final String URL_RETURN_INFO = BASE_URL + "refund/returninfo";
	public static final String URL_RETURN_FILLINFO = BASE_URL + "refund/fillinfo";
	public static final String URL_EXCHANGE_APPLY = BASE_URL + "refund/exchangeapply";
	public static final String URL_APPLY_REFUND_PRODUCT = BASE_URL + "refund/applyproduct";
	public static final String URL_MY_COMMENT_LIST = BASE_URL + "comment/mylist";
	public static final String URL_ADD_COMMENT_PAGE_SHOW = BASE_URL + "comment/addpage";
	public static final String URL_ADD_COMMENT = BASE_URL + "comment/add";
	public static final String URL_COMMENT_FINISHED_PAGESHOW = BASE_URL + "comment/finishedpage";

	public static final String HEALTH_BASE_URL = M_URL + "health/";
	public static final String HEALTHY_SHARE_URL = M_URL + "health/share";
	public static final String URL_BARCODE = BASE_URL + "product/barcode";
	public static final String URL_IDS_REQUEST = BASE_URL + "product/ids";
	public static final String URL_DEMAND = BASE_URL + "demand/submit";
	public static final String URL_NEW_DEMAND = BASE_URL + "demand/newsubmit";
	public static final String URL_DEMAND_REQUIRE = BASE_URL + "demand/require";
	public static final String URL_PATIENT_SWITCH = BASE_URL + "demand/patientswitch";
	public static final String URL_MESSAGE_READED = BASE_URL + "message/readed";
}
