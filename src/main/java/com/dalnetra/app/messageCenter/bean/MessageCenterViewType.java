/*
 * Translates between three forms of a message-center category: an int view type from 1 to 6, a
 * five-digit category id string and a Chinese display name. The two lookups keyed by view type use
 * the same switch and return an empty string for any unknown type. The reverse lookup from an id
 * returns 0 when nothing matches, and 0 is not one of the constants. A new category must be added
 * to all three methods at once, or round trips between view type and id stop matching.
 */
package com.dalnetra.app.messageCenter.bean;

import java.io.Serializable;

/**
 * 消息中心 视图类型
 */
public class MessageCenterViewType implements Serializable {
    //category_id：10010优惠促销，10020我的资产，10030交易物流，10040系统通知，10050客服助手，10060服药提醒)

    public final static int PRIVILEGE = 1; // 优惠促销-10010
    public final static int ASSETS = 2; // 我的资产-10020
    public final static int LOGISTICS = 3; // 交易物流-10030
    public final static int SYSTEM_NOTIFICATION = 4; // 系统通知-10040
    public final static int CUSTOMER_CHAT = 5; // 客服助手-10050
    public final static int TAKE_MEDICATIONS = 6; // 服药提醒-10060

    /**
     * Any value outside 1 to 6, such as 0 or 7, falls through to default and returns "" rather
     * than null.
     */
    public static String getCategoryNameByViewType(int viewType) {
        String categoryName = "";
        switch (viewType) {
            case MessageCenterViewType.PRIVILEGE:
                categoryName = "优惠促销";
                break;
            case MessageCenterViewType.ASSETS:
                categoryName = "我的资产";
                break;
            case MessageCenterViewType.LOGISTICS:
                categoryName = "交易物流";
                break;
            case MessageCenterViewType.SYSTEM_NOTIFICATION:
                categoryName = "系统通知";
                break;
            case MessageCenterViewType.CUSTOMER_CHAT:
                categoryName = "客服助手";
                break;
            case MessageCenterViewType.TAKE_MEDICATIONS:
                categoryName = "服药提醒";
                break;
            default:
                break;
        }

        return categoryName;
    }

    /**
     * Mirrors getCategoryNameByViewType case for case. For example, LOGISTICS (3) gives "10030",
     * and getViewTypeByCategoryId("10030") gives 3 again.
     */
    public static String getCategoryIdByViewType(int viewType) {
        String categoryId = "";
        switch (viewType) {
            case MessageCenterViewType.PRIVILEGE:
                categoryId = "10010";
                break;
            case MessageCenterViewType.ASSETS:
                categoryId = "10020";
                break;
            case MessageCenterViewType.LOGISTICS:
                categoryId = "10030";
                break;
            case MessageCenterViewType.SYSTEM_NOTIFICATION:
                categoryId = "10040";
                break;
            case MessageCenterViewType.CUSTOMER_CHAT:
                categoryId = "10050";
                break;
            case MessageCenterViewType.TAKE_MEDICATIONS:
                categoryId = "10060";
                break;
            default:
                break;
        }

        return categoryId;
    }

    /**
     * Calls equals on the argument, so a null categoryId throws NullPointerException. Any
     * unmatched string, including "", returns 0.
     */
    public static int getViewTypeByCategoryId(String categoryId) {
        int viewType = 0;
        if (categoryId.equals("10010")) {
            viewType = MessageCenterViewType.PRIVILEGE;
        } else if (categoryId.equals("10020")) {
            viewType = MessageCenterViewType.ASSETS;
        } else if (categoryId.equals("10030")) {
            viewType = MessageCenterViewType.LOGISTICS;
        } else if (categoryId.equals("10040")) {
            viewType = MessageCenterViewType.SYSTEM_NOTIFICATION;
        } else if (categoryId.equals("10050")) {
            viewType = MessageCenterViewType.CUSTOMER_CHAT;
        } else if (categoryId.equals("10060")) {
            viewType = MessageCenterViewType.TAKE_MEDICATIONS;
        }

        return viewType;
    }

}
