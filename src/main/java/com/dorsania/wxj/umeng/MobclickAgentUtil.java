/*
 * Records user actions as analytics events through the Umeng MobclickAgent SDK, and configures
 * that SDK at startup. Each public record method builds a new HashMap of string attributes, adds
 * the channel name from getChannelName under the "channel" key, and passes the map with a fixed
 * event ID to MobclickAgent.onEvent. The private constants pair event IDs with attribute keys, and
 * some keys share the same string value across different events. The only state is static final
 * strings, so the methods share nothing but the SDK. preInitUmengConfig supplies the app key and
 * channel, and initUmengConfig calls UMConfigure.init; this class does not enforce any order
 * between these calls or the record calls.
 */
package com.dorsania.wxj.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 友盟数据统计工具类
 */
public class MobclickAgentUtil {
    /**
     * Used only by the one-argument preInitUmengConfig; the two-argument overload takes its key
     * from the caller instead.
     */
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    /**
     * Added to the map of every record method, with the value from getChannelName, so each event
     * can be split by channel.
     */
    private static final String KEY_CHANNEL = "channel";
    //登录
    private static final String EVENT_LOGIN_COUNT = "login_count";
    /**
     * Attribute for recordLoginCount; the caller decides the login type string.
     */
    private static final String KEY_LOGIN_TYPE = "loginType";

    //注册
    private static final String EVENT_REGISTER_COUNT = "register_count";
    /**
     * Sent by registAuthcode, while EVENT_REGIST_REGIST is sent by registStartcount. Both are
     * separate from EVENT_REGISTER_COUNT, which recordRegisterCount sends.
     */
    private static final String EVENT_REGIST_AUTHCODE = "regist_authcode_count";
    private static final String EVENT_REGIST_REGIST = "regist_regist_count";

    //保存购物车数量统计
    private static final String EVENT_SHOPPING_CAR_COUNT = "shopping_car_count";

    /**
     * KEY_WHERE and KEY_TYPE are both filled by recordShoppingCarCount. KEY_TYPE is also used by
     * the two-argument recordDemandCount.
     */
    private static final String KEY_WHERE = "where";
    private static final String KEY_TYPE = "type";

    //支付
    private static final String EVENT_NORMAL_COUNT = "normal_count";
    /**
     * recordNormalCount fills KEY_PAY_TYPE. recordPayCount sends EVENT_PAY_SUCCESS with
     * KEY_ONLINE_PAY_TYPE, so the two payment events use different attribute names.
     */
    private static final String KEY_PAY_TYPE = "payType";
    private static final String EVENT_PAY_SUCCESS = "pay_success_count";
    private static final String KEY_ONLINE_PAY_TYPE = "online_pay_type";

    //搜索统计
    private static final String EVENT_SEARCH_COUNT = "search_count";
    /**
     * The value "keyWord" differs in case from KEY_HOT_SEARCH_KEYWORD ("keyword"), so the two
     * search events report under distinct attribute names.
     */
    private static final String KEY_WORD = "keyWord";

    /**
     * recordSearchPageCount sends this event with only the channel attribute.
     */
    private static final String EVENT_SEARCH_PAGE_COUNT = "search_page_count";

    /**
     * recordHotSearchCount fills this key with the tapped keyword.
     */
    private static final String EVENT_HOT_SEARCH_COUNT = "hot_search_count";
    private static final String KEY_HOT_SEARCH_KEYWORD = "keyword";


    //分享统计
    private static final String EVENT_SHARE_COUNT = "share_count";
    /**
     * These share-related events and EVENT_PRAISE_COUNT carry no attribute beyond the channel.
     */
    private static final String EVENT_SHARE_BTN_COUNT = "share_code_btn_count";
    private static final String EVENT_SHARE_RULE_COUNT = "share_rule_count";
    private static final String EVENT_SHARE_CHECKCOUPON_COUNT = "share_check_coupon_count";
    private static final String EVENT_PRAISE_COUNT = "praise_count";

    //签到相关统计
    private static final String EVENT_SIGN_COUNT = "sign_count";
    /**
     * recordSignRequest puts the caller's name under KEY_SIGN_REQUEST_NAME. recordSign sends
     * EVENT_SIGN_COUNT with only the channel.
     */
    private static final String EVENT_SIGN_REQUEST = "sign_request_count";
    private static final String KEY_SIGN_REQUEST_NAME = "requestName";
    //换优惠券
    private static final String EVENT_CHANGE_COUPON = "change_coupon_count";
    //兑换积分
    private static final String EVENT_CHANGE_POINT = "change_point_count";


    //在线咨询统计
    private static final String EVENT_ONLINE_CHAT_COUNT = "online_chat_count";
    /**
     * Attribute for recordOnlineChat.
     */
    private static final String KEY_ONLINE_CHAT_TYPE = "online_chat_type";

    //售后相关统计
    private static final String EVENT_REFUND_HOME = "refund_home";
    /**
     * recordRefund and recordExchange use these IDs, but their extra attribute key is a string
     * literal in each method rather than a constant here.
     */
    private static final String EVENT_REFUND = "order_refund";
    private static final String EVENT_EXCHANGE = "order_exchange";

    //全局统计
    private static final String EVENT_BOTTOM_MENU_COUNT = "global_bottom_menu_count";
    /**
     * recordGlobalBottomMenuCount fills this with the menu string.
     */
    private static final String KEY_GLOBAL_BOTTOM_MENU = "global_bottom_menu";

    //页面统计
    private static final String KEY_PAGE = "page";

    //打开、拨打电话
    private static final String EVENT_CALL_SERVICE_PHONE = "call_service_phone";


    //快速搜索
    private static final String EVENT_FIRST_QUCIK_SEARCH_COUNT = "first_quick_search_count";
    /**
     * Each quick-search level has its own event ID and attribute key pair, so the three levels
     * report as separate events.
     */
    private static final String KEY_FIRST_QUCIK_SEARCH = "first_quick_search";

    private static final String EVENT_SECOND_QUCIK_SEARCH_COUNT = "second_quick_search_count";
    private static final String KEY_SECOND_QUCIK_SEARCH = "second_quick_search";

    private static final String EVENT_THIRD_QUCIK_SEARCH_COUNT = "third_quick_search_count";
    private static final String KEY_THIRD_QUCIK_SEARCH = "third_quick_search";

    ///搜索结果页统计
    private static final String EVENT_SEARCH_RESULT_COUNT = "search_result_type_count";
    /**
     * Attribute for recordSearchResultCount.
     */
    private static final String KEY_SEARCH_RESULT_TYPE = "search_result_type";

    ///一级分类统计
    private static final String EVENT_FIRST_CATALOG_COUNT = "first_catalog_count";
    /**
     * Shared by the first- and second-level catalog events. Both put the catalog name under the
     * same attribute, and the level is told apart only by the event ID.
     */
    private static final String KEY_CATALOG_NAME = "catalog_name";

    ///二级分类统计
    private static final String EVENT_SECOND_CATALOG_COUNT = "second_catalog_count";

    //首页统计
    private static final String EVENT_HOME_AD_COUNT = "home_ad_count";
    /**
     * recordHomeCount sends this with only the channel. EVENT_HOME_AD_COUNT instead carries its
     * location under KEY_PAGE.
     */
    private static final String EVENT_HOME_COUNT = "home_count";

    /**
     * recordHomeClickCount fills KEY_LOCATION, not KEY_CLICK. In this class KEY_CLICK is read only
     * by recordSeckill.
     */
    private static final String EVENT_HOME_CLICK_COUNT = "home_click_count";
    private static final String KEY_CLICK = "click_name";
    private static final String KEY_LOCATION = "location";

    /**
     * Each of the following home-screen areas pairs one event ID with one type key, filled by its
     * own record method.
     */
    private static final String EVENT_HOME_ACTION_BAR_COUNT = "home_actionbar_count";
    private static final String KEY_HOME_ACTION_BAR = "home_actionbar_type";

    private static final String EVENT_HOME_9_SELECTED_AREA_COUNT = "home_9_selected_area_count";
    private static final String KEY_HOME_9_SELECTED_AREA = "home_9_selected_area";

    private static final String EVENT_HOME_ACTIVITY_AREA_COUNT = "home_activity_area_count";
    private static final String KEY_HOME_ACTIVITY_AREA = "home_activity_area_type";

    private static final String EVENT_HOME_SPEEDY_COUNT = "home_speedy_count";
    private static final String KEY_HOME_SPEEDY = "home_speedy_type";

    //商品列表
    private static final String EVENT_GOODS_LIST_COUNT = "goods_list_count";
    //商品详情
    private static final String EVENT_GOODS_DETAIL_COUNT = "goods_detail_count";
    //产品详情
    private static final String EVENT_PRODUCT_DETAIL = "product_detail_count";
    /**
     * Same string as KEY_LOCATION and KEY_ORDER_LOCATION. They never meet in one map, because each
     * belongs to a different event.
     */
    private static final String KEY_PRODUCT_DETAIL_CLICK = "location";
    //产品json解析错误
    private static final String EVENT_GSON_ERROR = "gson_error";
    /**
     * recordGsonError fills KEY_GSON_ERROR_NAME with its location argument and KEY_GSON_DATA with
     * its data argument.
     */
    private static final String KEY_GSON_ERROR_NAME = "gson_error_name";
    private static final String KEY_GSON_DATA = "gson_data";

    //订单列表再次购买
    private static final String EVENT_ORDER_AGAIN = "order_again";
    /**
     * Attribute for recordOrderAgain.
     */
    private static final String KEY_ORDER_LOCATION = "location";

    //商品秒杀
    private static final String EVENT_SECKILL = "seckill_count";
    /**
     * Used by recordSeckillBuy. recordSeckill sends EVENT_SECKILL under KEY_CLICK instead.
     */
    private static final String KEY_SECKILL_BUY_NAME = "seckill_buy_name";

    //商品秒杀购买
    private static final String EVENT_SECKILL_BUY = "seckill_buy";
    //秒杀提醒
    private static final String EVENT_SECKILL_REMIND = "seckill_remind_count";
    /**
     * recordSeckillRemind adds this only when its name is non-null.
     */
    private static final String KEY_SECKILL_REMIND_NAME = "seckill_remind_name";

    //秒杀 点击大图进入
    private static final String EVENT_SECKILL_TAP = "seckill_tap_count";
    /**
     * recordSeckillTap adds this only when its name is non-null.
     */
    private static final String KEY_SECKILL_TAP = "seckill_tap_name";

    //套餐购买
    private static final String EVENT_PACKAGE_BUY = "package_buybtn_count";

    //秒杀精选购买
    private static final String EVENT_SECKILL_JINGXUAN_BUY = "seckill_jingxuan_buy_count";
    /**
     * The buy and click events below are filled by recordSeckillJingXuanBuy and
     * recordSeckillJingXuanClick. Each skips its name attribute when the name is null.
     */
    private static final String KEY_SECKILL_JINGXUAN_BUY_NAME = "seckill_jingxuan_buy_name";

    //秒杀精选点击
    private static final String EVENT_SECKILL_JINGXUAN_CLICK = "seckill_jingxuan_click_count";
    private static final String KEY_SECKILL_JINGXUAN_CLICK_NAME = "seckill_jingxuan_click_name";

    //个人中心
    private static final String EVENT_DEMAND_COUNT = "demand_count";

    //模板消息跳转
    private static final String EVENT_MODIFY_REFUND = "modify_refund";
    /**
     * These IDs are sent by recordModifyExchange, recordSubmitExchange and recordLookRefundMoney.
     * Only the last one adds an attribute.
     */
    private static final String EVENT_MODIFY_EXCHANGE = "modify_exchange";
    private static final String EVENT_SUBMIT_EXCHANGE = "submit_exchange";
    private static final String EVENT_LOOK_REFUND_MONEY = "look_refund_money";

    //个人中心
    private static final String EVENT_PERSONAL_COLUMN = "personal_center_column_count";
    /**
     * recordPersonalColumn fills this. The close-message and change-password events carry only the
     * channel.
     */
    private static final String KEY_COLUMN_NAME = "columnName";
    private static final String EVENT_CLOSE_MESSAGE_COUNT = "personal_center_close_message_count";
    private static final String EVENT_CHANGE_PASSWORD = "change_password_count";

    //个人中心-自定义添加、删除
    private static final String EVENT_PERSONAL_CUSTOM_ADD_COUNT = "personal_custom_add_count";
    /**
     * The add and delete events have separate key names, so one custom type can be counted apart
     * for each action.
     */
    private static final String KEY_PERSONAL_CUSTOM_ADD_TYPE = "personal_custom_add_type";
    private static final String EVENT_PERSONAL_CUSTOM_DELETE_COUNT = "personal_custom_delete_count";
    private static final String KEY_PERSONAL_CUSTOM_DELETE_TYPE = "personal_custom_delete_type";


    //微精灵绑定
    private static final String EVENT_BIND_NOW_BIND = "bind_now_bind";
    /**
     * Each bind step has its own event and key pair, filled by recordBindNowBind,
     * recordBindChoiceBind, recordBindOkBind and recordBindGoBind.
     */
    private static final String KEY_BIND_TYPE = "bind_or_no";

    private static final String EVENT_BIND_CHOICE_BIND = "bind_choice_bind";
    private static final String KEY_CHOICE_BIND_TYPE = "bind_choice_type";

    private static final String EVENT_BIND_OK_BIND = "bind_ok_bind";
    private static final String KEY_OK_BIND_TYPE = "bind_ok_type";

    private static final String EVENT_BIND_GO_BIND = "bind_go_bind";
    private static final String KEY_GO_BIND_TYPE = "bind_type";

    //健康百科
    private static final String EVENT_HEALTH_SCIENCE = "health_science_count";
    /**
     * recordHealthScienceCount adds this only for a non-null category.
     */
    private static final String KEY_HEALTH_SCIENCE_NAME = "health_science_name";


    //健康文章
    private static final String EVENT_HEALTH_ARTICLE = "health_article_count";
    /**
     * The key value ends in "type" although the constant name ends in NAME. Callers see only the
     * key value in reports.
     */
    private static final String KEY_HEALTH_ARTICLE_NAME = "health_article_type";

    //BMI、血压访问
    private static final String EVENT_BMI_VISIT_COUNT = "bmi_visit_count";
    /**
     * The BMI and blood-pressure visits are separate events, each with its own type key.
     */
    private static final String KEY_BMI_VISIT_TYPE = "bmi_visit_type";

    private static final String EVENT_BLOOD_VISIT_COUNT = "blood_visit_count";
    private static final String KEY_BLOOD_VISIT_TYPE = "blood_visit_type";

    //添加用药提醒
    private static final String EVENT_MEDICINE_REMIND = "medic_remind_count";
    /**
     * Attribute for recordMedicRemindCount.
     */
    private static final String KEY_MEDICINE_REMIND_NAME = "add_medic_remind";

//    邀请码
    private static final String EVENT_GET_INVITORCODE = "invitor_code_count";

    //    摇一摇区域
    private static final String EVENT_SHAKE_CLICK_COUNT = "shake_click_count";
    /**
     * The three shake events each guard their single attribute against null before putting it.
     */
    private static final String KEY_SHAKE_LOCATION = "shake_location";

    private static final String EVENT_SHAKE_PRIZE_COUNT = "shake_prize_count";
    private static final String KEY_SHAKE_PRIZE = "shake_prize";

    private static final String EVENT_SHAKE_SEX_COUNT = "shake_sex_count";
    private static final String KEY_SHAKE_SEX = "shake_sex";

    //微精灵
    private static final String EVENT_TINY_HEALTH_COUNT = "tiny_health_count";
    /**
     * Attribute for recordTinyHealthCount.
     */
    private static final String KEY_TINY_HEALTH_TYPE = "tiny_health_type";

    //客服联系统计
    private static final String EVENT_CONTACT_TQ = "contact_tq";

    //添加微精灵
    private static final String EVENT_ADD_TINYHEALTH = "add_tinyhealth_count";
    /**
     * Attribute for recordAddTinyHealthCount.
     */
    private static final String KEY_ADD_TINYHEALTH_NAME = "add_tinyhealth_type";
    //丰富扫码
    private static final String EVENT_RICH_SCAN_COUNT = "rich_scan_count";
    /**
     * Attribute for recordRichScan.
     */
    private static final String KEY_RICH_SCAN_TYPE = "rich_scan_type";

    /**
     * 获取渠道来源
     */
    public static String getChannelName(Context context) {
        // Delegates to a getChannelName in another package with the same class name. Every record
        // method calls this once per event to fill KEY_CHANNEL.
        return com.dalnetra.app.util.MobclickAgentUtil.getChannelName(context);
    }

    /**
     * Each record method follows the same steps: build a new map, put the caller's value and the
     * channel, then hand the map to onEvent. No map is shared between events.
     */
    public static void recordTinyHealthCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_TINY_HEALTH_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_TINY_HEALTH_COUNT, map);
    }

    /**
     * The applyname argument is stored under KEY_ADD_TINYHEALTH_NAME without a null check.
     */
    public static void recordAddTinyHealthCount(Context context, String applyname) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_ADD_TINYHEALTH_NAME, applyname);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_ADD_TINYHEALTH, map);
    }

    /**
     * The click position goes under KEY_LOCATION ("location"), not under KEY_CLICK.
     */
    public static void recordHomeClickCount(Context context, String location) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_LOCATION, location);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_CLICK_COUNT, map);
    }

    /**
     * The channel is put before the type here. Because the map is a HashMap, insertion order has
     * no effect on the event.
     */
    public static void recordBindNowBind(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_BIND_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_BIND_NOW_BIND, map);
    }

    /**
     * Stores applyname as given; the key value "add_medic_remind" is the attribute name shown in
     * reports.
     */
    public static void recordMedicRemindCount(Context context, String applyname) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_MEDICINE_REMIND_NAME, applyname);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_MEDICINE_REMIND, map);
    }

    /**
     * Same shape as recordBindNowBind, but uses the choice-step event and key.
     */
    public static void recordBindChoiceBind(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_CHOICE_BIND_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_BIND_CHOICE_BIND, map);
    }

    /**
     * Reports the confirm step of binding under EVENT_BIND_OK_BIND.
     */
    public static void recordBindOkBind(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_OK_BIND_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_BIND_OK_BIND, map);
    }

    /**
     * Reports the go-to-bind step under EVENT_BIND_GO_BIND with KEY_GO_BIND_TYPE.
     */
    public static void recordBindGoBind(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_GO_BIND_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_BIND_GO_BIND, map);
    }

    /**
     * Only the channel is attached, so the event counts occurrences per channel.
     */
    public static void recordGetInvitorCode(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_GET_INVITORCODE, map);
    }

    /**
     * Puts the type after the channel, under KEY_BMI_VISIT_TYPE.
     */
    public static void recordBmiVisit(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_BMI_VISIT_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_BMI_VISIT_COUNT, map);
    }

    /**
     * Same steps as recordBmiVisit, with the blood-pressure event and key.
     */
    public static void recordBloodVisit(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_BLOOD_VISIT_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_BLOOD_VISIT_COUNT, map);
    }

    public static void recordHealthScienceCount(Context context, String category) {
        HashMap<String, String> map = new HashMap<>();
        // With a null category the key is left out, and the event carries only the channel.
        // Methods without this guard put a null value into the map instead.
        if (category != null)
            map.put(KEY_HEALTH_SCIENCE_NAME, category);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HEALTH_SCIENCE, map);
    }

    /**
     * No null guard: the type is stored under KEY_HEALTH_ARTICLE_NAME as given.
     */
    public static void recordHealthArticleCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_HEALTH_ARTICLE_NAME, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HEALTH_ARTICLE, map);
    }

    /**
     * The column string goes under KEY_COLUMN_NAME ("columnName").
     */
    public static void recordPersonalColumn(Context context, String column) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_COLUMN_NAME, column);
        MobclickAgent.onEvent(context, EVENT_PERSONAL_COLUMN, map);
    }

    /**
     * Channel-only event for closing the message panel in the personal centre.
     */
    public static void recordPersonalCloseMessage(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CLOSE_MESSAGE_COUNT, map);
    }

    /**
     * Channel-only event under EVENT_CHANGE_PASSWORD.
     */
    public static void recordPersonalChangePassword(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CHANGE_PASSWORD, map);
    }

    /**
     * The type goes under the add-specific key, so adds and deletes stay apart.
     */
    public static void recordAddPersonalCustomType(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PERSONAL_CUSTOM_ADD_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PERSONAL_CUSTOM_ADD_COUNT, map);
    }

    /**
     * Mirror of recordAddPersonalCustomType, using the delete event and key.
     */
    public static void recordDeletePersonalCustomType(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PERSONAL_CUSTOM_DELETE_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PERSONAL_CUSTOM_DELETE_COUNT, map);
    }

    /**
     * Channel-only event; the same is true of recordModifyRefund and recordSubmitExchange below.
     */
    public static void recordModifyExchange(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_MODIFY_EXCHANGE, map);
    }

    /**
     * Sends EVENT_MODIFY_REFUND with only the channel attribute.
     */
    public static void recordModifyRefund(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_MODIFY_REFUND, map);
    }

    /**
     * Sends EVENT_SUBMIT_EXCHANGE with only the channel attribute.
     */
    public static void recordSubmitExchange(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SUBMIT_EXCHANGE, map);
    }

    public static void recordLookRefundMoney(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        // Uses the same literal key as recordContactTQ, recordRefund and recordExchange. Renaming
        // it here alone would split that attribute across events in reports.
        map.put("soruceName", type);
        MobclickAgent.onEvent(context, EVENT_LOOK_REFUND_MONEY, map);
    }

    /**
     * Both overloads send EVENT_DEMAND_COUNT, so their counts are pooled under one event. This one
     * leaves out the KEY_TYPE attribute.
     */
    public static void recordDemandCount(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_DEMAND_COUNT, map);
    }

    /**
     * Adds the type under the generic KEY_TYPE ("type"), the same key recordShoppingCarCount uses
     * for a different event.
     */
    public static void recordDemandCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_DEMAND_COUNT, map);
    }

    /**
     * Skips the name when it is null, and still sends the event with the channel.
     */
    public static void recordSeckillJingXuanBuy(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        if (name != null)
            map.put(KEY_SECKILL_JINGXUAN_BUY_NAME, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_JINGXUAN_BUY, map);
    }

    /**
     * Same null handling as recordSeckillJingXuanBuy, with the click event and key.
     */
    public static void recordSeckillJingXuanClick(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        if (name != null)
            map.put(KEY_SECKILL_JINGXUAN_CLICK_NAME, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_JINGXUAN_CLICK, map);
    }

    /**
     * Channel-only event under EVENT_PACKAGE_BUY.
     */
    public static void recordPakage(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PACKAGE_BUY, map);
    }

    /**
     * A non-null name goes under KEY_CLICK ("click_name"), not under a seckill-specific key.
     */
    public static void recordSeckill(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        if (name != null)
            map.put(KEY_CLICK, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL, map);
    }

    /**
     * A non-null name goes under KEY_SECKILL_BUY_NAME; with a null name only the channel is sent.
     */
    public static void recordSeckillBuy(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        if (name != null)
            map.put(KEY_SECKILL_BUY_NAME, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_BUY, map);
    }

    /**
     * Same null guard; the name goes under KEY_SECKILL_REMIND_NAME.
     */
    public static void recordSeckillRemind(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        if (name != null)
            map.put(KEY_SECKILL_REMIND_NAME, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_REMIND, map);
    }

    /**
     * Same null guard; the name goes under KEY_SECKILL_TAP.
     */
    public static void recordSeckillTap(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        if (name != null)
            map.put(KEY_SECKILL_TAP, name);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECKILL_TAP, map);
    }

    /**
     * Channel-only event for the goods list.
     */
    public static void recordGoodsListCount(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_GOODS_LIST_COUNT, map);
    }

    /**
     * Channel-only event for goods detail. recordProductDetail is a separate event that carries a
     * location.
     */
    public static void recordGoodsDetailCount(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_GOODS_DETAIL_COUNT, map);
    }

    /**
     * The location is stored under KEY_PRODUCT_DETAIL_CLICK, whose value is "location".
     */
    public static void recordProductDetail(Context context, String location) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PRODUCT_DETAIL_CLICK, location);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PRODUCT_DETAIL, map);
    }

    /**
     * 错误的原因
     */
    public static void recordGsonError(Context context, String location, String data) {
        // Both strings go into the map as given, with no trimming or length cap in this method. A
        // large data payload is passed to the SDK whole.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_GSON_ERROR_NAME, location);
        map.put(KEY_GSON_DATA, data);
        MobclickAgent.onEvent(context, EVENT_GSON_ERROR, map);
    }

    /**
     * The location goes under KEY_ORDER_LOCATION, whose value is "location".
     */
    public static void recordOrderAgain(Context context, String location) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_ORDER_LOCATION, location);
        MobclickAgent.onEvent(context, EVENT_ORDER_AGAIN, map);
    }

    /**
     * The type is put as given under KEY_HOME_9_SELECTED_AREA.
     */
    public static void recordHome9SelectAreaCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_HOME_9_SELECTED_AREA, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_9_SELECTED_AREA_COUNT, map);
    }

    /**
     * The type is put as given under KEY_HOME_SPEEDY.
     */
    public static void recordHomeSpeedyEnterCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_HOME_SPEEDY, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_SPEEDY_COUNT, map);
    }

    /**
     * The type is put as given under KEY_HOME_ACTIVITY_AREA.
     */
    public static void recordHomeActivityAreaCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_HOME_ACTIVITY_AREA, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_ACTIVITY_AREA_COUNT, map);
    }

    /**
     * The type is put as given under KEY_HOME_ACTION_BAR.
     */
    public static void recordHomeActionBarCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_HOME_ACTION_BAR, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_ACTION_BAR_COUNT, map);
    }

    /**
     * The location argument is stored under KEY_PAGE ("page"), not under KEY_LOCATION.
     */
    public static void recordHomeAdCount(Context context, String location) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PAGE, location);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_AD_COUNT, map);
    }

    /**
     * Channel-only event under EVENT_HOME_COUNT.
     */
    public static void recordHomeCount(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOME_COUNT, map);
    }

    /**
     * Shares KEY_CATALOG_NAME with recordSecondCatalogCount; only the event ID differs.
     */
    public static void recordFirstCatalogCount(Context context, String catalog) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CATALOG_NAME, catalog);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_FIRST_CATALOG_COUNT, map);
    }

    /**
     * Second-level catalog event; the catalog name uses the same key as the first level.
     */
    public static void recordSecondCatalogCount(Context context, String catalog) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CATALOG_NAME, catalog);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECOND_CATALOG_COUNT, map);
    }

    /**
     * The type is put as given under KEY_SEARCH_RESULT_TYPE.
     */
    public static void recordSearchResultCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_SEARCH_RESULT_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SEARCH_RESULT_COUNT, map);
    }

    /**
     * The first quick-search level uses its own event and key pair.
     */
    public static void recordFirstQuickSearchCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_FIRST_QUCIK_SEARCH, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_FIRST_QUCIK_SEARCH_COUNT, map);
    }

    /**
     * The second quick-search level uses its own event and key pair.
     */
    public static void recordSecondQuickSearchCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_SECOND_QUCIK_SEARCH, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SECOND_QUCIK_SEARCH_COUNT, map);
    }

    /**
     * The third quick-search level uses its own event and key pair.
     */
    public static void recordThirdQuickSearchCount(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_THIRD_QUCIK_SEARCH, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_THIRD_QUCIK_SEARCH_COUNT, map);
    }

    /**
     * Channel-only event for calling the service phone.
     */
    public static void recordCallServicePhone(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CALL_SERVICE_PHONE, map);
    }

    /**
     * The menu string goes under KEY_GLOBAL_BOTTOM_MENU.
     */
    public static void recordGlobalBottomMenuCount(Context context, String menu) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_GLOBAL_BOTTOM_MENU, menu);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_BOTTOM_MENU_COUNT, map);
    }

    /**
     * The name goes under the same literal key as recordLookRefundMoney.
     */
    public static void recordContactTQ(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", name);
        MobclickAgent.onEvent(context, EVENT_CONTACT_TQ, map);
    }

    /**
     * Channel-only event under EVENT_REFUND_HOME.
     */
    public static void recordRefundHome(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REFUND_HOME, map);
    }

    /**
     * The name goes under the shared literal key with EVENT_REFUND.
     */
    public static void recordRefund(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", name);
        MobclickAgent.onEvent(context, EVENT_REFUND, map);
    }

    /**
     * Same as recordRefund, but sends EVENT_EXCHANGE.
     */
    public static void recordExchange(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put("soruceName", name);
        MobclickAgent.onEvent(context, EVENT_EXCHANGE, map);
    }

    /**
     * 在线咨询
     */
    public static void recordOnlineChat(Context context, String type) {
        // The type goes under KEY_ONLINE_CHAT_TYPE.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_ONLINE_CHAT_TYPE, type);
        MobclickAgent.onEvent(context, EVENT_ONLINE_CHAT_COUNT, map);
    }

    /**
     * Channel-only event for exchanging coupons.
     */
    public static void recordChangeCoupon(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CHANGE_COUPON, map);
    }
    /**
     * Channel-only event for exchanging points.
     */
    public static void recordChangePoint(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_CHANGE_POINT, map);
    }
    /**
     * Channel-only event for signing in; the request outcome is sent separately by
     * recordSignRequest.
     */
    public static void recordSign(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SIGN_COUNT, map);
    }

    /**
     * The name goes under KEY_SIGN_REQUEST_NAME without a null check.
     */
    public static void recordSignRequest(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_SIGN_REQUEST_NAME, name);
        MobclickAgent.onEvent(context, EVENT_SIGN_REQUEST, map);
    }

    /**
     * The name argument is stored under KEY_RICH_SCAN_TYPE.
     */
    public static void recordRichScan(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        map.put(KEY_RICH_SCAN_TYPE, name);
        MobclickAgent.onEvent(context, EVENT_RICH_SCAN_COUNT, map);
    }

    /**
     * A null type is left out, so the event then carries only the channel.
     */
    public static void recordShakeSex(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        if (type != null)
            map.put(KEY_SHAKE_SEX, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHAKE_SEX_COUNT, map);
    }

    /**
     * A null prize is left out of the map.
     */
    public static void recordShakePrize(Context context, String prize) {
        HashMap<String, String> map = new HashMap<>();
        if (prize != null)
            map.put(KEY_SHAKE_PRIZE, prize);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHAKE_PRIZE_COUNT, map);
    }

    /**
     * A null location is left out of the map.
     */
    public static void recordShakeClick(Context context, String location) {
        HashMap<String, String> map = new HashMap<>();
        if (location != null)
            map.put(KEY_SHAKE_LOCATION, location);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHAKE_CLICK_COUNT, map);
    }

    /**
     * Channel-only event for opening the search page.
     */
    public static void recordSearchPageCount(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SEARCH_PAGE_COUNT, map);
    }

    /**
     * 分享
     *
     * @param type 分享的类型 1-6
     */
    public static void recordShares(Context context, String title, int type) {
        // The type value picks which attribute name holds the title, and all six share one event
        // ID. For example, type 2 with title "A" sends {"productShare":"A","channel":...}. A type
        // outside 1 to 6, such as 0 or 7, matches no branch, so no title is stored and the event
        // carries only the channel.
        HashMap<String, String> map = new HashMap<>();
        if (type == 1)
            map.put("codeShare", title);
        else if (type == 2)
            map.put("productShare", title);
        else if (type == 3)
            map.put("collectShare", title);
        else if (type == 4)
            map.put("pomotion", title);
        else if (type == 5)
            map.put("shake_tree", title);
        else if (type == 6) {
            map.put("health", title);//健康界面分享
        }

        // The channel is added after the branch, so it is present for every type, including
        // unmatched ones.
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_COUNT, map);
    }

    /**
     * Channel-only event under EVENT_SHARE_BTN_COUNT.
     */
    public static void recordSharebtn(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_BTN_COUNT, map);
    }

    /**
     * Channel-only event under EVENT_SHARE_RULE_COUNT.
     */
    public static void recordShareRule(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_RULE_COUNT, map);
    }
    /**
     * Channel-only event under EVENT_SHARE_CHECKCOUPON_COUNT.
     */
    public static void recordShareCoupon(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHARE_CHECKCOUPON_COUNT, map);
    }
    /**
     * Channel-only event under EVENT_PRAISE_COUNT.
     */
    public static void recordpraise(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PRAISE_COUNT, map);
    }

    /**
     * 保存购物车数量数量统计
     *
     * @param whereFrom
     */
    public static void recordShoppingCarCount(Context context, String whereFrom, String type) {
        // Puts whereFrom under KEY_WHERE and type under KEY_TYPE, so one event carries both the
        // source and the type.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_WHERE, whereFrom);
        map.put(KEY_TYPE, type);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SHOPPING_CAR_COUNT, map);
    }

    /**
     * 登录次数统计
     *
     * @param loginType
     */
    public static void recordLoginCount(Context context, String loginType) {
        // The login type goes under KEY_LOGIN_TYPE ("loginType").
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_LOGIN_TYPE, loginType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_LOGIN_COUNT, map);
    }

    /**
     * 注册点击次数统计
     */
    public static void registStartcount(Context context) {
        // Sends EVENT_REGIST_REGIST, not EVENT_REGISTER_COUNT; recordRegisterCount sends the
        // latter.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REGIST_REGIST, map);
    }

    /**
     * 注册验证码点击次数统计
     */
    public static void registAuthcode(Context context) {
        // Channel-only event for the verification-code tap during registration.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REGIST_AUTHCODE, map);
    }

    /**
     * 支付方式次数统计
     */
    public static void recordNormalCount(Context context, String normalPayType) {
        // The pay type goes under KEY_PAY_TYPE, and the event is EVENT_NORMAL_COUNT.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PAY_TYPE, normalPayType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_NORMAL_COUNT, map);
    }

    /**
     * 在线支付方式次数统计
     */
    public static void recordPayCount(Context context, String onlinePayType) {
        // The online pay type goes under KEY_ONLINE_PAY_TYPE, and the event is EVENT_PAY_SUCCESS.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_ONLINE_PAY_TYPE, onlinePayType);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_PAY_SUCCESS, map);
    }

    /**
     * 注册次数
     */
    public static void recordRegisterCount(Context context) {
        // Channel-only event under EVENT_REGISTER_COUNT.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_REGISTER_COUNT, map);
    }

    /**
     * 搜索关键字次数次数
     */
    public static void recordSearchCount(Context context,String keyWord) {
        // The keyword goes under KEY_WORD ("keyWord").
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_WORD, keyWord);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_SEARCH_COUNT, map);
    }
    /**
     * 热搜点击次数
     */
    public static void recordHotSearchCount(Context context,String keyword) {
        // The keyword goes under KEY_HOT_SEARCH_KEYWORD ("keyword"), which is a separate attribute
        // from KEY_WORD.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_HOT_SEARCH_KEYWORD, keyword);
        map.put(KEY_CHANNEL, getChannelName(context));
        MobclickAgent.onEvent(context, EVENT_HOT_SEARCH_COUNT, map);
    }

    public static void initUmengConfig(Context context) {
        // No app key or channel is passed here. In this class only the preInitUmengConfig
        // overloads supply them to the SDK.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 友盟SDK预初始化
     * @param context
     */
    public static void preInitUmengConfig(Context context) {
        // Reads the channel through getChannelName, the same value the record methods attach, and
        // uses the class constant as the app key.
        UMConfigure.preInit(context, UM_APP_KEY, getChannelName(context));
    }

    /**
     * 友盟SDK预初始化
     * @param context
     */
    public static void preInitUmengConfig(Context context, String umKey) {
        // Same as the one-argument overload, except that the app key comes from the caller.
        UMConfigure.preInit(context, umKey, getChannelName(context));
    }
}
