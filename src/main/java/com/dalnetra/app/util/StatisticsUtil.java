package com.dalnetra.app.util;

import com.dorsania.productdetail.util.ClientUtil;

import android.app.Application;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.entity.StatisticsEntity;
import com.dalnetra.app.request.WebViewCookieManager;

/**
 * Collects device, client, user, channel and version values into one StatisticsEntity; the
 * platform is always "Android" and the fourth constructor argument is always null.
 */
public class StatisticsUtil {

	/**
	 * 获取统计实体
	 * 
	 * @param application
	 * @return
	 */
	public static StatisticsEntity getStatisticsEntity(Application application) {
		// 需要上送的数据
		String deviceId = DeviceUtil.getUniqueId(application);
		String appId = ClientUtil.getInstance().getClientId(application);
		String userId = WebViewCookieManager.getUserIdFromCookies();
		String platformType = "Android";
		 String channel = MobclickAgentUtil.getChannelName(application);
		int version = VersionUtil.getVersionNo(application);
		String versionName = VersionUtil.getVersionName(application);
		return new StatisticsEntity(deviceId, appId, userId, null, platformType, channel,
				version, versionName);
	}
}
