package com.dorsania.index.util;

import android.app.Application;

import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.VersionUtil;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dorsania.index.bean.StatisticsEntity;
import com.dorsania.wxj.umeng.MobclickAgentUtil;

/**
 * The statistics parameters that the home page's requests carry.
 */
public class StatisticsUtil {

    public static StatisticsEntity getStatisticsEntity(Application application) {
        String clientId = DeviceUtil.getUniqueId(application);
        String gtClientId = ClientUtil.getInstance().getClientId(application);
        String userId = WebViewCookieManager.getUserIdFromCookies();
        String channel = MobclickAgentUtil.getChannelName(application);
        return new StatisticsEntity(clientId, gtClientId, userId, null, "Android", channel,
                VersionUtil.getVersionNo(application), VersionUtil.getVersionName(application));
    }
}
