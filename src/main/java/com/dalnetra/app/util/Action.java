/*
 * Holds the string keys that senders and receivers compare for equality, each as a public static
 * final String. Every value except ACTION_NET_STATUS_ACTION and four literals (ADDFAVARITE,
 * ADDCOUPON, CANCELFAVARITE and ADDSHOPPINGCAR) is PACKAGE_NAME joined to a suffix. Each is a
 * compile-time constant, so Java copies the value into the classes that use it. A changed value
 * therefore reaches those classes only after they are recompiled.
 */
package com.dalnetra.app.util;

/**
 * Broadcast action strings, matched exactly by senders and receivers, so changing a value cuts off
 * listeners that use the old one. The YAOSHIKA pay constants have the same values as the EKATONG
 * ones, e.g. both success actions equal "com.dalnetra.app.action.ekatong.pay.success". A receiver
 * for one therefore also receives the other.
 */
public class Action {
    /**
     * Prefix for the derived actions. Changing it renames every derived action but leaves the four
     * literals and the system connectivity action unchanged, so the two groups would no longer
     * share a prefix.
     */
    public static final String PACKAGE_NAME = "com.dalnetra.app";
	/**
	 * 扫描历史变更
	 */
	public static final String ACTION_SCAN_HISTORY_CHANGE = PACKAGE_NAME + ".action.scan.history.change";
    /**
     * 刷新购物车
     */
    public static final String ACTION_REFRESH_CART = PACKAGE_NAME + ".action.refresh.cart";
    /**
     * 积分变更
     */
    public static final String ACTION_INTEGRAL_CHANGE = PACKAGE_NAME + ".action.integral.changed";
    /**
     * 下单成功
     */
    public static final String ACTION_SUBMIT_SUCCESS = PACKAGE_NAME + ".action.submit.success";
    /**
     * 切换车车
     */
    public static final String ACTION_SWITCH_CAR_NORMAL = PACKAGE_NAME + ".action.switchCar.normal";
    
    /**
     * 申请退款
     */
    public static final String ACTION_APPLY_REFUND = PACKAGE_NAME + ".action.apply.refund";
    
    /**
     * 取消订单成功
     */
    public static final String ACTION_CANCEL_ORDER = PACKAGE_NAME + ".action.cancel.order";
    
    /**
     * 删除订单成功
     */
    public static final String ACTION_ORDER_DELETE_SUCCESS = PACKAGE_NAME + ".action.delete.order.success";
    
    /**
     * 确认收货成功
     */
    public static final String ACTION_COMFIRM_RECEIVE = PACKAGE_NAME + ".action.comfirm.receive";   
    
    /**
     * 订单评论成功
     */
    public static final String ACTION_ORDER_COMMENT_SUCCESS = PACKAGE_NAME + ".action.order.comment.success";
    
    /**
     * 微信支付成功
     */
    public static final String ACTION_WX_PAY_SUCCESS = PACKAGE_NAME + ".action.wx.pay.success";
    /**
     * 微信支付失败
     */
    public static final String ACTION_WX_PAY_FAIL = PACKAGE_NAME + ".action.wx.pay.fail";
    /**
     * 微信取消支付
     */
    public static final String ACTION_WX_PAY_CANCEL = PACKAGE_NAME + ".action.wx.pay.cancel";
    
    /**
     * 一卡通支付成功
     */
    public static final String ACTION_EKATONG_PAY_SUCCESS = PACKAGE_NAME + ".action.ekatong.pay.success";
    /**
     * 一卡通支付失败
     */
    public static final String ACTION_EKATONG_PAY_FAIL = PACKAGE_NAME + ".action.ekatong.pay.fail";
    /**
     * 一卡通取消支付
     */
    public static final String ACTION_EKATONG_PAY_CANCEL = PACKAGE_NAME + ".action.ekatong.pay.cancel";

    /**
     * 药师卡支付成功
     */
    public static final String ACTION_YAOSHIKA_PAY_SUCCESS = PACKAGE_NAME + ".action.ekatong.pay.success";
    /**
     * 药师卡支付失败
     */
    public static final String ACTION_YAOSHIKA_PAY_FAIL = PACKAGE_NAME + ".action.ekatong.pay.fail";
    /**
     * 药师卡取消支付
     */
    public static final String ACTION_YAOSHIKA_PAY_CANCEL = PACKAGE_NAME + ".action.ekatong.pay.cancel";

    /**
     * 常规支付成功
     */
    public static final String ACTION_COMMON_PAY_SUCCESS = PACKAGE_NAME + ".action.common.pay.success";
    /**
     * 常规支付失败
     */
    public static final String ACTION_COMMON_PAY_FAIL = PACKAGE_NAME + ".action.common.pay.fail";
    /**
     * 常规取消支付
     */
    public static final String ACTION_COMMON_PAY_CANCEL = PACKAGE_NAME + ".action.common.pay.cancel";
    
    /**
     * 支付成功
     */
    public static final String ACTION_PAY_SUCCESS = PACKAGE_NAME + ".action.pay.success";
    
    /**
     * 添加地址成功
     */
    public static final String ACTION_ADD_ADDRESS_SUCCESS = PACKAGE_NAME + ".action.add.address";
    
    /**
     * 更新地址成功
     */
    public static final String ACTION_UPDATE_ADDRESS_SUCCESS = PACKAGE_NAME + ".action.update.address";
    
    /**
     * 删除地址成功
     */
    public static final String ACTION_DELETE_ADDRESS = PACKAGE_NAME + ".action.delete.address";
    
    /**
     * 选择地址成功
     */
    public static final String ACTION_RX_SELECTED_ADDRESS_SUCCESS = PACKAGE_NAME + ".action.rx.selected.address.success";
    
    /**
     * 添加定制成功
     */
    public static final String ACTION_ADD_CUSTOM = PACKAGE_NAME + ".action.add.mycustom";
    
    /**
     * 重试定制成功
     */
    public static final String ACTION_RESUME_CUSTOM = PACKAGE_NAME + ".action.resume.mycustom";
    
    
    /**
     * 兑换成功
     */
    public static final String ACTION_EXCHANGE_SUCCESS = PACKAGE_NAME + ".action.exchange.success";
    
    /**
     * 分享成功
     */
    public static final String ACTION_SHARE_SUCCESS = PACKAGE_NAME + ".action.share.success";
    /**
     * 绑定回调
     */
    public static final String ACTION_REG_BIND = PACKAGE_NAME + ".action.reg.bind";

    /**
     * Value is "com.dalnetra.app.action.reg.bind.ekt". Matching is exact, so a receiver for
     * ACTION_REG_BIND does not get this action, even though this value begins with that one.
     */
    public static final String ACTION_REG_BIND_EKT = PACKAGE_NAME + ".action.reg.bind.ekt";

    /**
     * 修改用户信息成功
     */
    public static final String ACTION_MODIFY_USERINFO_SUCCESS = PACKAGE_NAME + ".action.modify.userinfo.success";
    
    /**
     * 修改订单信息成功
     */
    public static final String ACTION_MODIFY_ORDER_DETAIL_SUCCESS = PACKAGE_NAME + ".action.modify.orderdetail.success";
    
    /**
     * 绑定电话成功
     */
    public static final String ACTION_BIND_PHONE_OK = PACKAGE_NAME + ".action.bins.success";
    /**
     * 刷新小微健康页面
     */
    public static final String ACTION_REFRESH_TINY_HIEALTHY = PACKAGE_NAME + ".action.refresh.tiny.healthy";
    
    /**
     * 登录成功
     */
    public static final String ACTION_LOGIN_SUCCESS = PACKAGE_NAME + ".action.login.success";

    /**
     * 登录取消
     */
    public static final String ACTION_LOGIN_CANCEL = PACKAGE_NAME + ".action.login.cancel";
    
    /**
     * 注册成功
     */
    public static final String ACTION_REGIST_SUCCESS = PACKAGE_NAME + ".action.regist.success";
    
    /**
     * 退出登录
     */
    public static final String ACTION_LOGOUT = PACKAGE_NAME + ".action.logout";
    
    /**
     * 网络状态变化
     */
    public static final String ACTION_NET_STATUS_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     *后台下载
     */
    public static final String ACTION_BACKGROUND_DOWNLOAD= PACKAGE_NAME + ".action.background.download";

    /**
     * 用户信息更新
     */
    public static final String ACTION_UPDATE_USER_INFO=PACKAGE_NAME + "action.update.user.info";
    /**
     * 原生向web页面发送消息
     */
    public static final String ACTION_NATIVE_SEND_MSG_TO_WEB=PACKAGE_NAME + "action.native.send.msg.to.web";
    /**
     * 关闭在线支付页面
     */
    public static final String ACTION_CLOSE_PAY_ONLINE=PACKAGE_NAME + "action.close.pay.online";
    /**
     * 关闭在线支付确认订单页面
     */
    public static final String ACTION_CLOSE_PAY_ONLINE_CONFIRM_ORDER=PACKAGE_NAME + "action.close.pay.online.confirm.order";


    /**
     * No dot follows the prefix here, so the value is "com.dalnetra.appaction.account.bind.success".
     * ACTION_UPDATE_USER_INFO, ACTION_NATIVE_SEND_MSG_TO_WEB and the two close-pay actions are
     * built the same way.
     */
    public static final String ACTION_ACCOUNT_BIND_SUCCESS=PACKAGE_NAME + "action.account.bind.success";
    /**
     * Value is "com.dalnetra.appaction.close.web", again without the dot.
     */
    public static final String ACTION_CLOSE_WEB=PACKAGE_NAME + "action.close.web";
    /**
     * With the dot, this is "com.dalnetra.app.action.active.success".
     */
    public static final String ACTION_ACTIVE_SUCCESS=PACKAGE_NAME+".action.active.success";


    /**
     * Literal "com.dalnetra.app.addfavarite". It is not built from PACKAGE_NAME and has no
     * ".action." segment, so it must be edited by hand if the prefix changes.
     */
    public static final String ADDFAVARITE="com.dalnetra.app.addfavarite";

    /**
     * Literal "com.dalnetra.app.action.addconpon". The exact spelling matters, because a value
     * spelled any other way would never match it.
     */
    public static final String ADDCOUPON="com.dalnetra.app.action.addconpon";
    /**
     * Literal "com.dalnetra.app.cancelfavarite", the counterpart of ADDFAVARITE. The two differ
     * only in their last segment, so a listener for both must register both values.
     */
    public static final String CANCELFAVARITE="com.dalnetra.app.cancelfavarite";

    /**
     * Value is "com.dalnetra.app.action.message.change", which is distinct from
     * ACTION_MESSAGE_INSERT below; a listener for both must register both.
     */
    public static final String ACTION_MESSAGE_CHANGE=PACKAGE_NAME + ".action.message.change";
    /**
     * 消息入库
     */
    public static final String ACTION_MESSAGE_INSERT=PACKAGE_NAME + ".action.message.insert";

    /**
     * Literal "com.dalnetra.app.addcarok", independent of PACKAGE_NAME.
     */
    public static final String ADDSHOPPINGCAR="com.dalnetra.app.addcarok";

    /**
     * Value is "com.dalnetra.app.action.notification", built with the dot after the prefix.
     */
    public static final String ACTION_NOTIFICATION=PACKAGE_NAME + ".action.notification";

    /**
     * Value is "com.dalnetra.app.action.share.shaketree". It does not equal ACTION_SHARE_SUCCESS,
     * so listeners for that action do not receive it.
     */
    public static final String ACTION_SHARE_SHAKE_TREE=PACKAGE_NAME + ".action.share.shaketree";

    /**
     * 下载
     */
    public static final String ACTION_DOWNLOAD=PACKAGE_NAME+".action.download";
}
