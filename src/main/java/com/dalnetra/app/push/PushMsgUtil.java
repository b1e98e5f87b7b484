/*
 * Single access point for the stored message list and for the push SDK switch. Each database call
 * builds a fresh PushMsgDao, so the asset-copy check runs before every operation. The on and off
 * methods call the push SDK's PushManager, and two boolean flags live in the sp_push preferences.
 */
package com.dalnetra.app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.PushManager;
import com.dorsania.main.push.CustomPushMessage;

import java.util.List;

public class PushMsgUtil {

	private static PushMsgUtil instance;
	
	private PushMsgUtil(){}
	
	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static PushMsgUtil getInstance(){
		if(instance == null){
			instance = new PushMsgUtil();
		}
		return instance;
	}

	public int clearAll(Context context){
		return new PushMsgDao(context).clearAll(context);
	}

	public List<CustomPushMessage> getList(Context context){
		return new PushMsgDao(context).getList(context);
	}

	public int getUnreadCount(Context context){
		return new PushMsgDao(context).getUnreadCount(context);
	}

	public long insert(Context context, CustomPushMessage pushMessage){
		return new PushMsgDao(context).insert(context,pushMessage);
	}

	public int modifyHasRead(Context context, long id, boolean isChecked){
		return new PushMsgDao(context).modifyHasRead(context,id,isChecked);
	}
	
	public void turnOn(Context context){
		PushManager.getInstance().turnOnPush(context);
	}
	
	public void turnOff(Context context){
		// The running service is stopped before push is turned off.
		stopPushService(context);
		PushManager.getInstance().turnOffPush(context);
	}
	
	/**
	 * 停止当前正运行的push服务
	 */
	public void stopPushService(Context context){
		PushManager.getInstance().stopService(context);
	}
	
	/**
	 * 获取个推的开关
	 * @param context
	 * @return
	 */
	public boolean isClose(Context context){
		SharedPreferences sp =  context.getSharedPreferences("sp_push", Context.MODE_PRIVATE);
		// Returns the stored push_getui flag, or false when it was never written.
		return sp.getBoolean("push_getui", false);
	}
	
	/**
	 * 获取个人推送的开关
	 * @param context
	 * @return
	 */
	public boolean isPersonalClose(Context context){
		SharedPreferences sp =  context.getSharedPreferences("sp_push", Context.MODE_PRIVATE);
		return sp.getBoolean("push_personal", false);
	}
	
	/**
	 * 设置个推的开关
	 * @param context
	 * @param b
	 */
	public void setClose(Context context, boolean b){
		// commit writes synchronously, so a read that follows sees the new value.
		SharedPreferences sp = context.getSharedPreferences("sp_push", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("push_getui", b);
		editor.commit();
	}
	
	/**
	 * 设置个人推送的开关
	 * @param context
	 * @param b
	 */
	public void setPersonalClose(Context context, boolean b){
		SharedPreferences sp = context.getSharedPreferences("sp_push", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("push_personal", b);
		editor.commit();
	}
}
