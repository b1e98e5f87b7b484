/*
 * Hosts a fragment chosen at run time. The "url" extra is taken as a class name, instantiated by
 * reflection and added into the container. Loading goes through a Handler message, so the loading
 * dialog shows first and is dismissed when the message is handled. A failure toasts and closes the
 * activity.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

/**
 * 动态加载
 */
public class CommonModuleActivity extends BasicActivity {
    private String url;
    private RelativeLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_module);
        layout = (RelativeLayout) findViewById(R.id.rl_fragment);
        url = getIntent().getStringExtra("url");
        load(url);
    }
    private void load(String className){
        showLoadingDialog(null, false);
        // The handler is created on the main thread, so the message is handled after onCreate
        // returns.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                switch (msg.what){
                    case 0: {
                        // A missing extra gives a null obj, and the switch then breaks without
                        // adding a fragment or closing.
                        if(msg.obj == null){
                            break;
                        }
                        String name = (String) msg.obj;
                        Fragment fragment = loadFragment(name);
                        if(fragment!=null){
                            // commitAllowingStateLoss lets the add proceed even after state has
                            // been saved.
                            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment, fragment).commitAllowingStateLoss();
                            break;
                        }
                        // 创建失败时继续按加载失败处理
                    }
                    case 1: {
                        onLoadFail();
                        break;
                    }
                }
            }
        };
        handler.obtainMessage(0, className).sendToTarget();
        
    }

    private Fragment loadFragment(String className){
        Fragment fragment = null;
        try {
            // The class needs a public no-argument constructor. Any failure, including a class
            // that is not a Fragment, returns null.
            fragment = (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }
    
    private void onLoadFail(){
        toast("加载失败");
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
