package com.dalnetra.app.link;

/**
 * Title：web to native param manager<br>
 * Description: all mode and params of web to call native<br>
 */
public class LinkParam {

    /**
     * mode
     */
    public static final String MODE = "mode";
    /**
     * 话费充值
     */
    public static final String MODE_OF_GO_DEX = "goDex";
    /**
     * 启动
     */
    public static final String MODE_OF_SPLASH = "goSplash";
    /**
     * 首页
     */
    public static final String MODE_OF_HOME = "goHome";

    /**
     * homepage shake
     */
    public static final String MODE_OF_HOME_SHAKE = "goHomeShake";

    /**
     * setting
     */
    public static final String MODE_OF_SETTING = "goSetting";

    /**
     * login
     */
    public static final String MODE_OF_LOGIN = "goLogin";
    /**
     * 微健康
     */
    public static final String MODE_OF_MICRO_HEALTH = "goMicroHealth";
    /**
     * 兑换提货券
     */
    public static final String MODE_OF_INVITE_CODE = "goInviteCode";
    /**
     * register
     */
    public static final String MODE_OF_REGISTER = "goRegister";

    /**
     * 晃动领取
     */
    public static final String MODE_OF_SHAKE = "goShake";
    /**
     * shakeTrees
     */
    public static final String MODE_OF_SHAKE_TREES ="goShakeTrees";
    /**
     * scan
     */
    public static final String MODE_OF_SCAN = "goScan";
    /**
     * 订单详情
     */
    public static final String MODE_OF_ORDER_DETAIL = "goOrderDetail";
    /**
     * 个人设置--修改密码
     */
    public static final String MODE_OF_MODIFY_PASSWORD = "goModifyPassword";
    /**
     * order detail
     */
    public static final String PARAM_OF_ORDER_DETAIL = "orderId";

    /**
     * native call h5-router-js
     */
    public static final String MODE_OF_WEBVIEW = "openUrl";

    /**
     * webview url param key (for native go webview)
     */
    public static final String PARAM_OF_URL = "url";
    /**
     * webview default param
     */
    public static final String PARAM_OF_WEBVIEW_DEFAULT = "url";
    /**
     * webview other param key (for native go webview)
     */
    public static final String PARAM_OF_WEBVIEW_OTHER = "p0";

    /**
     * product detail
     */
    public static final String MODE_OF_PRODUCT_DETAIL = "goGoodsDetail";

    /**
     * productId param key  (for native go product detail)
     */
    public static final String PARAM_OF_PRODUCT_DETAIL_DEFAULT = "productId";

    /**
     * other param key  (for native go product detail
     */
    public static final String PARAM_OF_PRODUCT_DETAIL_OTHER = "p0";

    /**
     * product list
     */
    public static final String MODE_OF_PRODUCT_LIST = "goGoodsList";

    /**
     * nodeId param key (for native go product list)
     */
    public static final String PARAM_OF_PRODUCT_LIST_NODE_ID = "nodeId";

    /**
     * nodeName param key (for native go product list)
     */
    public static final String PARAM_OF_PRODUCT_LIST_NODE_NAME = "nodeName";

    /**
     * 顶级分类
     */
    public static final String MODE_OF_CATEGORY = "goCategory";


    /**
     * search
     */
    public static final String MODE_OF_SEARCH = "goSearch";

    /**
     * home 搜索
     */
    public static final String MODE_OF_SEARCH_LIST = "goSearchList";


    /**
     * keyword param key (for native go home search)
     */
    public static final String PARAM_OF_SEARCH_KEY_WORD = "keyWord";

    /**
     * cart index
     */
    public static final String MODE_OF_CART = "goCart";

    /**
     * Pay action
     */

    /**
     * Ekatong pay
     */
    public static final String MODE_OF_EKATONG_PAY = "goEKaTongPay";
    /**
     * order id param key(for eKaTong pay)
     */
    public static final String PARAM_OF_EKATONG_PAY = "orderId";

    /***
     * Yaoshika pay
     */
    public static final String MODE_OF_YAOSHIKA_PAY = "goYaoShiKaPay";

    /**
     * order id param key
     */
    public static final String PARAM_OF_YAOSHIKA_PAY = "orderId";

    /**
     * choose pay
     */
    public static final String MODE_OF_CHOOSE_PAY = "goChoosePay";

    /**
     * order id param key (for choose pay)
     */
    public static final String PARAM_OF_CHOOSE_PAY = "orderId";

    /**
     * 我的-全部订单
     */
    public static final String MODE_OF_ORDER_LIST = "goOrderList";

    /**
     * 我的-全部订单 -(子项)
     */
    public static final String PARAM_OF_ORDER_LIST = "type";

    /**
     * 我的-消息中心
     */
    public static final String MODE_OF_MESSAGE_CENTER = "goMessageCenter";

    /**
     * 我的-微健康
     */
    public static final String MODE_OF_MY_TINY_HEALTH = "goMyTinyHealth";


    /**
     * 我的-用药提醒
     */
    public static final String MODE_OF_MEDICINE_REMIND = "goMedicineRemind";

    /**
     * 我的-用药助手-首次设置用药提醒
     */
    public static final String MODE_OF_ADD_MEDICREMIND = "goAddMedicRemind";

    /**
     * 我的-用药助手-首次设置用药提醒-药品名称
     */
    public static final String PARAM_OF_ADD_MEDICREMIND = "name";

    /**
     * 我的-用药助手-领取药品
     */
    public static final String MODE_OF_TAKE_MEDICREMIND = "goTakeMedicRemind";
    /**
     * 快速查药
     */
    public static final String MODE_OF_QUICK_SEARCH_MEDICINE = "goQuickSearchMedicine";
    /*

     * 我的-我的资料
     */
    public static final String MODE_OF_PERCEN_CENTER = "goPercenCenter";
    /**
     * 我的-积分
     */
    public static final String MODE_OF_MY_INTEGRAL = "goMyIntegral";
    /**
     * 我的-活动
     *
     */
    public static final String MODE_OF_PROMOTION = "goPromotion";
    /**
     * 活动-配送
     *
     */
    public static final String MODE_OF_TRAN_SPORT = "goTranSport";
    /**
     * 活动-配送 订单id
     *
     */
    public static final String PARAM_OF_TRAN_SPORT = "orderId";

    /**
     * 秒杀
     *
     */
    public static final String MODE_OF_SECKILL = "goSeckill";

    /**
     * 提货码
     *
     */
    public static final String MODE_OF_SHARE_CODE = "goShareCode";
    /**
     * Scanner history 扫码历史记录
     */
    public static final String  MODE_OF_SCANNER_HISTORY= "goScannerHistory";
    /**
     * 聊天对话列表
     */
    public static final String MODE_OF_CHAT_CENTER = "goChatCenter";
    /**
     * 个人定制
     */
    public static final String MODE_OF_PERSONAL_CUSTOM = "goPersonalCustom";

    /**
     * 主页条码
     */
    public static final String MODE_OF_BAR_CODE = "goBarCode";

    /**
     * i 交流
     */
    public static final String   MODE_OF_HEALTH_SCIENCE = "goHealthScience";
    /**
     * i 交流-我的评价
     */
    public static final String   MODE_OF_MY_EVALUATE = "goMyEvaluate";
    /**
     * i 交流-问题求助
     */
    public static final String MODE_OF_NEW_DEMAND = "goNewDemand";
    /**
     * i 交流-提交开单类型
     */
    public static final String PARAM_OF_NEW_DEMAND_TYPE="type";
    /**
     * i 交流--提交开单类型--创建名称
     */
    public static final String PARAM_OF_NEW_DEMAND_ID="id";
    /**
     * i 交流-提交开单类型--处方预约数量
     */
    public static final String  PARAM_OF_NEW_DEMAND_QTY="qty";
    /**
     * 列表订单详情
     */
    public static final String MODE_OF_ORDER_OVERVIEW = "goOrderOverView";
    /**
     * 列表订单详情-订单id
     */
    public static final String PARAM_OF_ORDER_OVERVIEW_ORDERID = "orderId";
    /**
     * 列表订单详情-userId
     */
    public static final String PARAM_OF_ORDER_OVERVIEW_USERID = "userId";



    /**
     * 个人设置
     */
//解绑手机号
    public static final String  MODE_OF_SECURITY_SETTING = "goSecuritySetting";
    /**
     * Key of the value sent with goSecuritySetting. Like the other PARAM_ keys, it only has to be
     * unique within its own mode. Several modes reuse "orderId", and PARAM_OF_URL and
     * PARAM_OF_WEBVIEW_DEFAULT are both "url". Constants with equal values name the same key, so
     * they can be swapped for each other.
     */
    public static final String  PARAM_OF_SECURITY_SETTING = "phone";

    /**
     *
     * app自动更新
     */
    public static final String MODE_OF_UPGRADE = "goUpgrade";



	/*
     * 启动自定义服务
	 */

    public static final String MODE_OF_START_PLUGIN="startCustomPlugin";

    /**
     * 启动-全额退款、全部退款
     */
    public static final String MODE_OF_REFUND = "goRefund";

    /**
     * 我的卡券
     */
    public static final String MODE_OF_MY_COUPON = "goMyCoupon";

    /**
     * 取消订单
     */
    public static final String MODE_OF_ORDER_CANCEL = "goOrderCancel";
    /**
     * 取消订单-订单Id
     */
    public static final String PARAM_OF_ORDER_CANCEL = "orderId";


    /**
     * The string values below are what a web page sends as the value of MODE. The Java names can
     * be renamed freely. Changing a value means pages that still send the old string no longer
     * match that mode. This class declares no PARAM_ key for any of the modes below.
     */
    public static final String MODE_OF_TO_BLOODPRESSURE="goToBloodPressure";
    /**
     * The value keeps the upper-case BMI. The stored string, not the constant name, is what a
     * sender's mode has to equal.
     */
    public static final String MODE_OF_TO_BMI="goToBMI";
    /**
     * Matched as the exact string goToPraiseShits. It must stay spelled this way for as long as
     * senders use it.
     */
    public static final String MODE_OF_TO_PRAISE_SHITS="goToPraiseShits";
    /**
     * goCollectionDirectory is a mode of its own, with no parameter key defined here.
     */
    public static final String MODE_OF_COLLECTION_DIRECTORY="goCollectionDirectory";
    /**
     * Note the capital P in goFootPrint. The constant name has no inner capital, but only the
     * value matters when matching.
     */
    public static final String MODE_OF_FOOTPRINT="goFootPrint";
    /**
     * goShoppingCar is a different value from MODE_OF_CART ("goCart"). A handler checking one of
     * them does not see requests sent with the other.
     */
    public static final String MODE_OF_SHOPPING_CAR="goShoppingCar";
    /**
     * goSign, like the modes above it, carries no declared parameter key.
     */
    public static final String MODE_OF_SIGN="goSign";
}
