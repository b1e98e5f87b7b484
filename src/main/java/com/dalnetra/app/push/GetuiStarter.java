/*
 * Lazily created singleton that starts the Getui SDKs and keeps the push tag that names the
 * logged-in user. start initialises GsManager, GInsightManager and PushManager, then registers
 * GetuiIntentService, whose client-id callback calls bindUidToTag. bindUidToTag sets one tag
 * holding the user id from WebView cookies when the user is logged in, and clears all tags
 * otherwise.
 */
package com.dalnetra.app.push;

import android.content.Context;
import android.text.TextUtils;

import com.getui.gis.sdk.GInsightManager;
import com.getui.gs.sdk.GsManager;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.dorsania.main.push.GetuiService;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;

public class GetuiStarter
{
    private static GetuiStarter instance;
    private static String GINSIGHT_APP_ID = "YOUR_GINSIGHT_APP_ID";
    private GetuiStarter()
    {
    }

    public static GetuiStarter getInstance()
    {
        if(instance == null)
        {
            instance = new GetuiStarter();
        }
        return instance;
    }

    /**
     * 根据登陆标识来设置个推Tag
     * @param ctx
     */
    public void bindUidToTag(Context ctx)
    {
        boolean isLogin = LoginUtil.getInstance().isLogin(ctx.getApplicationContext());
        if(isLogin)
        {
            try
            {
                // 获取在Cookies中存储的当前登陆用户Id
                String uid =
                        WebViewCookieManager.getUserIdFromCookies();
                // With an empty id nothing is sent, so tags set earlier stay in place.
                if(!TextUtils.isEmpty(uid))
                {
                    Tag tag = new Tag();
                    tag.setName(uid);
                    if(PushManager.getInstance() != null)
                    {
                        // The current time in milliseconds is passed as the string argument, so
                        // each call carries a different value.
                        PushManager.getInstance().setTag(ctx, new Tag[]{tag},
                                ""+System.currentTimeMillis());
                    }

                }
            }
            catch (Exception e)
            {
                LogUtil.debug("设置个推Tag失败："+e.getMessage());
            }
        }
        else
        {
            clearTag(ctx);
        }
    }

    public void clearTag(Context ctx)
    {
        //清理Tag
        if(PushManager.getInstance() != null)
        {
            // Passing an empty tag array removes the tags bound to this client.
            PushManager.getInstance().setTag(ctx, new Tag[]{},
                    ""+System.currentTimeMillis());
        }
    }

	public void start(Context ctx)
	{
        GsManager.getInstance().init(ctx);
        GInsightManager.getInstance().init(ctx, GINSIGHT_APP_ID);
        PushManager.getInstance().initialize(ctx, GetuiService.class);
        // The intent service is registered only after PushManager has been initialised on the line
        // above.
        PushManager.getInstance().registerPushIntentService(ctx, GetuiIntentService.class);
	}
}
