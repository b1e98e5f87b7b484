/*
 * Shows a notice with a countdown and, when the countdown ends, opens the chat screen through
 * ActivityUtil.goChat with the group, product and entry extras plus the device id, then closes. A
 * Handler counts down by posting message 1 again every second. onResume starts the countdown over,
 * and onStop, the phone button and a tap on the content cancel it. Tapping the content opens chat
 * at once, while the phone button stops the countdown and dials.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.PhoneUtil;

/**
 * 带有违禁词的时候弹起的页面，倒计时结束后自动转入客服页面
 */
public class SearchBanWordTipActivity extends BasicActivity implements View.OnClickListener {
    private SimpleDraweeView mSdvView;
    private TextView mTvWaitSecondTip, mTvWaitContent;
    private Button mBtnPhone;
    private Handler handler;
    private String mRukou;
    /**
     * Seconds left in the countdown; onResume resets it to 4.
     */
    private int totalSecond = 4;

    private String mProductId;
    private String mGroupId;

    private void getDataFromIntent(){
        Intent intent = getIntent();
        // rukou, productId and groupId go unchanged to goChat; a missing extra stays null.
        mRukou = intent.getStringExtra("rukou");
        mProductId = intent.getStringExtra("productId");
        mGroupId = intent.getStringExtra("groupId");
    }

    private void initView() {
        mSdvView = (SimpleDraweeView) findViewById(R.id.iv_ban_word_pic);
        mBtnPhone = (Button) findViewById(R.id.btn_phone_num);
        mTvWaitSecondTip = (TextView) findViewById(R.id.tv_wait_tip);
        mTvWaitContent = (TextView) findViewById(R.id.tv_wait_content);
        mBtnPhone.setOnClickListener(this);
        mTvWaitContent.setOnClickListener(this);
    }

    private void setupData() {
        mSdvView.setImageURI(FrescoUriUtils.getResUri(R.drawable.ban_word_icon));
        mTvWaitContent.setText(Html.fromHtml(getString(R.string.ban_word_content)));
        // Each message 1 lowers totalSecond and posts itself again after 1000 ms while the count
        // is still positive. At 0 it opens chat and finishes. Starting from 4, the ticks show 3, 2
        // and 1, and chat opens on the fourth tick, about four seconds in.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    totalSecond--;
                    if (totalSecond > 0) {
                        mTvWaitSecondTip.setText("请稍等（" + totalSecond + "秒）...");
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        // The content tap is disabled before leaving, so it cannot open chat a
                        // second time.
                        mTvWaitContent.setClickable(false);
                        ActivityUtil.goChat(SearchBanWordTipActivity.this, mGroupId, mProductId, DeviceUtil.getUniqueId(getApplicationContext()), mRukou);
                        handler.removeCallbacksAndMessages(null);
                        finish();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_num:
                // The countdown is cancelled so the automatic jump to chat does not cut into
                // dialling.
                handler.removeCallbacksAndMessages(null);
                PhoneUtil.goPhone(SearchBanWordTipActivity.this, "4000000000");
                break;
            case R.id.tv_wait_content:
                handler.removeCallbacksAndMessages(null);
                ActivityUtil.goChat(this, mGroupId, mProductId, DeviceUtil.getUniqueId(getApplicationContext()),mRukou);
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ban_word_tip);
        getDataFromIntent();
        initView();
        setupData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending ticks are removed before posting a new one, so a resume never runs two
        // countdowns. The first label reads 3, matching the value after the first tick.
        handler.removeCallbacksAndMessages(null);
        totalSecond = 4;
        mTvWaitSecondTip.setText("请稍等（3秒）...");
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels the countdown; the next onResume starts it again from 4.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
