/*
 * Runs for any broadcast it receives, without checking the action. It sets the alarm timer again
 * through AlarmUtil and, unless push messages are switched off, starts the push service.
 */
package com.dalnetra.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.app.push.GetuiStarter;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.util.AlarmUtil;

public class OnBootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmUtil.getInstance().setAlarm(context);//设置闹钟定时器
		if(!PushMsgUtil.getInstance().isClose(context.getApplicationContext())) {//打开, 消息推送
			//启动个推服务
			GetuiStarter.getInstance().start(context);
		}
	}

}
