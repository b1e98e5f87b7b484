package com.dorsania.index.util;

import android.content.Context;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The home page's analytics events: one event a place of the page, with what was tapped and the
 * channel.
 */
public class IndexMobClickAgentUtil {
    private static final String KEY_NAME = "name";
    private static final String KEY_CHANNEL = "channel";

    private static void record(Context context, String event, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_NAME, name);
        map.put(KEY_CHANNEL, MobclickAgentUtil.getChannelName(context));
        MobclickAgent.onEvent(context, event, map);
    }

    public static void recordCarefullyChosen(Context context, String name) {
        record(context, "index_carefully_chosen", name);
    }

    public static void recordHealthsink(Context context, String name) {
        record(context, "index_healthsink", name);
    }

    public static void recordHotSearchKeyword(Context context, String keyword) {
        record(context, "index_hot_search_keyword", keyword);
    }

    public static void recordPrArticle(Context context, String title) {
        record(context, "index_pr_article", title);
    }

    public static void recordPrGoods(Context context, String name) {
        record(context, "index_pr_goods", name);
    }

    public static void recordPrKeyword(Context context, String keyword) {
        record(context, "index_pr_keyword", keyword);
    }

    public static void recordPrSubject(Context context, String title) {
        record(context, "index_pr_subject", title);
    }

    public static void recordPrVideo(Context context, String title) {
        record(context, "index_pr_video", title);
    }
}
