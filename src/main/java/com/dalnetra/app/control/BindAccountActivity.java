/*
 * Shows the account-binding screen and registers this activity as the single click listener for
 * six binding buttons. Every click reaches onClick, which reads the clicked view's id.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

public class BindAccountActivity extends BasicActivity implements View.OnClickListener{

    /**
     * Each button is looked up once in initView and kept for the activity's lifetime.
     */
    private Button qqBindBtn;
    private Button wechatBindBtn;
    private Button taobaoBindBtn;
    private Button alipayBindBtn;
    private Button sinaBindBtn;
    private Button ektBindBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initView();
    }


    /**
     * This must run after setContentView, because findViewById only finds these ids once the
     * layout is inflated. The casts also need each id to be a Button in that layout.
     */
    private void initView(){
        qqBindBtn = (Button)findViewById(R.id.qq_bind_btn);
        qqBindBtn.setOnClickListener(this);
        wechatBindBtn = (Button)findViewById(R.id.wechat_bind_btn);
        wechatBindBtn.setOnClickListener(this);
        taobaoBindBtn = (Button)findViewById(R.id.taobao_bind_btn);
        taobaoBindBtn.setOnClickListener(this);
        alipayBindBtn = (Button)findViewById(R.id.alipay_bind_btn);
        alipayBindBtn.setOnClickListener(this);
        sinaBindBtn = (Button)findViewById(R.id.sina_bind_btn);
        sinaBindBtn.setOnClickListener(this);
        ektBindBtn = (Button)findViewById(R.id.ekt_bind_btn);
        ektBindBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
