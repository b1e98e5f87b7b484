/*
 * Receives Getui push SDK callbacks as a GTIntentService. Notification arrival and click are
 * reported to the server through sendFeedbackMessage with codes 90001 and 90002. Pass-through data
 * is reported with 90001, parsed from JSON into a PushMessage and passed to PushMessageHandler.
 * When the SDK reports a client id, the id is saved through ClientUtil and GetuiStarter re-binds
 * the user tag.
 */
package com.dalnetra.app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dorsania.productdetail.util.ClientUtil;

/**
 * 个推的异步消息处理类
 */
public class GetuiIntentService extends GTIntentService
{
    @Override
    public void onNotificationMessageArrived(Context ctx, GTNotificationMessage msg) 
    {
    	// Feedback is sent only when the message, its message id and task id, and the PushManager
    	// instance are all present; otherwise the callback returns without reporting.
    	if(msg == null)
    	{
    		return;
    	}
    			        
    	String msgId = msg.getMessageId();
    	String taskId = msg.getTaskId();
    	
    	if(TextUtils.isEmpty(msgId))
    	{
    		return;
    	}
    	if(TextUtils.isEmpty(taskId))
    	{
    		return;
    	}
    	if(PushManager.getInstance() == null)
    	{
    		return ;
    	}
    	// Code 90001 here matches the one sent from onReceiveMessageData.
    	PushManager.getInstance().sendFeedbackMessage(ctx,taskId,msgId,90001);
    }

    @Override
    public void onNotificationMessageClicked(Context ctx, GTNotificationMessage msg)
    {
    	if(msg == null)
    	{
    		return;
    	}
    			        
    	String msgId = msg.getMessageId();
    	String taskId = msg.getTaskId();
    	
    	if(TextUtils.isEmpty(msgId))
    	{
    		return;
    	}
    	if(TextUtils.isEmpty(taskId))
    	{
    		return;
    	}
    	if(PushManager.getInstance() == null)
    	{
    		return ;
    	}
    	// Same checks as on arrival, but the click is reported with 90002.
    	PushManager.getInstance().sendFeedbackMessage(ctx,taskId,msgId,90002);
    }

    @Override
    public void onReceiveClientId(Context ctx, String cid)
    {
        // The id is saved before tag binding. bindUidToTag sets a tag only when LoginUtil reports
        // a login, and clears all tags otherwise.
        ClientUtil.getInstance().setClientId(ctx, cid);
        //绑定个推Tag
        if(GetuiStarter.getInstance() != null)
        {
            GetuiStarter.getInstance().bindUidToTag(ctx);
        }

        Log.i("mzh", "client id is :" + cid);
    }

    @Override
    public void onReceiveMessageData(Context ctx, GTTransmitMessage msg)
    {
        if(msg == null)
        {
            return;
        }        
        byte[] payload = msg.getPayload();

        String messageId = msg.getPayloadId();
        String taskId = msg.getTaskId();
        // Feedback is sent before the payload is checked, so a message with no payload is still
        // reported.
        PushManager.getInstance().sendFeedbackMessage(ctx,taskId,messageId,90001);
        
        if(payload != null)
        {
            // The bytes are decoded with the platform default charset.
            String json = new String(payload);
            Log.i("mzh", "playload content is " + json);
            try 
            {
                PushMessage pushMessage = new Gson().fromJson(json, PushMessage.class);
                
                // When the JSON has no item, one is built from the transport's payload id and task
                // id, so the handler still receives those identifiers.
                if(pushMessage.getItem() == null)
                {
                    PushMessage.MyItem item = new PushMessage.MyItem();
                    item.MsgCode = messageId;
                    item.TaskId = taskId;
                    pushMessage.setItem(item);
                }

                //处理发送过来的消息
                PushMessageHandler handler = new PushMessageHandler();
                handler.handle(ctx, pushMessage);
            }         
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        } 
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean onLine)
    {
        Log.i("mzh", "client is online ? " + onLine);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage)
    {
        
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) 
    {

    }
}
