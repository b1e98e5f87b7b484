/*
 * Settings screen for message notifications made of seven slide switches and a clear button, all
 * reporting to this activity. open and close react only to the push-notification switch: turning
 * it on hides ll_close_notification_desc and turning it off shows it again. Events from the other
 * switches and from the button match no case in their handlers.
 */
package com.dalnetra.app.messageCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.messageCenter.view.SlideSwitch;

public class MessageSettingActivity extends BasicActivity implements View.OnClickListener, SlideSwitch.SlideListener {

    private SlideSwitch sw_notification;
    private SlideSwitch sw_no_notification;
    private SlideSwitch sw_remind;
    private SlideSwitch sw_system_notification;
    private SlideSwitch sw_youhui;
    private SlideSwitch sw_transport;
    private SlideSwitch sw_assets;
    private LinearLayout ll_close_notification_desc;
    private Button clearNewsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        initView();

    }

    /**
     * Every switch registers this activity as its listener, so open and close must tell them apart
     * by view id.
     */
    private void initView() {
        sw_notification = (SlideSwitch) findViewById(R.id.sw_notification);
        sw_notification.setSlideListener(this);
        ll_close_notification_desc = (LinearLayout) findViewById(R.id.ll_close_notification_desc);

        sw_youhui = (SlideSwitch) findViewById(R.id.sw_youhui);
        sw_youhui.setSlideListener(this);

        sw_transport = (SlideSwitch) findViewById(R.id.sw_transport);
        sw_transport.setSlideListener(this);

        sw_assets = (SlideSwitch) findViewById(R.id.sw_assets);
        sw_assets.setSlideListener(this);

        sw_system_notification = (SlideSwitch) findViewById(R.id.sw_system_notification);
        sw_system_notification.setSlideListener(this);

        sw_no_notification = (SlideSwitch) findViewById(R.id.sw_no_notification);
        sw_no_notification.setSlideListener(this);

        sw_remind = (SlideSwitch) findViewById(R.id.sw_remind);
        sw_remind.setSlideListener(this);

        clearNewsBtn = (Button) findViewById(R.id.clear_news_btn);
        clearNewsBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Called when a switch turns on; only sw_notification has a case here.
     */
    @Override
    public void open(SlideSwitch slideSwitch) {
        switch (slideSwitch.getId()){
            case R.id.sw_notification://打开推送通知
                ll_close_notification_desc.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Mirror of open: switching push notifications off makes the description panel visible again.
     */
    @Override
    public void close(SlideSwitch slideSwitch) {
        switch (slideSwitch.getId()){
            case R.id.sw_notification://关闭推送通知
                ll_close_notification_desc.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
