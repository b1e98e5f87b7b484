/*
 * Translucent entry screen for data URIs opened from outside the app. It asks ActivityManagerImpl
 * for the open activities. When MainActivity is at index 0 the app is already running, so the URI
 * is passed to Link, falling back to home if the link fails. Otherwise SplashActivity starts in a
 * new task with the URI in its "data" extra. In both cases this screen finishes at once.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.LogUtil;

import java.util.List;

/**
 * 外部链接调起页面<br/>
 */

public class OuterJsCallActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translucent);
        String data = getIntent().getDataString();
        List<?> list = ActivityManagerImpl.getInstance().getActivities();

        LogUtil.debug(OuterJsCallActivity.class.getSimpleName(),"count="+list.size());
        // The list size check keeps get(0) from failing when no activities are recorded.
        if (list.size() > 0 && list.get(0) instanceof MainActivity) {// MainActivity在最底部
            Link link = new Link(data);
            link.setJump(this);
            boolean isSuccess = link.start();
            if (!isSuccess) {
                ActivityUtil.goHome(this);
            }
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }
}
