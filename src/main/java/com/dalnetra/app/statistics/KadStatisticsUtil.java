/*
 * Builds statistics URLs on one fixed base and hands each one to StatisticsManger as a
 * StatisticsRequest, which queues it on StatisticsExecutor's single worker thread. Every record
 * call returns without waiting for the network, and IO failures are only printed. The overloads
 * differ in the text after the base: an entity's toString, a joined pair list, or both.
 * record(String) sends a ready URL unchanged.
 */
package com.dalnetra.app.statistics;

import android.app.Application;
import android.content.Context;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.entity.StatisticsEntity;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.VersionUtil;

import java.util.List;

public class KadStatisticsUtil {

	public static void record(Application application) {
		StatisticsEntity statisticsEntity = StatisticsUtil.getStatisticsEntity(application);
		StatisticsRequest request = new StatisticsRequest("http://app.shop.example/ctr/" + statisticsEntity.toString());
		StatisticsManger.getInstance().recordStatistcs(request);
	}

	public static void record(StatisticsEntity statisticsEntity) {
		StatisticsRequest request = new StatisticsRequest("http://app.shop.example/ctr/" + statisticsEntity.toString());
		StatisticsManger.getInstance().recordStatistcs(request);
	}

	public static void record(List<BasicNameValuePair> params) {
		StatisticsRequest request = new StatisticsRequest("http://app.shop.example/ctr/" + ParamUtil.concatGetParams(params));
		StatisticsManger.getInstance().recordStatistcs(request);
	}

	/**
	 * Builds an entity from the device id, client id, cookie user id, plcd, platform "Android",
	 * channel name, version number and version name, then appends params. For example, if the
	 * entity string is "a=1" and the joined pairs are "b=2", the URL is the base followed by
	 * "a=1&b=2".
	 */
	public static void record(Context context, String plcd, List<BasicNameValuePair> params) {

		//  1. 再这里接受参数
		StatisticsEntity entity = new StatisticsEntity(DeviceUtil.getUniqueId(context.getApplicationContext()), ClientUtil.getInstance().getClientId(context.getApplicationContext()), WebViewCookieManager.getUserIdFromCookies(),
				plcd, "Android", MobclickAgentUtil.getChannelName(context.getApplicationContext()), VersionUtil.getVersionNo(context.getApplicationContext()),
				VersionUtil.getVersionName(context.getApplicationContext()));

		//  2。拼接参数
		String params2 = ParamUtil.concatPostParams(params);
		String params1 = entity.toString();
		// The '&' is inserted whatever concatPostParams returns, even for an empty list.
		String paramsAll = params1 + "&" + params2;

		//  3.请求网络
		StatisticsRequest request = new StatisticsRequest("http://app.shop.example/ctr/" + paramsAll);
		StatisticsManger.getInstance().recordStatistcs(request);
	}

	/**
	 * Builds the same entity as the overload above, but adds no extra pairs.
	 */
	public static void record(Context context, String plcd) {
		StatisticsEntity entity = new StatisticsEntity(DeviceUtil.getUniqueId(context.getApplicationContext()), ClientUtil.getInstance().getClientId(context.getApplicationContext()), WebViewCookieManager.getUserIdFromCookies(),
				plcd, "Android", MobclickAgentUtil.getChannelName(context.getApplicationContext()), VersionUtil.getVersionNo(context.getApplicationContext()),
				VersionUtil.getVersionName(context.getApplicationContext()));

		StatisticsRequest request = new StatisticsRequest("http://app.shop.example/ctr/" + entity.toString());
		StatisticsManger.getInstance().recordStatistcs(request);
	}

	public static void record(String url) {
		StatisticsRequest request = new StatisticsRequest(url);
		StatisticsManger.getInstance().recordStatistcs(request);
	}

}
