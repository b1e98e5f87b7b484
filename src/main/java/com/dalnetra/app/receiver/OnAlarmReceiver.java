/*
 * Forwards an alarm broadcast to AlarmService. It takes a wake lock through WakefulIntentService
 * first, then copies the "alarm" serializable extra into a new intent under the same key and
 * starts the service with it. A missing extra is passed along as null.
 */
package com.dalnetra.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnetra.app.entity.AlarmRemindTimeBean;
import com.dalnetra.app.service.AlarmService;
import com.dalnetra.app.service.WakefulIntentService;

public class OnAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		WakefulIntentService.acquireWakeLock(context);
		Intent intent2 = new Intent(context, AlarmService.class);// 启动service
		AlarmRemindTimeBean alarmRemindTimeBean = (AlarmRemindTimeBean) intent
				.getSerializableExtra("alarm");
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarm", alarmRemindTimeBean);
		intent2.putExtras(bundle);
		context.startService(intent2);
	}

}
