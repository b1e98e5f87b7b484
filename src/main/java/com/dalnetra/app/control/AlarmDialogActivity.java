/*
 * Shows a full-screen reminder when an alarm fires. It wakes the screen, shows over the lock
 * screen, starts PlayerService and displays a fixed medication reminder. It closes when the
 * confirm button is tapped, which also cancels the notification whose id came in the intent.
 * Otherwise it closes after 20 seconds, through a Timer that posts to handler. onDestroy stops the
 * service again and cancels the timer and any pending messages, so every exit path ends the
 * service.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.service.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmDialogActivity extends Activity implements View.OnClickListener {
    
    private TextView btnDetailList;
    private TextView tvMsg;
    
    /**
     * Stays 0 when the intent carries no notifyId extra, and 0 means no notification is cancelled.
     */
    private int notifyId = 0;
    
    private Intent ServiceIntent = null;
    
    private Timer timer;
    
    /**
     * Created on the main thread, so messages sent from the Timer's background thread are handled
     * there. Any message, whatever its what value, finishes the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            AlarmDialogActivity.this.finish();
        }
    };

    private void getDataFromIntent() {
        Intent intent = getIntent();
        notifyId = intent.getIntExtra("notifyId", 0);
    }

    private void initView() {
        btnDetailList = (TextView) findViewById(R.id.btn_comfirm);
        btnDetailList.setOnClickListener(this);
        tvMsg = (TextView) findViewById(R.id.tv_content);
    }

    private void setupData() {
        tvMsg.setText("康康提醒你，到时间服药了~\n"+"按时服药能发挥最佳药效！");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                stopService(ServiceIntent);
                if (notifyId != 0) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        // to cancel notification
                        notificationManager.cancel(notifyId);
                    }
                }
                AlarmDialogActivity.this.finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // These flags let the dialog appear over the keyguard and turn the screen on and keep it
        // on while it shows.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarmdialog);
        getDataFromIntent();
        initView();
        setupData();
        
        // 启动后台Service
        ServiceIntent = new Intent(AlarmDialogActivity.this, PlayerService.class);
        // From Android O the service is started with startForegroundService. The platform then
        // requires the service to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          startForegroundService(ServiceIntent);
        } else {
          startService(ServiceIntent);
        }
        
        //20秒后退出当前界面
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 20000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(ServiceIntent);
        if (timer != null) {
            timer.cancel();
        }
        // Drops a finish message the timer may already have queued, so it is not delivered after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
