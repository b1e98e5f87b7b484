/*
 * Reminds the user that the flash-sale items they picked start soon, even over the lock screen. On
 * confirm it opens the given url in a web view, then closes.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;

/**
 * Description:秒杀提醒 1元购
 */

public class SeckillRemindDialogActivtiy extends Activity implements View.OnClickListener {

    private int num;
    private String url;
    private TextView tv_content, btn_comfirm;

    private void getDataFromIntent() {
        Intent intent = getIntent();
        num = intent.getIntExtra("num", 0);
        url = intent.getStringExtra("url");
    }

    private void initData() {
        StringBuilder builder = new StringBuilder();
        // The count comes from the num extra; num 3 gives a message naming 3 items.
        builder.append("您选好的").append(num).append("件秒杀商品还有10分钟就开抢了！\n");
        tv_content.setText(builder.toString());
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_comfirm = (TextView) findViewById(R.id.btn_comfirm);

        btn_comfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm://确定
                // Without a url, confirm only closes the screen.
                if (!TextUtils.isEmpty(url)) {
                    //前往秒杀详情页
                    ActivityUtil.startWebview(this, url);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解锁屏幕操作
        Window win = getWindow();
        // These flags show the window over the keyguard, dismiss the keyguard, turn the screen on
        // and keep it on while the reminder is up.
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_seckill_remind);
        getDataFromIntent();
        // A missing or non-positive num closes the screen. finish() does not end onCreate, so the
        // views are still bound and filled first.
        if (num <= 0) finish();
        initView();
        initData();
    }
}
