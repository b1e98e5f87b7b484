/*
 * Handles Getui broadcasts by the int extra "action". Action 10001 carries a payload with task and
 * message ids: these are reported with feedback code 90001, parsed from JSON into a PushMessage
 * and handed to PushMessageHandler. Action 10002 carries a client id, which is saved through
 * ClientUtil when it is non-null. Other actions and intents without extras are ignored. Unlike
 * GetuiIntentService, this receiver gives a parsed message no default item.
 */
package com.dalnetra.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.LogUtil;

@Deprecated
public class GetuiSdkMsgReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context ctx, Intent intent) 
    {
        Bundle bundle = intent.getExtras();
        if(bundle == null)
        {
            return;
        }
        
        // getInt returns 0 when "action" is absent, which falls to the default branch.
        switch (bundle.getInt("action")) 
        {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                
                // Feedback goes out before the payload is checked, even when the ids are null.
                PushManager.getInstance().sendFeedbackMessage(ctx, taskid, messageid,90001);
                
                if (payload != null) 
                {
                    String json = new String(payload);
                    LogUtil.info(json);
                    Log.i("mzh", json);
                    try 
                    {
                        PushMessage msg = new Gson().fromJson(json, PushMessage.class);
                        // Only the object's hash code is logged here, not its fields.
                        Log.i("mzh", "code:" + msg.hashCode());

                        //处理发送过来的消息
                        PushMessageHandler handler = new PushMessageHandler();
                        handler.handle(ctx, msg);
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }
                }
                
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // A null id is not saved, but it is still written to the log below.
                if(cid != null)
                {
                    //保存cid
                    ClientUtil.getInstance().setClientId(ctx, cid);
                }
                
                LogUtil.info("######################");
                LogUtil.info("my client id is " + cid);
                
                break;
            default:
                break;
        }
    }
}
