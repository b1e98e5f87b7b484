/*
 * Service that starts the push SDK when created. On each start command it kills the process whose
 * id it kept and launches a new one through CStartServiceProcess, keeping the returned id in pid.
 * When destroyed, it starts itself again.
 */
package com.dorsania.main.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.PushManager;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.cstartserviceprocess.CStartServiceProcess;
import com.dalnetra.cstartserviceprocess.ProcessParams;

public class GetuiService extends Service {
	public static final String TAG = GetuiService.class.getSimpleName();
	/**
	 * Remains 0 until the first onStartCommand stores the id returned by init.
	 */
	private int pid;

	@Override
	public void onCreate() {
		super.onCreate();
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		LogUtil.info(TAG, "GexinService.onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 结束上次启动的守护进程，再重新启动
		Process.killProcess(pid);
		LogUtil.info(TAG, "pid = " + pid);
		
		pid = CStartServiceProcess.getInstance().init(ProcessParams.fromContext(this));
		
		LogUtil.info(TAG, "GexinService.onStartCommand");
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Intent intent = new Intent(this, GetuiService.class);
		startService(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
