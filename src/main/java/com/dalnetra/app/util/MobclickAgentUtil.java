/*
 * Sends named analytics events to Umeng's MobclickAgent through static recorders, one per tracked
 * action across shopping, search, account, health-device, binding and promotion screens. Each
 * recorder builds a fresh string map and adds the build's channel name, read from manifest
 * meta-data by getChannelName. It then adds up to two caller-supplied attributes, calls
 * MobclickAgent.onEvent and immediately MobclickAgent.flush. The class keeps no mutable state: the
 * private constants are event ids and attribute keys, and some keys share one string value across
 * different events.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static recorders. Every public method except getChannelName ends with the
 * same onEvent-then-flush pair, so a new event is added by declaring its id and key constants and
 * copying that pattern.
 */
public class MobclickAgentUtil {
    /**
     * event-3 时间管理
     */
    private static final String EVENT_DEMAND_COUNT = "demand_count";// 整体

    /**
     * event-4 换购商品
     */
    private static final String EVENT_PACKAGE_BUY = "package_buybtn_count";// 提交购买

    /**
     * event-5 商品列表页
     */
    private static final String EVENT_GOODS_LIST_COUNT = "goods_list_count";

    /**
     * event-6 商品详情页
     */
    private static final String EVENT_GOODS_DETAIL_COUNT = "goods_detail_count";// 获取商品详情成功

    /**
     * event-7用户中心
     */
    // 登录
    private static final String EVENT_LOGIN_COUNT = "login_count";// 所有登录总量
    /**
     * Attribute for the login client string on the login event; recordLoginCount passes its client
     * argument through unchanged, a null one included.
     */
    private static final String KEY_LOGIN_TYPE = "loginType";// 登录渠道类型
    // 注册
    private static final String EVENT_REGISTER_COUNT = "register_count";// 注册


    // 修改密码
    private static final String EVENT_CHANGE_PASSWORD = "change_password_count"; // 修改密码


    // 我的优惠券
    private static final String EVENT_CHANGE_COUPON = "change_coupon_count"; // 我的优惠券


    // 我的积分
    private static final String EVENT_CHANGE_POINT = "change_point_count"; // 我的积分


    /**
     * event-8首页
     */
    private static final String EVENT_HOME_COUNT = "home_count";// 首页
    /**
     * Sent by recordHomeAdCount together with KEY_PAGE, so this event is split by whatever page
     * string the caller supplies.
     */
    private static final String EVENT_HOME_AD_COUNT = "home_ad_count";// 首页轮播广告
    /**
     * Attribute name used only by the banner event; the value is the caller's page string as
     * given, with no formatting here.
     */
    private static final String KEY_PAGE = "page";// page

    /**
     * Home click event; its location attribute uses the same key string as the product-detail and
     * order-again events.
     */
    private static final String EVENT_HOME_CLICK_COUNT = "home_click_count";
    /**
     * Holds the same string as KEY_PRODUCT_DETAIL_CLICK and KEY_ORDER_LOCATION. The three
     * constants differ only in which event they accompany, so editing one leaves the other two
     * events unchanged.
     */
    private static final String KEY_LOCATION = "location";

    /**
     * Term key for the hot-search event, distinct from KEY_WORD on the typed-search event, so the
     * two events report their search term under different attribute names.
     */
    private static final String KEY_HOT_SEARCH_KEYWORD = "keyword";// 搜索词

//    商品分类快速搜索开始
    private static final String EVENT_FIRST_QUCIK_SEARCH_COUNT = "first_quick_search_count";
    /**
     * Each quick-search level has its own attribute key and its own event id. Levels one, two and
     * three are therefore counted as three separate events rather than one event with a level
     * field.
     */
    private static final String KEY_FIRST_QUCIK_SEARCH = "first_quick_search";// 快速搜索
    private static final String KEY_SECOND_QUCIK_SEARCH = "second_quick_search";// 快速搜索
    private static final String KEY_THIRD_QUCIK_SEARCH = "third_quick_search";// 快速搜索
    /**
     * Event for the second quick-search level, paired with KEY_SECOND_QUCIK_SEARCH in
     * recordSecondQuickSearchCount.
     */
    private static final String EVENT_SECOND_QUCIK_SEARCH_COUNT = "second_quick_search_count";
    private static final String EVENT_THIRD_QUCIK_SEARCH_COUNT = "third_quick_search_count";
//    商品分类选项点击
    private static final String EVENT_FIRST_CATALOG_COUNT = "first_catalog_count";
    /**
     * Shared by both catalog events; the first and second levels are told apart only by the event
     * id sent with it.
     */
    private static final String KEY_CATALOG_NAME = "catalog_name";
    private static final String EVENT_SECOND_CATALOG_COUNT = "second_catalog_count";


    // 底部栏每个选项
    private static final String EVENT_BOTTOM_MENU_COUNT = "global_bottom_menu_count";// 底部栏点击
    /**
     * Attribute holding the tapped bottom-menu entry name, filled by recordGlobalBottomMenuCount
     * from its menu argument.
     */
    private static final String KEY_GLOBAL_BOTTOM_MENU = "global_bottom_menu";// 底部栏名称



    // 注册验证码
    private static final String EVENT_REGIST_AUTHCODE = "regist_authcode_count";// 发送验证码
    // 注册时点击注册
    private static final String EVENT_REGIST_REGIST = "regist_regist_count";// 点击注册
    // 推荐码
    private static final String EVENT_GET_INVITORCODE = "invitor_code_count";// 获取专属推荐码
    // 提交购买---普通商品
    private static final String EVENT_NORMAL_COUNT = "normal_count";// 统计整体数量
    /**
     * Sent by recordNormalCount on the submit-order event, whereas the payment-success event uses
     * KEY_ONLINE_PAY_TYPE. Both recorders receive the value through a parameter named num.
     */
    private static final String KEY_PAY_TYPE = "payType";// 支付方式
    // 在线支付
    private static final String EVENT_PAY_SUCCESS = "pay_success_count";// 统计整体数量
    /**
     * Payment-method attribute for EVENT_PAY_SUCCESS; kept apart from KEY_PAY_TYPE so the submit
     * and success events carry differently named fields.
     */
    private static final String KEY_ONLINE_PAY_TYPE = "online_pay_type";// 支付方式
    // 在线聊天
    private static final String EVENT_ONLINE_CHAT_COUNT = "online_chat_count";// 在线聊天
    /**
     * Chat-type attribute, filled by recordOnlineChat from its type argument.
     */
    private static final String KEY_ONLINE_CHAT_TYPE = "online_chat_type";// 在线聊天类型

    // 商品详情
    private static final String EVENT_PRODUCT_DETAIL = "product_detail_count";// 商品详情详细点击
    /**
     * Same string as KEY_LOCATION, so product-detail clicks report their spot under the attribute
     * name location.
     */
    private static final String KEY_PRODUCT_DETAIL_CLICK = "location";// 点击详情

    // 搜索
    private static final String EVENT_SEARCH_PAGE_COUNT = "search_page_count";// 搜索进入
    /**
     * Origin attribute used only by recordShoppingCarCount.
     */
    private static final String KEY_WHERE = "where";
    /**
     * Reused by two events: recordShoppingCarCount sends it with EVENT_SHOPPING_CAR, and the
     * two-argument recordDemandCount sends it with EVENT_DEMAND_COUNT.
     */
    private static final String KEY_TYPE = "type";
    private static final String EVENT_SEARCH_COUNT = "search_count";// 搜索
    /**
     * Search-term attribute for EVENT_SEARCH_COUNT. Its case differs from the hot-search key,
     * which is keyword.
     */
    private static final String KEY_WORD = "keyWord";
    private static final String EVENT_SEARCH_RESULT_COUNT = "search_result_type_count";// 搜索结果
    /**
     * Result-type attribute for EVENT_SEARCH_RESULT_COUNT, filled from recordSearchResultCount's
     * type argument.
     */
    private static final String KEY_SEARCH_RESULT_TYPE = "search_result_type";


    private static final String EVENT_PRAISE_COUNT = "praise_count";//我的点赞

    private static final String EVENT_SIGN_COUNT = "sign_count";//签到

    private static final String EVENT_SHOPPING_CAR = "shopping_car_count";//购物车

    private static final String EVENT_RICH_SCAN_COUNT = "rich_scan_count";//扫一扫
    /**
     * Source attribute for the scan event, filled from recordRichScan's from argument.
     */
    private static final String KEY_RICH_SCAN_TYPE = "rich_scan_type";// 扫一扫

    private static final String EVENT_SHARE_COUNT = "share_count";//分享
    /**
     * Attribute that every recorder fills from getChannelName, so each event can be split by the
     * channel configured in the manifest. Its value is null when the package lookup fails.
     */
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_COLUMN_NAME = "columnName";
    /**
     * Same string as KEY_LOCATION; recordOrderAgain sends it with the order-again event.
     */
    private static final String KEY_ORDER_LOCATION = "location";
    private static final String EVENT_PERSONAL_COLUMN = "personal_center_column_count";//其它栏目
    //积分兑换
    private static final String EVENT_EXCHANGE = "order_exchange";
    /**
     * The submit and modify exchange events carry only the channel attribute.
     */
    private static final String EVENT_SUBMIT_EXCHANGE = "submit_exchange";
    private static final String EVENT_MODIFY_EXCHANGE = "modify_exchange";

    //热门搜索
    private static final String EVENT_HOT_SEARCH_COUNT = "hot_search_count";

    //再次购买
    private static final String EVENT_ORDER_AGAIN = "order_again";
    //查看订单退款金额
    private static final String EVENT_LOOK_REFUND_MONEY = "look_refund_money";

    //退款退货
    private static final String EVENT_REFUND = "order_refund";
    /**
     * Refund landing event, sent with the channel attribute only.
     */
    private static final String EVENT_REFUND_HOME = "refund_home";
    //修改退货信息
    private static final String EVENT_MODIFY_REFUND = "modify_refund";

    //联系TQ
    private static final String EVENT_CONTACT_TQ = "contact_tq";

    //健康服务
    private static final String EVENT_HEALTH_SCIENCE = "health_science_count";// 健康科普
    /**
     * recordHealthScienceCount writes this key only for a non-null name.
     */
    private static final String KEY_HEALTH_SCIENCE_NAME = "health_science_name";// 自定义科普项

    private static final String EVENT_HEALTH_ARTICLE = "health_article_count";// 健康专栏
    /**
     * Article-name attribute for the health column event, written even when the name is null.
     */
    private static final String KEY_HEALTH_ARTICLE_NAME = "health_article_type";// 自定义项

    private static final String EVENT_MEDICINE_REMIND = "medic_remind_count";// 喝药提醒
    /**
     * Medicine-name attribute for the reminder event, filled from recordMedicRemindCount's
     * medicName argument.
     */
    private static final String KEY_MEDICINE_REMIND_NAME = "add_medic_remind";// 自定义项

    private static final String EVENT_TINY_HEALTH_COUNT = "tiny_health_count";// 智能血压计
    /**
     * Device-name attribute for the blood-pressure device event.
     */
    private static final String KEY_TINY_HEALTH_TYPE = "tiny_health_type";// 自定义项

    private static final String EVENT_BLOOD_VISIT_COUNT = "blood_visit_count";// 血压测量记录
    /**
     * Attribute for the blood-pressure record event. Its recorder's parameter is also named
     * tinyName.
     */
    private static final String KEY_BLOOD_VISIT_TYPE = "blood_visit_type";// 自定义项

    private static final String EVENT_BMI_VISIT_COUNT = "bmi_visit_count";// BMI记录
    /**
     * Attribute for the BMI record event, filled the same way as the blood-record attribute.
     */
    private static final String KEY_BMI_VISIT_TYPE = "bmi_visit_type";// 自定义项

    private static final String EVENT_ADD_TINYHEALTH = "add_tinyhealth_count";// 智能绑定按钮
    /**
     * Name attribute sent when the add-device button is recorded.
     */
    private static final String KEY_ADD_TINYHEALTH_NAME = "add_tinyhealth_type";// 名称

    private static final String EVENT_CALL_SERVICE_PHONE = "call_service_phone";// 电话咨询点击

    //高血压绑定设备
    private static final String EVENT_BIND_NOW_BIND = "bind_now_bind";//不绑定
    /**
     * Each step of the device-binding flow (choosing whether to bind, going to bind, choosing a
     * device, success) has its own event id and attribute key. The steps are therefore counted
     * independently and never merged into one event.
     */
    private static final String KEY_BIND_TYPE = "bind_or_no";//名称

    private static final String EVENT_BIND_GO_BIND = "bind_go_bind";//去绑定
    /**
     * Attribute for the go-to-bind step, filled from goBindType.
     */
    private static final String KEY_GO_BIND_TYPE = "bind_type";

    private static final String EVENT_BIND_CHOICE_BIND = "bind_choice_bind";//选择绑定设备
    /**
     * Device-choice attribute for the choose-device step.
     */
    private static final String KEY_CHOICE_BIND_TYPE = "bind_choice_type";

    private static final String EVENT_BIND_OK_BIND = "bind_ok_bind";//绑定设备成功
    /**
     * Attribute for the bind-success step, filled from okType.
     */
    private static final String KEY_OK_BIND_TYPE = "bind_ok_type";

    //发生解析错误
    private static final String EVENT_GSON_ERROR = "gson_error";
    /**
     * recordGsonError stores the error name and the raw data string under these two keys exactly
     * as given, with no trimming or length cap in this class.
     */
    private static final String KEY_GSON_ERROR_NAME = "gson_error_name";
    private static final String KEY_GSON_DATA = "gson_data";

    //首页活动模块
    private static final String EVENT_HOME_SPEEDY_COUNT = "home_speedy_count";
    /**
     * Home activity-entry attribute, filled from recordHomeSpeedyEnterCount's speedyType argument.
     */
    private static final String KEY_HOME_SPEEDY = "home_speedy_type";

    //首页金刚区
    private static final String EVENT_HOME_9_SELECTED_AREA_COUNT = "home_9_selected_area_count";
    /**
     * Home nine-cell grid attribute. Its recorder also names the parameter speedyType.
     */
    private static final String KEY_HOME_9_SELECTED_AREA = "home_9_selected_area";

    //首页分类切换
    private static final String EVENT_HOME_ACTION_BAR_COUNT = "home_actionbar_count";
    /**
     * Receives the category id passed to recordHomeActionBarCount, so the home category-switch
     * event is split by id.
     */
    private static final String KEY_HOME_ACTION_BAR = "home_actionbar_type";

    //首页分期购&特卖
    private static final String EVENT_HOME_ACTIVITY_AREA_COUNT = "home_activity_area_count";
    /**
     * Attribute for the home instalment and special-sale area event.
     */
    private static final String KEY_HOME_ACTIVITY_AREA = "home_activity_area_type";

    //个人中心-个人定制
    private static final String EVENT_PERSONAL_CUSTOM_ADD_COUNT = "personal_custom_add_count";
    /**
     * Adding and deleting a personal-center item use separate events and separate keys, so the two
     * actions are counted independently.
     */
    private static final String KEY_PERSONAL_CUSTOM_ADD_TYPE = "personal_custom_add_type";
    private static final String EVENT_PERSONAL_CUSTOM_DELETE_COUNT = "personal_custom_delete_count";
    private static final String KEY_PERSONAL_CUSTOM_DELETE_TYPE = "personal_custom_delete_type";

    //个人中心-消息开关
    private static final String EVENT_CLOSE_MESSAGE_COUNT = "personal_center_close_message_count";

    //抢购
    private static final String EVENT_SECKILL = "seckill_count";// 点击立即抢购整体
    /**
     * Name attribute for the overall seckill event. Like every other seckill key, it is written
     * only when the caller's value is non-null.
     */
    private static final String KEY_CLICK = "click_name";
    private static final String KEY_SECKILL_TAP = "seckill_tap_name";
    private static final String EVENT_SECKILL_TAP = "seckill_tap_count";
    private static final String KEY_SECKILL_REMIND_NAME = "seckill_remind_name";
    private static final String EVENT_SECKILL_REMIND = "seckill_remind_count";
    private static final String KEY_SECKILL_BUY_NAME = "seckill_buy_name";
    private static final String EVENT_SECKILL_BUY = "seckill_buy";
    private static final String KEY_SECKILL_JINGXUAN_CLICK_NAME = "seckill_jingxuan_click_name";
    private static final String EVENT_SECKILL_JINGXUAN_CLICK = "seckill_jingxuan_click_count";
    private static final String KEY_SECKILL_JINGXUAN_BUY_NAME = "seckill_jingxuan_buy_name";
    private static final String EVENT_SECKILL_JINGXUAN_BUY = "seckill_jingxuan_buy_count";

    //摇一摇
    private static final String EVENT_SHAKE_CLICK_COUNT = "shake_click_count";
    /**
     * Area attribute for the shake click event; it is dropped from the map when the location
     * argument is null.
     */
    private static final String KEY_SHAKE_LOCATION = "shake_location";// 地区
    /**
     * Prize-outcome attribute on its own event, written only for a non-null isPrize.
     */
    private static final String KEY_SHAKE_PRIZE = "shake_prize";// 是否中奖
    private static final String EVENT_SHAKE_PRIZE_COUNT = "shake_prize_count";// 中奖
    /**
     * Sex attribute on its own shake event, guarded against null the same way.
     */
    private static final String KEY_SHAKE_SEX = "shake_sex";// 性别
    private static final String EVENT_SHAKE_SEX_COUNT = "shake_sex_count";// 性别
    /**
     * The three share-related events below carry only the channel attribute.
     */
    private static final String EVENT_SHARE_RULE_COUNT = "share_rule_count";
    private static final String EVENT_SHARE_CHECKCOUPON_COUNT = "share_check_coupon_count";
    private static final String EVENT_SHARE_BTN_COUNT = "share_code_btn_count";

    //签到
    private static final String EVENT_SIGN_REQUEST = "sign_request_count";
    /**
     * Request-name attribute for the sign-in request event. Unlike the seckill and shake keys, it
     * is written even when the value is null.
     */
    private static final String KEY_SIGN_REQUEST_NAME = "requestName";

    /**
     * 读取清单中的 UMENG_CHANNEL 渠道名
     */
    public static String getChannelName(Context context) {
        // Assigned on both the success path and the catch path, so the return below always has a
        // value, possibly null.
        String channelName;
        try {
            // GET_META_DATA is required because getApplicationInfo fills metaData only when that
            // flag is passed. The result is the string the manifest declares under UMENG_CHANNEL.
            channelName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught. On that path the trace is printed and null is
            // returned, and every recorder then stores null under KEY_CHANNEL.
            e.printStackTrace();
            channelName = null;
        }
        return channelName;
    }

    /**
     * 换购商品提交购买
     */
    public static void recordPakage(Context context) {
        // A fresh map per call keeps attributes from one event out of the next. This class does
        // not retain the map after handing it to onEvent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        // onEvent records the event with its attributes. flush right after asks the SDK to send
        // pending data now instead of waiting for its own schedule, and every recorder repeats
        // this pair.
        MobclickAgent.onEvent(context, EVENT_PACKAGE_BUY, map);
        MobclickAgent.flush(context);
    }

    /**
     * 需求统计
     */
    public static void recordDemandCount(Context context) {
        // Uses the same event id as the overload below but sends only the channel, so these calls
        // appear with no type value in EVENT_DEMAND_COUNT's type breakdown.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_DEMAND_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * Adds KEY_TYPE beside the channel. A null type is stored as a null map value, since HashMap
     * allows it, unlike the null-guarded recorders further down.
     */
    public static void recordDemandCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_DEMAND_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * 加入购物车
     */
    public static void recordShoppingCarCount(Context context, String where, String type) {
        // Sends three attributes: the origin, the caller's type and the channel. HashMap keeps no
        // insertion order, so the order of these puts carries no meaning.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_WHERE, where);
        map.put(KEY_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHOPPING_CAR, map);
        MobclickAgent.flush(context);
    }

    /**
     * Goods-detail event carrying only the channel.
     */
    public static void recordGoodsDetailCount(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_GOODS_DETAIL_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * 商品列表页
     */
    public static void recordGoodsListCount(Context context) {
        // List-page event with the channel as its only attribute.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_GOODS_LIST_COUNT, map);
        MobclickAgent.flush(context);
    }

    // 登录
    public static void recordLoginCount(Context context, String client) {
        // The client string goes in unchecked; a null client becomes a null value under
        // KEY_LOGIN_TYPE.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_LOGIN_TYPE, client);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_LOGIN_COUNT, map);
        MobclickAgent.flush(context);
    }


    // 修改密码
    public static void recordPersonalChangePassword(Context context) {
        // Channel-only event. The coupon and point recorders below follow the same three steps
        // with their own ids.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CHANGE_PASSWORD, map);
        MobclickAgent.flush(context);
    }

    // 我的优惠券
    public static void recordChangeCoupon(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CHANGE_COUPON, map);
        MobclickAgent.flush(context);
    }


    // 我的积分
    public static void recordChangePoint(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CHANGE_POINT, map);
        MobclickAgent.flush(context);
    }


    /**
     * Home-visit event with no attribute besides the channel.
     */
    public static void recordHomeCount(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The page argument goes under KEY_PAGE without a null check.
     */
    public static void recordHomeAdCount(Context context, String page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_PAGE, page);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_AD_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * Stores the caller's location under the shared location key for the home click event.
     */
    public static void recordHomeClickCount(Context context, String location) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_LOCATION, location);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_CLICK_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The hot-search term is stored under keyword as given, empty or null included.
     */
    public static void recordHotSearchCount(Context context, String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_HOT_SEARCH_KEYWORD, content);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOT_SEARCH_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The type argument becomes the first-level quick-search value; the second- and third-level
     * recorders below differ only in key and event id.
     */
    public static void recordFirstQuickSearchCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_FIRST_QUCIK_SEARCH, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_FIRST_QUCIK_SEARCH_COUNT, map);
        MobclickAgent.flush(context);
    }

    public static void recordSecondQuickSearchCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_SECOND_QUCIK_SEARCH, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECOND_QUCIK_SEARCH_COUNT, map);
        MobclickAgent.flush(context);
    }

    public static void recordThirdQuickSearchCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_THIRD_QUCIK_SEARCH, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_THIRD_QUCIK_SEARCH_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The first- and second-level catalog recorders put the name under the same key, so only the
     * event id separates the two levels.
     */
    public static void recordFirstCatalogCount(Context context, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CATALOG_NAME, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_FIRST_CATALOG_COUNT, map);
        MobclickAgent.flush(context);
    }

    public static void recordSecondCatalogCount(Context context, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CATALOG_NAME, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECOND_CATALOG_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    底部栏点击
    public static void recordGlobalBottomMenuCount(Context context, String menu) {
        // The menu name is stored unchecked under the bottom-menu key.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_GLOBAL_BOTTOM_MENU, menu);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BOTTOM_MENU_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    在线支付
    public static void recordPayCount(Context context, String num) {
        // The argument named num is stored as the online payment method for the payment-success
        // event.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_ONLINE_PAY_TYPE, num);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PAY_SUCCESS, map);
        MobclickAgent.flush(context);
    }

    //    提交购买---普通商品
    public static void recordNormalCount(Context context, String num) {
        // Same parameter name as recordPayCount but a different key and event, marking order
        // submission rather than payment success.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_PAY_TYPE, num);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_NORMAL_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    注册
    public static void recordRegisterCount(Context context) {
        // Registration event with the channel only.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REGISTER_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    获取专属推荐码
    public static void recordGetInvitorCode(Context context) {
        // Invitation-code event with the channel only.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_GET_INVITORCODE, map);
        MobclickAgent.flush(context);
    }

    /**
     * 发送验证码
     */
    public static void registAuthcode(Context context) {
        // Declared as Map rather than HashMap. The object is still a HashMap, so behaviour matches
        // the recorders above.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REGIST_AUTHCODE, map);
        MobclickAgent.flush(context);
    }

    /**
     * 注册时点击注册
     */
    public static void registStartcount(Context context) {
        // Register-button event with the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REGIST_REGIST, map);
        MobclickAgent.flush(context);
    }

    //    在线聊天
    public static void recordOnlineChat(Context context, String type) {
        // The channel is put first here. Key order has no effect on the map sent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_ONLINE_CHAT_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_ONLINE_CHAT_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    商品详情点击
    public static void recordProductDetail(Context context, String location) {
        // The location goes under KEY_PRODUCT_DETAIL_CLICK, whose string is location.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_PRODUCT_DETAIL_CLICK, location);
        MobclickAgent.onEvent(context, EVENT_PRODUCT_DETAIL, map);
        MobclickAgent.flush(context);
    }

    //    搜索
    public static void recordSearchCount(Context context, String word) {
        // The typed search word goes under KEY_WORD without a null check.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_WORD, word);
        MobclickAgent.onEvent(context, EVENT_SEARCH_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    进入搜索页
    public static void recordSearchPageCount(Context context) {
        // Search-page entry event carrying only the channel.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SEARCH_PAGE_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    搜索结果类型
    public static void recordSearchResultCount(Context context, String type) {
        // The result type is stored as given under KEY_SEARCH_RESULT_TYPE.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_SEARCH_RESULT_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SEARCH_RESULT_COUNT, map);
        MobclickAgent.flush(context);
    }

    //点赞成功
    public static void recordpraise(Context context) {
        // Like-success event with the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PRAISE_COUNT, map);
        MobclickAgent.flush(context);
    }

    //签到成功
    public static void recordSign(Context context) {
        // Sign-in success event with the channel only, separate from EVENT_SIGN_REQUEST.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SIGN_COUNT, map);
        MobclickAgent.flush(context);
    }

    //    个人中心栏目
    public static void recordPersonalColumn(Context context, String columnName) {
        // The column name is sent as given under KEY_COLUMN_NAME.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_COLUMN_NAME, columnName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PERSONAL_COLUMN, map);
        MobclickAgent.flush(context);
    }

    //    分享
//1:代码分享 2:商品分享 3:收藏分享 4:促销分享 5:摇一摇 6:健康
    public static void recordShares(Context context, String url, int type) {
        Map<String, String> map = new HashMap<String, String>();

        // The numeric type chooses the attribute name, so one share event counts the url under up
        // to six keys. For example, type 2 with url u yields productShare=u plus the channel. Any
        // type outside 1 to 6, such as 0 or 7, adds no url entry and the event carries only the
        // channel.
        if (type == 1) {
            map.put("codeShare", url);
        } else if (type == 2) {
            map.put("productShare", url);
        } else if (type == 3) {
            map.put("collectShare", url);
        } else if (type == 4) {
            map.put("pomotion", url);
        } else if (type == 5) {
            map.put("shake_tree", url);
        } else if (type == 6) {
            map.put("health", url);
        }

        // Added after the type branch, so the channel is present whichever branch ran, or if none
        // did.
        map.put(KEY_CHANNEL, getChannelName(context));

        MobclickAgent.onEvent(context, EVENT_SHARE_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The scan source goes under KEY_RICH_SCAN_TYPE unchecked.
     */
    public static void recordRichScan(Context context, String from) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_RICH_SCAN_TYPE, from);
        MobclickAgent.onEvent(context, EVENT_RICH_SCAN_COUNT, map);
        MobclickAgent.flush(context);
    }

    //积分兑换---点击兑换按钮
    public static void recordExchange(Context context, String name) {
        // The soruceName key is written inline here and in recordLookRefundMoney, recordRefund and
        // recordContactTQ. A change to it must be made in all four places.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", name);
        MobclickAgent.onEvent(context, EVENT_EXCHANGE, map);
        MobclickAgent.flush(context);
    }

    //积分兑换---提交兑换
    public static void recordSubmitExchange(Context context) {
        // Submit-exchange event with the channel only; recordModifyExchange below has the same
        // shape.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SUBMIT_EXCHANGE, map);
        MobclickAgent.flush(context);
    }

    //积分兑换---修改兑换
    public static void recordModifyExchange(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_MODIFY_EXCHANGE, map);
        MobclickAgent.flush(context);
    }

    //再次购买
    public static void recordOrderAgain(Context context, String location) {
        // The caller's location goes under KEY_ORDER_LOCATION, whose string is location.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_ORDER_LOCATION, location);
        MobclickAgent.onEvent(context, EVENT_ORDER_AGAIN, map);
        MobclickAgent.flush(context);
    }

    //查看订单退款金额
    public static void recordLookRefundMoney(Context context, String location) {
        // Although the parameter is named location, it is stored under soruceName, not under the
        // location key.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", location);
        MobclickAgent.onEvent(context, EVENT_LOOK_REFUND_MONEY, map);
        MobclickAgent.flush(context);
    }

    //退款退货
    public static void recordRefund(Context context, String source) {
        // The refund source is stored as given under soruceName.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", source);
        MobclickAgent.onEvent(context, EVENT_REFUND, map);
        MobclickAgent.flush(context);
    }

    //退款退货---引导页加载
    public static void recordRefundHome(Context context) {
        // Refund landing event; no attribute besides the channel.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REFUND_HOME, map);
        MobclickAgent.flush(context);
    }

    //联系TQ
    public static void recordContactTQ(Context context, String sourceName) {
        // The source name goes under soruceName for the contact event.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", sourceName);
        MobclickAgent.onEvent(context, EVENT_CONTACT_TQ, map);
        MobclickAgent.flush(context);
    }

    //修改退货/换货
    public static void recordModifyRefund(Context context) {
        // Modify-refund event with the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_MODIFY_REFUND, map);
        MobclickAgent.flush(context);
    }

    //健康科普
    public static void recordHealthScienceCount(Context context,String thirdName) {
        Map<String, String> map = new HashMap<String, String>();
        // This is the only health recorder that skips a null name. The event still fires with just
        // the channel, so null calls are counted but not attributed.
        if(thirdName!=null)
        map.put(KEY_HEALTH_SCIENCE_NAME, thirdName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HEALTH_SCIENCE, map);
        MobclickAgent.flush(context);
    }

    //健康专栏自定义项名称
    public static void recordHealthArticleCount(Context context, String articleName) {
        // No null check, unlike recordHealthScienceCount, so a null article name is stored as a
        // null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_HEALTH_ARTICLE_NAME, articleName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HEALTH_ARTICLE, map);
        MobclickAgent.flush(context);
    }

    //喝药项目名称
    public static void recordMedicRemindCount(Context context, String medicName) {
        // The medicine name goes in unchecked under KEY_MEDICINE_REMIND_NAME.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_MEDICINE_REMIND_NAME, medicName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_MEDICINE_REMIND, map);
        MobclickAgent.flush(context);
    }
    //智能血压计
    public static void recordTinyHealthCount(Context context, String tinyName) {
        // The device name is stored as given for the blood-pressure device event.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_TINY_HEALTH_TYPE, tinyName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_TINY_HEALTH_COUNT, map);
        MobclickAgent.flush(context);
    }

    //血压测量记录
    public static void recordBloodVisit(Context context, String tinyName) {
        // The argument named tinyName is stored as the blood-record type.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_BLOOD_VISIT_TYPE, tinyName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BLOOD_VISIT_COUNT, map);
        MobclickAgent.flush(context);
    }

    //bmi记录
    public static void recordBmiVisit(Context context, String tinyName) {
        // Same shape as recordBloodVisit, with the BMI key and event.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_BMI_VISIT_TYPE, tinyName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BMI_VISIT_COUNT, map);
        MobclickAgent.flush(context);
    }

    //添加智能绑定按钮
    public static void recordAddTinyHealthCount(Context context, String addTinyName) {
        // The add-device name goes in unchecked.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_ADD_TINYHEALTH_NAME, addTinyName);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_ADD_TINYHEALTH, map);
        MobclickAgent.flush(context);
    }

    //电话咨询
    public static void recordCallServicePhone(Context context) {
        // Phone-consult event with the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CALL_SERVICE_PHONE, map);
        MobclickAgent.flush(context);
    }

    //统计选择不绑定还是绑定
    public static void recordBindNowBind(Context context, String isBind) {
        // Stores whatever string the caller uses for its bind-or-not choice, so the event splits
        // by those strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_BIND_TYPE, isBind);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BIND_NOW_BIND, map);
        MobclickAgent.flush(context);
    }


    //去绑定页面
    public static void recordBindGoBind(Context context, String goBindType) {
        // Go-to-bind step, split by goBindType.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_GO_BIND_TYPE, goBindType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BIND_GO_BIND, map);
        MobclickAgent.flush(context);
    }

    //选择绑定设备
    public static void recordBindChoiceBind(Context context, String choiceType) {
        // Choose-device step, split by choiceType.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHOICE_BIND_TYPE, choiceType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BIND_CHOICE_BIND, map);
        MobclickAgent.flush(context);
    }

    //绑定设备成功
    public static void recordBindOkBind(Context context, String okType) {
        // Bind-success step, split by okType.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_OK_BIND_TYPE, okType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BIND_OK_BIND, map);
        MobclickAgent.flush(context);
    }

    //解析错误
    public static void recordGsonError(Context context, String errorName, String data) {
        // Both the error name and the raw data go in unguarded beside the channel, giving this
        // event two caller attributes.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_GSON_ERROR_NAME, errorName);
        map.put(KEY_GSON_DATA, data);
        MobclickAgent.onEvent(context, EVENT_GSON_ERROR, map);
        MobclickAgent.flush(context);
    }

    //首页活动
    public static void recordHomeSpeedyEnterCount(Context context, String speedyType) {
        // The activity type is stored as given under KEY_HOME_SPEEDY.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_HOME_SPEEDY, speedyType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_SPEEDY_COUNT, map);
        MobclickAgent.flush(context);
    }

    //首页9宫格
    public static void recordHome9SelectAreaCount(Context context, String speedyType) {
        // The argument named speedyType becomes the nine-grid attribute here.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_HOME_9_SELECTED_AREA, speedyType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_9_SELECTED_AREA_COUNT, map);
        MobclickAgent.flush(context);
    }

    //首页切换分类
    public static void recordHomeActionBarCount(Context context, String mCategoryId) {
        // Reports the category id string as the action-bar attribute value.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_HOME_ACTION_BAR, mCategoryId);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_ACTION_BAR_COUNT, map);
        MobclickAgent.flush(context);
    }

    //首页分期购&特卖
    public static void recordHomeActivityAreaCount(Context context, String type) {
        // The area type is stored unchecked under KEY_HOME_ACTIVITY_AREA.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_HOME_ACTIVITY_AREA, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_ACTIVITY_AREA_COUNT, map);
        MobclickAgent.flush(context);
    }

    //个人中心-个人定制
    public static void recordAddPersonalCustomType(Context context, String addType) {
        // The added item type goes under the add key; deletions use
        // recordDeletePersonalCustomType.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_PERSONAL_CUSTOM_ADD_TYPE, addType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PERSONAL_CUSTOM_ADD_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * Mirrors the add recorder with the delete key and event.
     */
    public static void recordDeletePersonalCustomType(Context context, String deleteType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_PERSONAL_CUSTOM_DELETE_TYPE, deleteType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PERSONAL_CUSTOM_DELETE_COUNT, map);
        MobclickAgent.flush(context);
    }

    //个人中心-消息开关
    public static void recordPersonalCloseMessage(Context context) {
        // Message-switch event with the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CLOSE_MESSAGE_COUNT, map);
        MobclickAgent.flush(context);
    }

    //抢购
    public static void recordSeckill(Context context, String buyName) {
        Map<String, String> map = new HashMap<String, String>();
        // A null name is left out of the map, yet the event is still sent with the channel. The
        // seckill and shake recorders below follow the same pattern.
        if (buyName != null) {
            map.put(KEY_CLICK, buyName);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL, map);
        MobclickAgent.flush(context);
    }

    /**
     * Tab name, dropped when null, so a null call counts as a tap with no tab attributed.
     */
    public static void recordSeckillTap(Context context, String tapName) {
        Map<String, String> map = new HashMap<String, String>();
        if (tapName != null) {
            map.put(KEY_SECKILL_TAP, tapName);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_TAP, map);
        MobclickAgent.flush(context);
    }

    /**
     * The remind name is guarded against null like the other seckill attributes.
     */
    public static void recordSeckillRemind(Context context, String remindName) {
        Map<String, String> map = new HashMap<String, String>();
        if (remindName != null) {
            map.put(KEY_SECKILL_REMIND_NAME, remindName);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_REMIND, map);
        MobclickAgent.flush(context);
    }

    /**
     * The buy name is added only when non-null.
     */
    public static void recordSeckillBuy(Context context, String name) {
        Map<String, String> map = new HashMap<String, String>();
        if (name != null) {
            map.put(KEY_SECKILL_BUY_NAME, name);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_BUY, map);
        MobclickAgent.flush(context);
    }

    //精选
    public static void recordSeckillJingXuanClick(Context context, String name) {
        // The selected-item click name is added only when non-null.
        Map<String, String> map = new HashMap<String, String>();
        if (name != null) {
            map.put(KEY_SECKILL_JINGXUAN_CLICK_NAME, name);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_JINGXUAN_CLICK, map);
        MobclickAgent.flush(context);
    }

    //精选
    public static void recordSeckillJingXuanBuy(Context context, String name) {
        // The selected-item buy name is added only when non-null.
        Map<String, String> map = new HashMap<String, String>();
        if (name != null) {
            map.put(KEY_SECKILL_JINGXUAN_BUY_NAME, name);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_JINGXUAN_BUY, map);
        MobclickAgent.flush(context);
    }

    //摇一摇
    public static void recordShakeClick(Context context, String location) {
        // The shake location is dropped from the map when null.
        Map<String, String> map = new HashMap<String, String>();
        if (location != null) {
            map.put(KEY_SHAKE_LOCATION, location);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHAKE_CLICK_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The prize flag string is added only when non-null.
     */
    public static void recordShakePrize(Context context, String isPrize) {
        Map<String, String> map = new HashMap<String, String>();
        if (isPrize != null) {
            map.put(KEY_SHAKE_PRIZE, isPrize);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHAKE_PRIZE_COUNT, map);
        MobclickAgent.flush(context);
    }

    /**
     * The sex string is added only when non-null.
     */
    public static void recordShakeSex(Context context, String sex) {
        Map<String, String> map = new HashMap<String, String>();
        if (sex != null) {
            map.put(KEY_SHAKE_SEX, sex);
        }
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHAKE_SEX_COUNT, map);
        MobclickAgent.flush(context);
    }

    //查看分享优惠券规则
    public static void recordShareRule(Context context) {
        // Share-rule event carrying the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_RULE_COUNT, map);
        MobclickAgent.flush(context);
    }

    //点击分享优惠券
    public static void recordShareCoupon(Context context) {
        // Share-coupon event carrying the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_CHECKCOUPON_COUNT, map);
        MobclickAgent.flush(context);
    }

    //点击推荐码分享优惠券
    public static void recordSharebtn(Context context) {
        // Code-share button event carrying the channel only.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_BTN_COUNT, map);
        MobclickAgent.flush(context);
    }

    //签到
    public static void recordSignRequest(Context context, String requestName) {
        // The request name is put without a null check, unlike the seckill and shake recorders, so
        // a null name becomes a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_SIGN_REQUEST_NAME, requestName);
        MobclickAgent.onEvent(context, EVENT_SIGN_REQUEST, map);
        MobclickAgent.flush(context);
    }
}
