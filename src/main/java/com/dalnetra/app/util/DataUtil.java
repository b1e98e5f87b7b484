/*
 * Sends usage statistics by appending a query to a fixed base address and starting an HttpRequest
 * with the resulting URL. The overloads differ in where the query comes from: a StatisticsEntity
 * from StatisticsUtil or from the caller, one assembled here from device, client, user, channel
 * and version data plus a caller-supplied pref, or a parameter list. The String overload takes a
 * ready URL.
 */
package com.dalnetra.app.util;

import com.dorsania.productdetail.util.ClientUtil;
import com.dorsania.wxj.umeng.MobclickAgentUtil;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalnetra.app.entity.StatisticsEntity;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 数据采集方法
 * 
 */
public class DataUtil {

	public static void record(Application app) {
		StatisticsEntity entity = StatisticsUtil
				.getStatisticsEntity(app);
		new HttpRequest("http://app.shop.example/ctr/" + entity.toString()).start();

	}

	public static void record(final Context context, String pref) {
		// The user id comes from CookieUtil.getUserId and is null when the cookie string has no
		// UserId entry; the platform field is always "Android".
		StatisticsEntity entity = new StatisticsEntity(
				DeviceUtil.getUniqueId(context.getApplicationContext()),
				ClientUtil.getInstance().getClientId(
						context.getApplicationContext()), CookieUtil
						.getInstance().getUserId(
								context.getApplicationContext()),
				pref,
				"Android",
				MobclickAgentUtil.getChannelName(context
						.getApplicationContext()), VersionUtil
						.getVersionNo(context.getApplicationContext()),
				VersionUtil.getVersionName(context.getApplicationContext()));
		String url = "http://app.shop.example/ctr/" + entity.toString();
		new HttpRequest(url).start();
	}

	public static void record(final Context context, String pref,
			List<BasicNameValuePair> params) {
		StatisticsEntity entity = new StatisticsEntity(
				DeviceUtil.getUniqueId(context.getApplicationContext()),
				ClientUtil.getInstance().getClientId(
						context.getApplicationContext()), CookieUtil
						.getInstance().getUserId(
								context.getApplicationContext()),
				pref,
				"Android",
				MobclickAgentUtil.getChannelName(context
						.getApplicationContext()), VersionUtil
						.getVersionNo(context.getApplicationContext()),
				VersionUtil.getVersionName(context.getApplicationContext()));
		// The extra parameters are joined by concatPostParams and added after '&' to the entity's
		// query, and the full URL is logged before sending.
		String url = "http://app.shop.example/ctr/" + entity.toString() + "&"
				+ ParamUtil.concatPostParams(params);
		HttpRequest request = new HttpRequest(url);
		Log.e("SplashActivity", url);
		request.start();
	}

	public static void record(StatisticsEntity entity) {
		new HttpRequest("http://app.shop.example/ctr/" + entity.toString()).start();
	}

	public static void record(List<BasicNameValuePair> params) {
		// Here the query is built only from the list, through concatGetParams.
		new HttpRequest("http://app.shop.example/ctr/" + ParamUtil.concatGetParams(params))
				.start();
	}

	public static void record(String params) {
		// The argument is used as the whole URL, without the base address.
		new HttpRequest(params).start();
	}

}
